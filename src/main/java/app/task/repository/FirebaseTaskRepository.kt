package app.task.repository

import android.app.Application
import android.content.SharedPreferences
import android.graphics.Bitmap

import androidx.preference.PreferenceManager

import app.callback.ResultCallback
import app.data.RealmTaskStorage
import app.di2.DatabasePaths
import app.di2.TrackingManager
import app.di2.getChildId
import app.di2.getParentId

import com.google.android.gms.tasks.Tasks
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.galbenia.child.model.task.Task
import com.galbenia.child.model.task.TaskResult
import com.galbenia.child.model.task.TaskReview
import com.galbenia.child.model.task.TaskWork

import kotlin.comparisons.compareValues

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.concurrent.ExecutionException

class FirebaseTaskRepository(app: Application) : TaskRepository {

    private var taskCache: RealmTaskStorage = RealmTaskStorage()

    private var preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(app)


    init {
        // Called only for its side effect; the instance is not kept.
        TrackingManager.getInstance(app)
    }

    override fun saveReview(taskReview: TaskReview): Flow<Boolean> {
        return callbackFlow {
            val parentId = getParentId(preferences)
            //Createthe TaskReview reference
            val reviewRef = FirebaseDatabase.getInstance().getReference(
                DatabasePaths.getChildTaskReviewsPath(parentId)
            )
            // push() creates a new unique child key, so each review is added and none is
            // overwritten.
            reviewRef.push().run {
                setValue(taskReview)
                    .addOnFailureListener { e ->
                        println("#debub : Update failed: $e")
                        trySend(false)
                    }
                    .addOnCanceledListener {
                        print("#debub : Update canceled")
                        trySend(false)
                    }
                    .addOnSuccessListener {
                        print("#debub : Update completed ")
                        // set the real timestamp as reviews createdAt value
                        child("createdAt").setValue(ServerValue.TIMESTAMP)
                        // true is sent once the review itself is stored. The createdAt write runs
                        // on its own and is not awaited.
                        trySend(true)
                    }

            }

            // The flow never ends by itself after sending. It stays open until the collector
            // stops.
            awaitClose {
                // close the channel
                channel.close()
            }
        }
    }

    override fun loadReviews(completionListener: ResultCallback<List<TaskReview>>) {
        val parentId = getParentId(preferences)
        val childId = getChildId(preferences)
        val dbRef = FirebaseDatabase.getInstance()
            .getReference(DatabasePaths.getChildTaskReviewsPath(parentId))
        // At most 100 reviews for this child are fetched. They are sorted afterwards, on the
        // device.
        val query = dbRef.orderByChild("childKey")
            .equalTo(childId)
            .limitToFirst(100)

        // addValueEventListener stays attached, so the callback runs again on every change, not
        // just once.
        query.addValueEventListener(ReviewsListener(completionListener))
    }

    override fun uploadTaskWork(
        list: List<TaskWork>?,
        taskId: String
    ): Flow<TaskResult> {
        //uploading each one of the images to firebase storage
        return callbackFlow {
            val storage = FirebaseStorage.getInstance()
            val storageRef: StorageReference = storage.reference
            var childPath = ""
            // A null or empty list sends nothing, and the flow stays open until the collector
            // cancels.
            list?.forEachIndexed { index, taskWork ->

                // upload image to a storage if exist
                taskWork.image?.let { img ->
                    val name = taskId + "_" + (index + 1)

                    // E.g. taskId "t1" at index 0 gives "t1_1.jpeg" under this child's taskReview
                    // folder. The same task and index always map to the same file.
                    val filename = "data/${getParentId(preferences)}/taskReview/${getChildId(preferences)}/$taskId/${name}.jpeg"
                    val reviewImageRef =
                        storageRef.child(filename)
                    // get raw image data from bitmap
                    val baos = ByteArrayOutputStream()
                    img.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val data = baos.toByteArray()
                    // pass the data to storage
                    val uploadTask = reviewImageRef.putBytes(data)

                    try {
                        // Tasks.await blocks the collecting thread until the upload finishes, and
                        // it throws if called on the main thread. Items are therefore uploaded one
                        // at a time, in list order.
                        Tasks.await(uploadTask)
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                        // A failure is sent once, and the loop goes on with the remaining items.
                        trySend(TaskResult(false, null, e.localizedMessage ))
                        return@forEachIndexed
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                        trySend(TaskResult(false, null, e.localizedMessage ))
                        return@forEachIndexed
                    }

                    // Register observers to listen for when the upload is done or if it fails
                    uploadTask.addOnSuccessListener {
                        reviewImageRef.downloadUrl.addOnSuccessListener { uri ->
                            println("#debug : storage path $index - reviewImageRef.downloadUrl = $uri")

                        }
                    }.addOnFailureListener { e ->
                        // Handle unsuccessful uploads
                        println("#debug : storage : unsuccessful - ${e.localizedMessage}")
                        trySend(TaskResult(false, null, e.localizedMessage ))


                    }.addOnSuccessListener {
                        reviewImageRef.downloadUrl.addOnSuccessListener { uri ->
                            childPath = uri.toString()

                            println("#debug : storage success for $index - path = $childPath")
                            val updatedTaskWork = list[index]
                            updatedTaskWork.storagePath = childPath

                            // once every image has its storage path
                            if (list.all { it.image == null || it.storagePath != null }) {
                                trySend(TaskResult(true, list))
                            }
                        }

                    }


                }?: run {
                    // this images item don't have an image, if its the last one and no item has one we try to close the channel in order to unlock the caller
                    if (index == list.size -1 && list.all { it.image == null }) {
                        trySend(TaskResult(true, list))
                    }
                }
            }

            awaitClose {
                // close the channel
                channel.close()
            }
        }
    }

