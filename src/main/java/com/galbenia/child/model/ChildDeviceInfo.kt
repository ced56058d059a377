package com.galbenia.child.model

/**
 * Version and permission state of this device, written under the child's details node.
 */
data class ChildDeviceInfo(
        var versionCode: Int = 0,
        var appVersion: String? = null,
        var osVersion: String = "",
        var sdkVersion: Int = 0,
        var accessibilityEnabled: Boolean = false,
        var deviceAdminEnabled: Boolean = false,
        var usageAccessGranted: Boolean = false
)
