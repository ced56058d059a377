/*
 * Realm record holding a free-play setting: a duration in seconds, an enabled flag, a reason, a
 * start time and a flag for having no end.
 */
package com.galbenia.child.model.screentime

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FreePlay : RealmObject {

    /**
     * The id defaults to 1, so every object built with the empty constructor shares one primary
     * key.
     */
    @PrimaryKey
    var id : Int = 1
    var freePlayDurationInSeconds: Int = 0
    var freePlayEnabled: Boolean = false
    var freePlayReason: String = ""
    var freePlayStartTime: Long = 0
    var freePlayInfinite: Boolean = false

    /**
     * Realm needs this no-argument constructor to create instances.
     */
    constructor(){}

    constructor(id : Int,freePlayDurationInSeconds: Int,freePlayEnabled: Boolean, freePlayReason: String,freePlayStartTime: Long,freePlayInfinite: Boolean){
        this.id = id
        this.freePlayDurationInSeconds = freePlayDurationInSeconds
        this.freePlayEnabled = freePlayEnabled
        this.freePlayReason = freePlayReason
        this.freePlayStartTime = freePlayStartTime
        this.freePlayInfinite = freePlayInfinite
    }

}
