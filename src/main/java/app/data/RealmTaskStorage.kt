/*
 * Reads and writes task and reward screen time records in the default Realm database. Each public
 * method opens a fresh default instance into the shared realm field and closes it in finally, so
 * no instance stays open between calls. Lookups return detached copies of the first match. Writes
 * go to an asynchronous transaction whose callbacks route to the private helpers below.
 */
package app.data

import com.galbenia.child.model.screentime.RewardScreenTime
import com.galbenia.child.model.task.Task
import io.realm.Realm
import io.realm.kotlin.where

class RealmTaskStorage {

    /**
     * Opened and closed at once so the non-null field starts with an instance; every public method
     * replaces it with a new default instance before use.
     */
    private var realm: Realm = Realm.getDefaultInstance().apply { close() }

    fun findRewardScreenTime(day: String): RewardScreenTime? {
        return try {
            realm = Realm.getDefaultInstance()
            val result =
                realm.where<RewardScreenTime>()
                    .equalTo("day", day)
                    .findFirst()
            // copyFromRealm gives an unmanaged copy, so the caller can still read it after the
            // finally block closes this instance; no match for the day yields null.
            return result?.let { realm.copyFromRealm(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            realm.close()
        }
    }

    fun saveRewardScreenTime(rewardScreenTime: RewardScreenTime?): Boolean {
        return try {
            realm = Realm.getDefaultInstance()
            realm.executeTransactionAsync(
                { // on transaction
                    saveRewardScreenTimeInTransaction(rewardScreenTime, it)
                },
                {
                    // on success
                    onSaveRewardScreenTimeSuccess()
                },
                {
                    // on error
                    logSaveRewardScreenTimeError(it)
                })
            // Returns true once the transaction is queued, not once it commits; a failure inside
            // it reaches only logSaveRewardScreenTimeError.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            realm.close()
        }
    }

    fun findTaskById(id: String): Task? {
        return try {
            realm = Realm.getDefaultInstance()
            val result =
                realm.where<Task>()
                    .equalTo("id", id)
                    .findFirst()
            return result?.let { realm.copyFromRealm(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            realm.close()
        }
    }


    fun saveTasks(tasks: List<Task>): Boolean {
        return try {
            realm = Realm.getDefaultInstance()
            realm.executeTransactionAsync(
                { // on transaction
                    saveTasksInTransaction(tasks, it)
                },
                {
                    // on success
                    onSaveTasksSuccess()
                },
                {
                    // on error
                    logSaveTasksError(it)
                })
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            realm.close()
        }
    }

    fun clearAllTasks(): Boolean {
        return try {
            realm = Realm.getDefaultInstance()
            // Deletes every stored Task, not only ones passed earlier to saveTasks; the returned
            // true again means only that the delete was queued.
            realm.executeTransactionAsync(
                { // on transaction
                    deleteAllTasksInTransaction(it)
                },
                {
                    // on success
                    onDeleteSuccess()
                },
                {
                    // on error
                    logDeleteError(it)
                })
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            realm.close()
        }
    }

    private fun deleteAllTasksInTransaction(realm: Realm) {
        val result = realm.where<Task>().findAll()
        result?.deleteAllFromRealm()
    }

    private fun onDeleteSuccess() {}

    private fun logDeleteError(error: Throwable) {
        error.printStackTrace()
    }

    private fun saveRewardScreenTimeInTransaction(
        rewardScreenTime: RewardScreenTime?,
        realm: Realm
    ) {
        // insertOrUpdate overwrites an existing row with the same primary key instead of failing
        // on the duplicate.
        realm.insertOrUpdate(rewardScreenTime)
    }

    private fun onSaveRewardScreenTimeSuccess() {}

    private fun logSaveRewardScreenTimeError(error: Throwable) {
        error.printStackTrace()
    }

    private fun saveTasksInTransaction(tasks: List<Task>, realm: Realm) {
        realm.insertOrUpdate(tasks)
    }

    private fun onSaveTasksSuccess() {}

    private fun logSaveTasksError(error: Throwable) {
        error.printStackTrace()
    }

}
