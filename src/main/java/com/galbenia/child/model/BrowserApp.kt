/*
 * Realm-persisted set of browser package names, one row per unique package.
 */
package com.galbenia.child.model

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class BrowserApp constructor(
        @PrimaryKey
        var packageName: String = ""

) : RealmObject()
