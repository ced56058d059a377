package com.galbenia.child.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Keyed by packageName, so each flagged package is stored once.
 */
open class MaliciousApp(
        @PrimaryKey
        var packageName: String = ""
) : RealmObject()
