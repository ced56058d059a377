/*
 * Realm record that stores one usage duration per date string, because the date is the primary
 * key.
 */
package com.galbenia.child.model.screentime

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DailyLimitAppUsage : RealmObject {

    @PrimaryKey
    var date: String = ""
    var usageDuration: Long = 0

    constructor(){}

    constructor(date : String, usageDuration: Long){
        this.date = date
        this.usageDuration = usageDuration
    }

}
