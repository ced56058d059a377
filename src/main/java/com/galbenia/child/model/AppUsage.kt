/*
 * Realm-persisted usage entry with duration and log time, unique by app name rather than package
 * name.
 */
package com.galbenia.child.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class AppUsage constructor(
        @PrimaryKey
        var appName: String = "",
        var packageName: String = "",
        var duration: Long = 0,
        var logTime: Long = 0
) : RealmObject()
