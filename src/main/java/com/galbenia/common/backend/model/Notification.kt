/*
 * Notification record for one child; title and message may be null, and sendEmail defaults to
 * false.
 */
package com.galbenia.common.backend.model

import androidx.annotation.Keep

@Keep
data class Notification(
    val childId: String,
    val time: Long,
    val title: String?,
    val message: String?,
    val topic: String,
    val sendEmail: Boolean = false
)
