/*
 * Realm-persisted record holding three optional address strings, each defaulting to empty.
 */
package com.galbenia.child.model

import androidx.annotation.Keep
import io.realm.RealmObject

@Keep
open class Address constructor(
        var homeAddress: String? = "",
        var workAddress: String? = "",
        var otherAddress: String? = ""
) : RealmObject()
