/*
 * Realm record of reward screen time, keyed by the day string, so each day holds one row of
 * granted and consumed seconds.
 */
package com.galbenia.child.model.screentime

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RewardScreenTime : RealmObject {

    @PrimaryKey
    var day : String = ""

    var rewardScreenTimeInSeconds: Int = 0
    var rewardScreenTimeConsumedInSeconds: Int = 0

    /**
     * Realm creates instances through this no-argument constructor.
     */
    constructor(){}

    constructor(day : String,rewardScreenTimeInSeconds: Int,rewardScreenTimeConsumedInSeconds: Int){
        this.day = day
        this.rewardScreenTimeInSeconds = rewardScreenTimeInSeconds
        this.rewardScreenTimeConsumedInSeconds = rewardScreenTimeConsumedInSeconds
    }

}
