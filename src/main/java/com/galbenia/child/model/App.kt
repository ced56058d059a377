/*
 * Realm-persisted record of one app, unique by package name; numeric fields start at -1 and
 * strings empty until filled in.
 */
package com.galbenia.child.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class App constructor(
        var appName: String = "",
        @PrimaryKey
        var packageName: String = "",
        var versionName: String = "",
        var versionCode: Int = -1,
        var targetSdk: Int = -1,
        var androidVersion: String = "",
        var icon: String = "",
        var appType: String = AppType.INSTALLED_APP.toString(),
        var category: Int = -1,
        var permissions: String = "",
        var deleted: Boolean = false,
        var appInstallationTime: Long = -1,
        var lastUpdateTime: Long = -1,
        var blockStatus: Boolean = false,
        var maliciousApp: Boolean = false,
        var unblockRequested: Boolean = false

) : RealmObject() {

    /**
     * The appType field holds one of these constants as its name text, since it is a String;
     * valueOf turns it back.
     */
    enum class AppType {
        SYSTEM_APP, INSTALLED_APP
    }

}
