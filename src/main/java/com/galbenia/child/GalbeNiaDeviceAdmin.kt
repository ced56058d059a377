package com.galbenia.child

import android.app.admin.DeviceAdminReceiver

/**
 * Device administrator receiver. While it is active the app cannot be uninstalled; it asks for no
 * policies (res/xml/device_admin.xml).
 */
class GalbeNiaDeviceAdmin : DeviceAdminReceiver()