    override fun getTask(id: String): Task? {
        // locate in the realm db
        return taskCache.findTaskById(id)
    }

    override fun loadTasks(completionListener: ResultCallback<List<Task>>) {
        // The cache is emptied first, so it holds only tasks saved by this listener.
        clearCache()
        val parentId = getParentId(preferences)
        val childId = getChildId(preferences)
        // The time is taken once, so later snapshots from the same listener still hide tasks that
        // start after this call.
        val currentTime = Date().time

        val dbRef = FirebaseDatabase.getInstance()
            .getReference(DatabasePaths.getChildTasksPath(parentId))
        val query = dbRef.orderByChild("childKey").equalTo(childId)
        query.addValueEventListener(TasksListener(completionListener, currentTime, this ))
    }

    fun clearCache() {
        taskCache.clearAllTasks()
    }

    fun getTaskCache() : RealmTaskStorage {
        return taskCache
    }

    // listener that returns a list of tasks as a result
    private class TasksListener(private val callback: ResultCallback<List<Task>>, private val startTime: Long, private val repository: FirebaseTaskRepository):
        ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            // No error detail reaches the callback.
            callback.onError(null)
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val tasks: MutableList<Task> = mutableListOf()
            println("!! debug :  $dataSnapshot")
            val result = if (dataSnapshot.hasChildren()) {
                dataSnapshot.children.forEach { child ->
                    child.getValue(Task::class.java)
                        ?.takeIf { it.startDateInMillis <= startTime && !it.deleted }
                        ?.apply {
                            // The id comes from the node key.
                            id = child.key.toString()
                            tasks.add(this)
                             println("#debug : tasks -  $this")
                        }
                }
                if (tasks.size > 0) {
                    // The cache is written only when at least one task passed the filter, and
                    // emptied otherwise.
                    repository.getTaskCache().saveTasks(tasks)
                    tasks
                } else {
                    emptyList()
                }
            } else {
                emptyList()
            }
            if (result.isEmpty()) repository.clearCache()
            callback.onResult(result)
        }
    }

    // Listener that returns a list of task reviews
    private class ReviewsListener(
        private val callback: ResultCallback<List<TaskReview>>,
    ) : ValueEventListener {
        /**
         * A cancelled query reports its error to the callback.
         */
        override fun onCancelled(error: DatabaseError) {
            callback.onError(error.message)
        }

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            println("!! debug :  $dataSnapshot")
            if (dataSnapshot.hasChildren()) {
                // map the DataSnapshot to a list of TaskReview
                val reviews = dataSnapshot.children.map { child ->
                    child.getValue(TaskReview::class.java)!!
                }.toMutableList()

                // sort the list of TaskReview by completedAt, newest first
                val sortedReviews = reviews.sortedWith(CompletedAtComparator())

                // call the callback with the sorted list of TaskReview
                callback.onResult(sortedReviews)
            } else {
                // call the callback with an empty list of TaskReview
                callback.onResult(emptyList())
            }

        }

    }

    class CompletedAtComparator : Comparator<TaskReview> {
        override fun compare(o1: TaskReview, o2: TaskReview): Int {
            // Arguments are swapped so the order is descending, newest first. compareValues ranks
            // null below any value, so reviews with a null completedAt go last, e.g. 300, 100,
            // null.
            return compareValues(o2.completedAt, o1.completedAt)
        }
    }
}
