/*
 * Holds the state of the task review screen and submits a child's finished work for review.
 * loadTaskDetails fetches a task, remembers its id and title, and posts it to observers.
 * submitReview uploads the work, builds and saves a TaskReview, and reports Submitted or Failed as
 * one-time events while the loading flag covers the run. A successful save also logs analytics and
 * sends a notification naming the last loaded task.
 */
package ui.review

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import app.analytics.AnalyticsEvents
import app.analytics.AnalyticsTracker
import app.di2.StatusViewModel
import app.di2.TrackingManager
import app.di2.getChildId
import app.di2.getChildName
import app.task.repository.TaskRepository
import com.galbenia.child.model.Event
import com.galbenia.child.model.task.ReviewImage
import com.galbenia.child.model.task.Task
import com.galbenia.child.model.task.TaskReview
import com.galbenia.child.model.task.TaskWork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class ReviewViewModel(
    private val app: Application,
    private val taskRepository: TaskRepository
) : StatusViewModel(
    app
) {
    private var taskId: String = ""
    private var sharedPreference = PreferenceManager.getDefaultSharedPreferences(app)
    private var taskLiveData = MutableLiveData<Task>()
    private var reviewEvents: MutableLiveData<Event<ReviewState>> = MutableLiveData()
    /**
     * Filled by loadTaskDetails; stays empty until that coroutine finishes, which makes the
     * submission notification name an empty title.
     */
    private var taskTitle = ""
    /**
     * Exposes the inherited status flag, which submitReview sets true at start and false once the
     * outcome is known.
     */
    val loading: LiveData<Boolean> get() = statusFlag

    sealed class ReviewState {
        object Submitted : ReviewState()
        object Failed : ReviewState()
    }

    fun getReviewEvents(): LiveData<Event<ReviewState>> {
        return reviewEvents
    }

    fun getTaskLiveData(): LiveData<Task> {
        return taskLiveData
    }

    fun getTaskId(): String = taskId

    fun getTaskRepository(): TaskRepository = taskRepository

    fun loadTaskDetails(id: String) {
        viewModelScope.launch {
            val task = taskRepository.getTask(id)
            setTaskId(id)
            // A missing task still sets the id and leaves the title empty, and null is posted to
            // observers.
            taskTitle = task?.title ?: ""
            println("#debug - loadTaskDetails - $task")
            taskLiveData.postValue(task)
        }
    }

    fun setTaskId(taskId: String) {
        this.taskId = taskId
    }

    fun submitReview(taskId: String, taskWork: List<TaskWork>?): TaskReview {
        statusFlag.postValue(true)
        // The review is returned at once, before any field is set; the coroutine fills it in later
        // on the IO dispatcher, so callers reading it right away see TaskReview's defaults.
        val review = TaskReview()
        viewModelScope.launch(Dispatchers.IO) {
            taskRepository.uploadTaskWork(taskWork, taskId)
                .collect {
                    // Each emitted upload result is handled on its own; a failed one reports
                    // Failed and clears loading without saving.
                    if (it.isSuccess) {
                        val storedWorks = it.taskWorks
                        println("#debug : storage task completed : ${it.isSuccess}")
                        println("#debug : storage task works : ${it.taskWorks?.toList()}")
                        review.childKey = sharedPreference.getChildId()
                        review.taskId = taskId
                        review.childName = sharedPreference.getChildName()
                        review.reviewStatus = "completed"
                        if (storedWorks != null) {
                            // One ReviewImage per stored work, pairing its storage path with its
                            // note; if no works came back, reviewImages keeps whatever TaskReview
                            // set.
                            review.reviewImages = storedWorks.mapTo(ArrayList()) { work ->
                                ReviewImage(
                                    imageUrl = work.storagePath,
                                    notes = work.description
                                )

                            }
                        }
                        review.completedAt = Date().time

                        taskRepository.saveReview(review).collect { status ->
                            if (status) {
                                reviewEvents.postValue(Event(ReviewState.Submitted))
                                // Points equal the number of review images, so three uploaded
                                // works log 3 points.
                                broadcastReward(review.reviewImages.size)
                                notifyReviewSubmitted()
                            } else {
                                reviewEvents.postValue(Event(ReviewState.Failed))
                            }
                            statusFlag.postValue(false)
                        }
                    } else {
                        reviewEvents.postValue(Event(ReviewState.Failed))
                        statusFlag.postValue(false)
                    }
                }
        }
        return review
    }

    private fun broadcastReward(points: Int) {
        val params = Bundle().apply {
            putInt(AnalyticsEvents.POINTS, points)
        }
        AnalyticsTracker.getInstance(app)?.logEvent(AnalyticsEvents.TASK_SUBMITTED, params)
    }

    private fun notifyReviewSubmitted() {
        val message = "The task '$taskTitle' has been submitted for review by ${sharedPreference.getChildName()}"
        TrackingManager.getInstance(app)?.sendNotification("Task Review", message)
    }
}
