/*
 * Loads tasks and their reviews from TaskRepository and publishes, through tasks, the list that
 * matches a UI filter string, while loading mirrors StatusViewModel's flag. loadTasks chains two
 * repository callbacks, tasks first and then reviews, and then takes one of two paths. filterTasks
 * builds the list from reviews of one status and writes the status, action date and remarks onto
 * the repository's tasks inside Realm transactions. mergeTasksWithReviews marks tasks pending and
 * drops those already done in the current period, using isDueAgain and the calendar helpers.
 */
package app.tasks

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback.ResultCallback
import app.di2.StatusViewModel
import app.di2.withDueDate
import app.task.repository.TaskRepository
import com.galbenia.child.model.task.Task
import com.galbenia.child.model.task.TaskReview
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.launch

class TaskListViewModel(
    private val app: Application,
    private val taskRepository: TaskRepository
) :
    StatusViewModel(app) {
    /**
     * Written only by this class; observers see it through the read-only tasks property.
     */
    private val tasksLiveData = MutableLiveData<List<Task>>()
    val tasks: LiveData<List<Task>>
        get() = tasksLiveData
    /**
     * Set on each successful review load; nothing in this class reads it back.
     */
    private val reviewsLiveData = MutableLiveData<List<TaskReview>>()
    val loading: LiveData<Boolean> get() = statusFlag

    /**
     * Walks the reviews rather than the tasks, so the result follows review order, and reviews
     * whose task getTask does not return are skipped.
     */
    private fun filterTasks(status: String, reviews: List<TaskReview>): List<Task> {
        val filteredTasks = mutableListOf<Task>()
        if (reviews.isEmpty()) {
            return filteredTasks
        }
        reviews.forEach { review ->
            if (review.reviewStatus == status) {
                // Each matching review opens its own default Realm instance, changes the task
                // inside executeTransaction, and closes the instance before the next review.
                val realm = Realm.getDefaultInstance()
                realm.executeTransaction {
                    val task = taskRepository.getTask(review.taskId)
                    task?.let { tk ->
                        tk.status = status
                        // Completed tasks take the completion time; approved and rejected ones
                        // take the status update time and also copy the remarks, which the adapter
                        // shows.
                        if (status == "completed") {
                            tk.actionDate = review.completedAt
                        } else {
                            tk.actionDate = review.reviewStatusUpdateTimeInMillis
                            tk.remarks = review.remarks
                        }
                        filteredTasks.add(tk)
                    }
                }
                realm.close()

            }
        }
        return filteredTasks
    }

    /**
     * Returns only the tasks that count as pending now, each marked "pending" and passed through
     * withDueDate with the time from which it has been pending.
     */
    private fun mergeTasksWithReviews(tasks: List<Task>, reviews: List<TaskReview>): List<Task> {

        val pendingTasks = mutableListOf<Task>()
        // With no reviews at all, every task is marked pending and returned as a new list of the
        // same objects, without going through withDueDate.
        if (reviews.isEmpty()) {
            tasks.forEach {
                it.status = "pending"
            }
            return tasks.toMutableList()
        }
        tasks.forEach {
            val taskRecurrence = it.recurrence
            it.status = "pending"

            // find the latest review of the task to decide whether it is pending again
            val taskReviews = mutableListOf<TaskReview>()
            reviews.forEach { review ->
                if (it.id == review.taskId) {
                    taskReviews.add(review)
                }
            }
            // The latest review is picked by completedAt; for example, reviews completed at 1000
            // and 5000 give the one at 5000, whatever their createdAt values.
            val latestReview =
                taskReviews.maxByOrNull { rv -> rv.completedAt }

            val pendingDate: Long
            if (latestReview != null) {
                // An approved or completed task becomes pending again from its completion time
                // once its period has passed, and is left out otherwise; any other latest status,
                // such as rejected, counts from the review's createdAt, and a task with no review
                // counts from its own createdAt.
                if (latestReview.reviewStatus == "approved" || latestReview.reviewStatus == "completed") {
                    if (isDueAgain(taskRecurrence, latestReview)) {
                        pendingDate = latestReview.completedAt
                    } else {
                        // already done in the current period
                        return@forEach

                    }
                } else {
                    pendingDate = latestReview.createdAt
                }
            } else {
                pendingDate = it.createdAt
            }

            // withDueDate is given the task twice, plus the application and the pending date; its
            // return value, not necessarily it, is what gets added.
            pendingTasks.add(
                withDueDate(
                    it,
                    app,
                    it, pendingDate
                )
            )
        }

        return pendingTasks
    }

    /**
     * Compares YEAR and DAY_OF_YEAR in the default Calendar time zone; for example, 31 December
     * and the following 1 January differ in year and give false.
     */
    private fun isSameDay(timeInMillis: Long): Boolean {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateYear = calendar.get(Calendar.YEAR)
        val dateDay = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.time = Date(timeInMillis)
        val calendarDay = calendar.get(Calendar.DAY_OF_YEAR)
        return dateYear == calendar.get(Calendar.YEAR) && dateDay == calendarDay
    }

    /**
     * Both YEAR and MONTH must match, so the same month a year earlier gives false.
     */
    private fun isSameMonth(timeInMillis: Long): Boolean {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateYear = calendar.get(Calendar.YEAR)
        val dateMonth = calendar.get(Calendar.MONTH)
        calendar.time = Date(timeInMillis)
        val calendarMonth = calendar.get(Calendar.MONTH)
        return dateYear == calendar.get(Calendar.YEAR) && dateMonth == calendarMonth
    }

    /**
     * Week numbers repeat every year; for example, a review three days ago with the same week
     * number gives true, so a weekly task is not due again, while the same week number a year
     * earlier fails the seven-day check.
     */
    private fun isSameWeek(timeInMillis: Long): Boolean {
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        calendar.time = Date(timeInMillis)
        val calendarWeek = calendar.get(Calendar.WEEK_OF_YEAR)
        // the same week number only counts within seven days of each other
        return dateWeek == calendarWeek && abs(date.time - timeInMillis) < 7 * 24 * 60 * 60 * 1000L
    }

    // true when a recurring task's latest review lies outside the current period
    private fun isDueAgain(taskRecurrence: String, latestReview: TaskReview): Boolean {
        // oneTime and unknown recurrences return false, so once approved or completed they never
        // show as pending again.
        return when (taskRecurrence) {
            "daily" -> !isSameDay(latestReview.completedAt)
            "weekly" -> !isSameWeek(latestReview.completedAt)
            "monthly" -> !isSameMonth(latestReview.completedAt)
            "oneTime" -> false
            else -> false
        }
    }

    /**
     * Turns the loading flag on, then loads tasks and reviews through nested callbacks; each path
     * that ends turns the flag off, but only some of them post to tasks.
     */
    fun loadTasks(filter: String) {
        // A var so that the nested review callback sees the list assigned in the outer onSuccess.
        var tasks = mutableListOf<Task>()
        setStatusFlag(true)
        viewModelScope.launch {
            taskRepository.loadTasks(object : ResultCallback<List<Task>> {
                override fun onSuccess(data: List<Task>) {
                    tasks = data.toMutableList()
                    // With no tasks, an empty list is posted and reviews are not loaded.
                    if (tasks.isEmpty()) {
                        setStatusFlag(false)
                        tasksLiveData.postValue(tasks)
                        return
                    }
                    taskRepository.loadReviews(object : ResultCallback<List<TaskReview>> {
                        override fun onSuccess(taskReviews: List<TaskReview>) {
                            setStatusFlag(false)
                            reviewsLiveData.value = taskReviews
                            println("#debug : task review list = $data")
                            // The UI filter labels map to review statuses: Submitted to completed,
                            // Rejected to rejected and Approved to approved, while Pending runs
                            // the merge over all tasks.
                            val mergedTasks = when (filter) {
                                "Submitted" -> {
                                    filterTasks(
                                        "completed",
                                        taskReviews
                                    )
                                }

                                "Rejected" -> {
                                    filterTasks(
                                        "rejected",
                                        taskReviews
                                    )
                                }

                                "Pending" -> {
                                    // tasks was already checked as non-empty above; return here
                                    // leaves onSuccess without posting anything.
                                    if (tasks.isNullOrEmpty()) {
                                        return
                                    } else {
                                        mergeTasksWithReviews(tasks, taskReviews)
                                    }
                                }

                                "Approved" -> {
                                    filterTasks(
                                        "approved",
                                        taskReviews
                                    )
                                }

                                else -> {
                                    // An unrecognised filter posts nothing, so tasks keeps its
                                    // previous value; the loading flag has already been cleared.
                                    return
                                }
                            }
                            tasksLiveData.postValue(mergedTasks)
                        }

                        // A review failure only clears the loading flag, leaving tasks as it was.
                        override fun onError(message: String?) {
                            setStatusFlag(false)
                        }

                    })
                }

                // A task load failure posts an empty list, so observers see no rows rather than
                // stale ones.
                override fun onError(message: String?) {
                    setStatusFlag(false)
                    tasksLiveData.postValue(emptyList())
                }
            })
        }
    }

    fun getTaskRepository(): TaskRepository {
        return taskRepository
    }
}
