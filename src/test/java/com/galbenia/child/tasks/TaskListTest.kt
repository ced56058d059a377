/*
 * Opens TaskActivity over tasks and reviews seeded in the database and checks which rows each
 * status filter shows and where a row tap leads. The task and review helpers write under
 * parents/p1, with times relative to the test's own now. open builds the activity and idles the
 * main looper so loaded data reaches the list. rows lays out the RecyclerView so its children
 * exist. filter finds the one Spinner in the view tree and selects a label, and screen reads the
 * NavHostFragment's current destination. The refresh test sends the task refresh broadcast through
 * LocalBroadcastManager. The last test loads tasks through FirebaseTaskRepository before opening
 * the activity with a task id.
 */
package com.galbenia.child.tasks

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.callback.ResultCallback
import app.di2.AppConstants
import app.task.repository.FirebaseTaskRepository
import com.galbenia.child.model.task.Task
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The task list opened as the dashboard's task card opens it, over tasks and reviews in the database. */
@RunWith(RobolectricTestRunner::class)
class TaskListTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private val db = FirebaseDatabase.getInstance()
    /**
     * JUnit builds a new instance for each test, so now is taken once per test and every seeded
     * time is an offset from it.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun reset() {
        db.getReference().removeValue()
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
            .putString("parentId", "p1").putString("childId", "c1").putString("childName", "Kid").commit()
    }

    /**
     * The default start is one day before now (86_400_000 ms), so the task has already begun.
     * Passing now + 86_400_000 puts it a day ahead, and childKey c2 gives it to a different child.
     */
    private fun task(id: String, title: String, recurrence: String = "oneTime", child: String = "c1", start: Long = now - 86_400_000) =
        db.getReference("parents/p1/tasks/$id").setValue(mapOf("childKey" to child, "title" to title,
            "recurrence" to recurrence, "createdAt" to now - 86_400_000, "startDateInMillis" to start))

    /**
     * push() stores each review under a new generated key. The review was completed a minute ago
     * (60_000 ms) and its status changed 30 s ago.
     */
    private fun review(taskId: String, status: String, remarks: String = "") =
        db.getReference("parents/p1/taskReviews").push().setValue(mapOf("childKey" to "c1", "taskId" to taskId,
            "reviewStatus" to status, "remarks" to remarks, "completedAt" to now - 60_000,
            "createdAt" to now - 60_000, "reviewStatusUpdateTimeInMillis" to now - 30_000))

    /**
     * setup() runs the activity through create, start and resume. The idle afterwards runs the
     * posted work that fills the list.
     */
    private fun open(): Activity = Robolectric.buildActivity(TaskActivity::class.java).setup().get().also { idle() }

    private fun rows(a: Activity): List<View> {
        val list = a.findViewById<RecyclerView>(R.id.list)
        // A hidden list counts as no rows, which is how the empty state is tested.
        if (list.visibility != View.VISIBLE) return emptyList()
        // measure(0, 0) passes unspecified specs, and the 1080×4000 layout gives the RecyclerView
        // room to create a child view for every row. Without a layout pass childCount stays 0.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * A text view that is not visible gives null, so a test can assert that a field is hidden
     * rather than empty.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun filter(a: Activity, label: String) {
        val spinner = spinner(a.window.decorView)!!
        // first() throws if no spinner item equals the label, so a misspelt filter fails the test
        // at once.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == label })
        idle()
    }

    /**
     * Searches the view tree depth-first and returns the first Spinner found, or null when there
     * is none.
     */
    private fun spinner(v: View): Spinner? =
        v as? Spinner ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { spinner(g.getChildAt(it)) } }

    private fun screen(a: Activity) =
        ((a as TaskActivity).supportFragmentManager.findFragmentById(R.id.taskFragmentContainerView) as NavHostFragment)
            .navController.currentDestination!!.id

    @Test
    fun listsTheChildsTasksByStatusFilter() {
        task("t1", "Make bed", recurrence = "daily")
        task("t2", "Homework"); review("t2", "completed")
        task("t3", "Dishes"); review("t3", "approved")
        task("t4", "Tidy room"); review("t4", "rejected", remarks = "Too messy")
        task("t5", "Other child's task", child = "c2")
        task("t6", "Starts tomorrow", start = now + 86_400_000)
        // Worked trace: t5 belongs to c2 and t6 starts a day ahead, so neither appears under any
        // filter. t1 has no review and t4's review is rejected, so those two are pending. t2
        // (completed) is only under Submitted and t3 (approved) only under Approved.
        val a = open()

        // Pending: never-reviewed and rejected tasks, each with its due text; done one-time tasks drop out.
        val pending = rows(a)
        assertEquals(listOf("Make bed", "Tidy room"), pending.map { it.text(R.id.task_name) })
        pending.forEach {
            assert(it.text(R.id.task_due_time)!!.startsWith("Due ")) { it.text(R.id.task_due_time)!! }
            assertEquals(null, it.text(R.id.task_action_time))
        }

        filter(a, "Submitted")
        val submitted = rows(a).single()
        assertEquals("Homework", submitted.text(R.id.task_name))
        assert(submitted.text(R.id.task_action_time)!!.isNotEmpty())
        assertEquals(null, submitted.text(R.id.task_due_time))

        filter(a, "Approved")
        assertEquals(listOf("Dishes"), rows(a).map { it.text(R.id.task_name) })

        filter(a, "Rejected")
        val rejected = rows(a).single()
        assertEquals("Tidy room", rejected.text(R.id.task_name))
        assertEquals("Review remarks 'Too messy'", rejected.text(R.id.review_remarks))
        assert(rejected.text(R.id.task_action_time)!!.isNotEmpty())

        // Only a pending task opens the edit screen.
        rejected.performClick(); idle()
        assertEquals(R.id.taskListFragment, screen(a))
        filter(a, "Pending")
        // In the pending order Make bed, Tidy room, index 1 is the rejected task. Tapping it here
        // opens the edit screen, while the same task tapped under Rejected left the list in place.
        rows(a)[1].performClick(); idle()
        assertEquals(R.id.editTaskFragment, screen(a))
    }

    @Test
    fun emptyListShowsEmptyViewAndRefreshBroadcastReloads() {
        // The start is two seconds ahead, so the first load finds nothing to show. The sleep lasts
        // until 50 ms past the start, so the reload after the broadcast counts the task as
        // started.
        val start = System.currentTimeMillis() + 2000
        task("t1", "Later task", start = start)
        val a = open()
        assertEquals(emptyList<View>(), rows(a))
        assertEquals("No pending tasks", a.findViewById<TextView>(R.id.list_empty_message).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_view).visibility)

        // Once the task has started, the refresh broadcast reloads the list and it shows.
        Thread.sleep(maxOf(0, start - System.currentTimeMillis() + 50))
        LocalBroadcastManager.getInstance(a).sendBroadcast(Intent(AppConstants.taskRefreshAction))
        idle()
        assertEquals(listOf("Later task"), rows(a).map { it.text(R.id.task_name) })
        assertEquals(View.GONE, a.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun openedWithATaskIdGoesStraightToThatTask() {
        task("t1", "Make bed")
        // The dashboard, whose task row opens the screen this way, has loaded the child's tasks.
        FirebaseTaskRepository(ApplicationProvider.getApplicationContext()).loadTasks(object : ResultCallback<List<Task>> {
            override fun onSuccess(data: List<Task>) {}
            override fun onError(message: String?) {}
        })
        idle()
        val intent = Intent(ApplicationProvider.getApplicationContext(), TaskActivity::class.java)
            .putExtra("isEdit", true).putExtra("task_id", "t1")
        val a = Robolectric.buildActivity(TaskActivity::class.java, intent).setup().get()
        idle()
        assertEquals(R.id.editTaskFragment, screen(a))
        assertEquals("Task: Make bed", a.findViewById<TextView>(R.id.edit_task_title1).text.toString())
    }
}
