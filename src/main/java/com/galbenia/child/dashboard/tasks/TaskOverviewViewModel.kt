/*
 * Loads the child's tasks and their reviews from TaskRepository and publishes, through LiveData,
 * the tasks still due. refresh watches connectivity through a ChildSyncHandler. When online it
 * loads tasks, then reviews, and passes both to buildTaskList; when offline, or when loading tasks
 * fails, it publishes an empty list. buildTaskList marks every task "pending" and drops tasks
 * whose latest review is approved or completed within the current day, week or month of their
 * recurrence. refreshingLiveData goes true at the start and false at the end of every path.
 */
package com.galbenia.child.dashboard.tasks

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback.ResultCallback
import com.galbenia.child.model.task.Task
import com.galbenia.child.model.task.TaskReview
import com.galbenia.child.settings.ChildSyncHandler
import app.di2.StatusViewModel
import app.di2.withDueDate
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import app.task.repository.TaskRepository

class TaskOverviewViewModel(
    private val app: Application,
    private val taskRepository: TaskRepository,
) : StatusViewModel(app) {
    private val tasksLiveData = MutableLiveData<List<Task>>()
    val tasks: LiveData<List<Task>> = tasksLiveData
    private val refreshingLiveData = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean> = refreshingLiveData
    /**
     * Mirrors resultFlag, which refresh sets to each connectivity value that ChildSyncHandler
     * reports.
     */
    val connectivityLiveData: LiveData<Boolean> get() = resultFlag

    private val reviewsLiveData = MutableLiveData<List<TaskReview>>()

    private fun buildTaskList(tasks: List<Task>, taskReviews: List<TaskReview>): MutableList<Task> {
        val list = mutableListOf<Task>()
        // With no reviews at all, every task is returned without filtering and without a due date
        // from withDueDate.
        if (taskReviews.isEmpty()) {
            tasks.forEach {
                it.status = "pending"
            }
            return tasks.toMutableList()
        } else {
            tasks.forEach { task ->
                val recurrence = task.recurrence


                task.status = "pending"

                // Example: reviews for this task completed at 100 and at 250 yield the one at 250;
                // a task with no reviews yields null.
                val lastEntry = taskReviews.filter { it.taskId == task.id }
                    .maxByOrNull { it.completedAt } // Find the entry with the latest `completedAt`

                // Example: a daily task approved yesterday is due again and uses completedAt as
                // its base date, while one approved today is skipped by return@forEach. Any other
                // status, or no review, falls back to the review's createdAt and then the task's
                // createdAt.
                val completedDate: Long = if (lastEntry != null && (lastEntry.reviewStatus == "approved" || lastEntry.reviewStatus == "completed")) {
                    if (!isDueAgain(recurrence, lastEntry)){
                        return@forEach
                    }
                    lastEntry.completedAt
                } else {
                    lastEntry?.createdAt ?: task.createdAt
                }
                list.add(task.withDueDate(app, task, completedDate))
            }

            return list
        }
    }

    // True when the review was completed before the current recurrence period, so the task is due again
    private fun isDueAgain(recurrence: String, review: TaskReview): Boolean {
        return when (recurrence) {

            "weekly" -> {
                !isSameWeek(review.completedAt)
            }
            "daily" -> {
                !isSameDay(review.completedAt)

            }
            "monthly" -> {
                !isSameMonth(review.completedAt)
            }
            else -> {
                // Any other recurrence value counts as never due again, so a completed task with
                // that recurrence stays out of the list.
                false
            }
        }
    }

    // Utility functions for date comparisons


    private fun isSameDay(time: Long): Boolean {
        // Compares with the current time in the default time zone, so day boundaries follow the
        // device's clock and zone.
        val calendar1 = Calendar.getInstance().apply { setTime(Date()) }
        val calendar2 = Calendar.getInstance().apply { setTime(Date(time)) }
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH] &&
            calendar1[Calendar.DAY_OF_MONTH] == calendar2[Calendar.DAY_OF_MONTH]
    }

    private fun isSameWeek(time: Long): Boolean {
        val calendar1 = Calendar.getInstance().apply { setTime(Date()) }
        val calendar2 = Calendar.getInstance().apply { setTime(Date(time)) }
        // Comparing weekYear rather than YEAR lets a late-December date that belongs to week 1 of
        // the next year match early-January dates in that week; where the week starts follows the
        // default locale.
        return calendar1.weekYear == calendar2.weekYear &&
            calendar1[Calendar.WEEK_OF_YEAR] == calendar2[Calendar.WEEK_OF_YEAR]
    }

    private fun isSameMonth(time: Long): Boolean {
        val calendar1 = Calendar.getInstance().apply { setTime(Date()) }
        val calendar2 = Calendar.getInstance().apply { setTime(Date(time)) }
        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] &&
            calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH]
    }

    fun refresh() {
        var mutableList: MutableList<Task>  = mutableListOf()
        // setStatusFlag and refreshingLiveData both signal loading; the fragment's spinner follows
        // statusFlag.
        setStatusFlag(true)
        refreshingLiveData.postValue(true)

        // A new handler is created on each call, and its connection callback runs the whole load
        // again for each value it reports.
        val childSyncHandler = ChildSyncHandler.createInstance(app)
        childSyncHandler.observeConnectionState {
            resultFlag.postValue(it)


            if(it){
                viewModelScope.launch {
                    taskRepository.loadTasks(object: ResultCallback<List<Task>> {
                        override fun onSuccess(result: List<Task>) {
                            // Kept in the captured mutableList so that the nested review callback
                            // works on the same list.
                            mutableList = result.toMutableList()

                            // With no tasks, reviews are not requested and the empty list is
                            // published at once.
                            if (mutableList.isEmpty()) {
                                refreshingLiveData.postValue(false)
                                tasksLiveData.postValue(mutableList)
                            } else {
                                taskRepository.loadReviews( object : ResultCallback<List<TaskReview>> {
                                    override fun onSuccess(reviewList: List<TaskReview>) {
                                        // Uses value rather than postValue, so this line must run
                                        // on the main thread.
                                        reviewsLiveData.value = reviewList
                                        println("#debug : task review list = $result")
                                        if (mutableList.isNotEmpty()) {
                                            val list = buildTaskList(mutableList, reviewList)
                                            tasksLiveData.postValue(list)
                                        }
                                        refreshingLiveData.postValue(false)
                                    }

                                    // On a review error the previously published task list stays;
                                    // only the refreshing flag is cleared.
                                    override fun onError(message: String?) {
                                        refreshingLiveData.postValue(false)
                                    }

                                })

                            }
                        }

                        // A failure to load tasks is shown the same way as having no tasks.
                        override fun onError(message: String?) {
                            refreshingLiveData.postValue(false)
                            val tasks = mutableListOf<Task>()
                            tasksLiveData.postValue(tasks)
                        }

                    })
                }
            }else{
                // When offline an empty list is published, so the fragment shows its empty
                // message.
                refreshingLiveData.postValue(false)
                val tasks = mutableListOf<Task>()
                tasksLiveData.postValue(tasks)
            }
        }


    }
}
