/*
 * Realm record holding an instant-pause setting: a duration in seconds, an enabled flag, a reason,
 * a start time and a flag for a pause with no end.
 */
package com.galbenia.child.model.screentime

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class InstantPause : RealmObject {

    /**
     * The id defaults to 1, so every object built with the empty constructor shares the same
     * primary key.
     */
    @PrimaryKey
    var id : Int = 1
    var instantPauseDurationInSeconds: Int = 0
    var instantPauseEnabled: Boolean = false
    var instantPauseReason: String = ""
    var instantPauseStartTime: Long = 0
    var instantPauseInfinite: Boolean = false

    /**
     * Realm needs this no-argument constructor to create instances itself.
     */
    constructor(){}

    constructor(id : Int,instantPauseDurationInSeconds: Int,instantPauseEnabled: Boolean, instantPauseReason: String,instantPauseStartTime: Long,instantPauseInfinite: Boolean){
        this.id = id
        this.instantPauseDurationInSeconds = instantPauseDurationInSeconds
        this.instantPauseEnabled = instantPauseEnabled
        this.instantPauseReason = instantPauseReason
        this.instantPauseStartTime = instantPauseStartTime
        this.instantPauseInfinite = instantPauseInfinite
    }

}
