// Stands in for com.google.firebase.database.Transaction and MutableData (firebase-database): the handler and
// results of DatabaseReference.runTransaction on the in-memory tree.
package com.google.firebase.database

/**
 * MutableData here gives only key and value, without the child, children or priority access of
 * firebase-database's MutableData.
 */
class Transaction private constructor() {

    interface Handler {
        fun doTransaction(currentData: MutableData): Result

        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(val isSuccess: Boolean, internal val data: MutableData?)

    companion object {
        @JvmStatic
        fun success(resultData: MutableData): Result = Result(true, resultData)

        @JvmStatic
        fun abort(): Result = Result(false, null)
    }
}

class MutableData internal constructor(val key: String?, private var node: Any?) {

    var value: Any?
        get() = ValueMapper.toPlain(node)
        set(value) {
            node = ValueMapper.toNode(value)
        }

    fun <T> getValue(valueType: Class<T>): T? = ValueMapper.convert(node, valueType)
}
