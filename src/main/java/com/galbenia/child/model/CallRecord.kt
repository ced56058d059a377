package com.galbenia.child.model

import io.realm.RealmObject

/**
 * One call-log entry; CallRecordStore treats two records with the same time and number as one.
 */
open class CallRecord(
        var time: Long = 0,
        var phoneNumber: String = ""
) : RealmObject()
