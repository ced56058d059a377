/*
 * Checks for and stores CallRecord rows in the default Realm, with each method opening its own
 * instance into the shared field and closing it in finally.
 */
package app.data

import com.galbenia.child.model.CallRecord
import io.realm.Realm

class CallRecordStore {

    private var realm: Realm? = null

    init {
        realm = Realm.getDefaultInstance()
    }

    fun hasCallRecord(callRecord: CallRecord): Boolean {

        var duplicateRecord: CallRecord? = null

        try {

            realm = Realm.getDefaultInstance()

            // A match needs both time and phoneNumber to be equal, and any query error also yields
            // false.
            duplicateRecord = realm!!
                .where(CallRecord::class.java)
                .equalTo("time", callRecord.time)
                .equalTo("phoneNumber", callRecord.phoneNumber)
                .findFirst()

        } catch (exception: Exception) {
            exception.printStackTrace()
        } finally {
            realm?.close()
        }

        return duplicateRecord != null
    }

    fun saveCallRecord(callRecord: CallRecord): Boolean {

        var success = true

        try {

            realm = Realm.getDefaultInstance()

            // The write runs later off this thread, so true only means it was scheduled; errors
            // from the write itself are only printed.
            realm?.executeTransactionAsync({
                it.insertOrUpdate(callRecord)
            }, {

            }, {
                it.printStackTrace()
            })

        } catch (exception: Exception) {

            success = false
            exception.printStackTrace()

        } finally {
            realm?.close()
        }

        return success
    }
}
