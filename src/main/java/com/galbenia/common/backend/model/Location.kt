/*
 * Serializable position record with latitude, longitude, time and address; serverTime is -1 unless
 * given.
 */
package com.galbenia.common.backend.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Location(
    var latitude: Double,
    var longitude: Double,
    var time: Long,
    var serverTime: Long = -1,
    var address: String
) : Serializable
