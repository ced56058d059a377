/*
 * Task and review access: saving a review and uploading task work return Flows of the outcome,
 * loading reviews and tasks reports through ResultCallback listeners, and getTask returns a
 * nullable Task by id.
 */
package app.task.repository

import app.callback.ResultCallback
import com.galbenia.child.model.task.Task
import com.galbenia.child.model.task.TaskResult
import com.galbenia.child.model.task.TaskReview
import com.galbenia.child.model.task.TaskWork
import kotlinx.coroutines.flow.Flow

interface TaskRepository {
    fun saveReview(taskReview: TaskReview): Flow<Boolean>
    fun loadReviews(completionListener: ResultCallback<List<TaskReview>>)
    fun uploadTaskWork(list: List<TaskWork>?, taskId: String): Flow<TaskResult>
    fun getTask(id: String): Task?
    fun loadTasks(completionListener: ResultCallback<List<Task>>)
}
