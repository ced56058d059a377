/*
 * Brings the child dashboard up as a configured device would: it opens the login activity with the
 * child marked configured and navigates straight to the overview. Each card is then checked
 * against data seeded in Realm and the Firebase database. reset() empties both stores and sets the
 * ids c1 and p1. Tests that pin the clock do so by swapping the default time zone, and
 * restoreZone() puts the zone and locale back after each test. Helpers read the task and schedule
 * lists, reach card fragments through the navigation host, and seed tasks, reviews and schedules.
 */
package com.galbenia.child.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dailylimit.overview.DailyLimitState
import app.dailylimit.overview.ScreenTimeReceiver
import app.data.DailyLimitRealm
import app.data.ScheduleRealm
import app.di2.Actions
import app.di2.setChildConfigureStatus
import app.di2.setChildId
import app.di2.setParentId
import app.notify.TimeUtils
import com.galbenia.child.AppStart
import com.galbenia.child.dashboard.dailylimit.DailyLimitFragment
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel
import com.galbenia.child.login.LoginActivity
import com.galbenia.child.model.screentime.DailyLimitAppUsage
import com.galbenia.child.model.screentime.FreePlay
import com.galbenia.child.model.screentime.InstantPause
import com.galbenia.child.model.screentime.RewardScreenTime
import com.galbenia.child.tasks.TaskActivity
import com.google.firebase.database.FirebaseDatabase
import com.parentalcontrol.smartchild.web.R
import io.realm.Realm
import io.realm.RealmObject
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The dashboard as a configured device reaches it from the login screen, with each card over its data. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val zone = TimeZone.getDefault()
    private val locale = Locale.getDefault()
    private val db = FirebaseDatabase.getInstance()
    /**
     * Milliseconds in one day, used for review dates and for the time of day in atLocalHour.
     */
    private val day = 86_400_000L

    @Before
    fun reset() {
        db.getReference().removeValue()
        clearRealm()
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).apply {
            // Marks the device configured and stores child c1 and parent p1, the ids that the
            // seeded database paths use.
            setChildConfigureStatus(true); setChildId("c1"); setParentId(this, "p1")
        }
    }

    @After
    fun restoreZone() { TimeZone.setDefault(zone); Locale.setDefault(locale) }

    @Test
    fun emptyDashboardShowsEachCardsEmptyState() {
        val texts = AppStart.visibleTexts(openDashboard())
        assertTrue(texts.containsAll(listOf("No tasks pending for today. Tap to view other tasks.",
            "No ongoing schedules", "No upcoming schedules", "Daily limit is not set", "All access are granted", "SOS")))
    }

    @Test
    fun taskCardListsTodaysPendingTasksRefreshesOnBroadcastAndOpensTask() {
        val now = System.currentTimeMillis()
        // Expected as pending today are Brush teeth, a daily task last approved two days ago, and
        // Read a book, whose review was rejected. Feed cat and Tidy desk were approved today, and
        // Clean room is a one-time task that is already completed.
        task("daily1", "daily", "Brush teeth"); review("daily1", "approved", now - 2 * day)
        task("daily2", "daily", "Feed cat"); review("daily2", "approved", now)
        task("once", "oneTime", "Clean room"); review("once", "completed", now - 40 * day)
        task("weekly", "weekly", "Read a book"); review("weekly", "rejected", now)
        task("monthly", "monthly", "Tidy desk"); review("monthly", "approved", now)
        val activity = openDashboard()
        assertEquals(listOf("Brush teeth", "Read a book"), taskTitles(activity))

        // a task that starts only after the card loaded shows once the task broadcast refreshes it
        task("later", "daily", "Water plants", start = System.currentTimeMillis() + 200)
        Thread.sleep(300); idle()
        assertFalse("Water plants" in taskTitles(activity))
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(Actions.taskUpdatedAction))
        idle()
        assertTrue("Water plants" in taskTitles(activity))

        val list = activity.findViewById<RecyclerView>(R.id.taskDashboardRecyclerView)
        // The first row is Brush teeth, so the click must open its task for editing with id
        // daily1.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TaskActivity::class.java.name, started.component!!.className)
        assertEquals("daily1", started.getStringExtra("task_id"))
        assertTrue(started.getBooleanExtra("isEdit", false))
    }

    @Test
    fun scheduleCardShowsOngoingAcrossMidnightAndNextScheduleThenOpensCalendar() {
        // At 02:00 local, Night (22:00 to 06:00) is still running from last evening, and School at
        // 08:00 is the next start, ahead of Art club at 18:00. The disabled 07:00 schedule is
        // skipped.
        atLocalHour(2)
        schedule("night", "Night", "22:00:00", "06:00:00")
        schedule("art", "Art club", "18:00:00", "19:00:00")
        schedule("school", "School", "08:00:00", "12:00:00")
        schedule("off", "Switched off", "07:00:00", "09:00:00", enabled = false)
        val activity = openDashboard()
        val texts = AppStart.visibleTexts(activity)
        assertTrue(texts.toString(), "Night ends at 6:00 AM" in texts && "School starts at 8:00 AM" in texts)

        // Tapping the card opens the schedule calendar in the same navigation graph.
        card(activity, R.id.child_overview_schedule_card).requireView().performClick()
        idle()
        assertEquals(R.id.scheduleCalendarFragment, navHost(activity).navController.currentDestination!!.id)
    }

    @Test
    fun midnightSpanningScheduleIsCurrentLateEveningAndUpcomingAfterItEnds() {
        schedule("night", "Night", "22:00:00", "06:00:00")
        // At 23:00, Night has started today and runs past midnight.
        atLocalHour(23)
        val activity = openDashboard()
        assertTrue("Night ends at 6:00 AM" in AppStart.visibleTexts(activity))
        // the calendar marks it as the current schedule too
        card(activity, R.id.child_overview_schedule_card).requireView().performClick()
        idle()
        assertEquals(listOf("Night"), scheduleNames(activity))
        // The current schedule's row is raised to elevation 15; other rows stay at 2.
        assertEquals(15f, activity.findViewById<RecyclerView>(R.id.scheduleListView).getChildAt(0).elevation)
        // after it ended in the morning, tonight's run is the upcoming one
        atLocalHour(10)
        assertTrue("Night starts at 10:00 PM" in AppStart.visibleTexts(openDashboard()))
        atLocalHour(13)
        val texts = AppStart.visibleTexts(openDashboard())
        assertTrue(texts.toString(), "No ongoing schedules" in texts && "Night starts at 10:00 PM" in texts)
    }

    @Test
    fun dailyLimitCardShowsTimeLeftTodayAndRewardTime() {
        save(DailyLimitRealm(dailyLimitEnabled = true, sundayLimitInSeconds = 7200, mondayLimitInSeconds = 7200,
            tuesdayLimitInSeconds = 7200, wednesdayLimitInSeconds = 7200, thursdayLimitInSeconds = 7200,
            fridayLimitInSeconds = 7200, saturdayLimitInSeconds = 7200))
        // The limit of 7200 s is 120 min and the usage of 5,400,000 ms is 90 min, so 30 min
        // remain.
        save(DailyLimitAppUsage(TimeUtils.getTodayString(), 5_400_000))
        // The expected 6 min of reward matches 600 minus 240 seconds.
        save(RewardScreenTime(TimeUtils.getTodayString(), 600, 240))
        // A reward entry for another date must not count toward today.
        save(RewardScreenTime("2000-01-01", 9000, 0))
        val activity = openDashboard()
        assertEquals("30 min", activity.findViewById<android.widget.TextView>(R.id.dashboard_daily_limit_left).text)
        assertEquals("6 min", activity.findViewById<android.widget.TextView>(R.id.dashboard_reward_screentime_left).text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dashboard_reward_screen_time_framelayout).visibility)
    }

    @Test
    fun dailyLimitStateKeepsOneSetOfObserversOverRefreshesAndShowsProgressInACommaLocale() {
        // Uses a locale whose decimal separator is a comma; the progress values below must still
        // come out as plain fractions.
        Locale.setDefault(Locale.GERMANY)
        save(DailyLimitRealm(dailyLimitEnabled = true, sundayLimitInSeconds = 3600, mondayLimitInSeconds = 3600,
            tuesdayLimitInSeconds = 3600, wednesdayLimitInSeconds = 3600, thursdayLimitInSeconds = 3600,
            fridayLimitInSeconds = 3600, saturdayLimitInSeconds = 3600))
        // 900,000 ms is 15 of 60 minutes, which gives progress 0.25; a reward of 240 out of 600
        // gives 0.4.
        save(DailyLimitAppUsage(TimeUtils.getTodayString(), 900_000))
        save(RewardScreenTime(TimeUtils.getTodayString(), 600, 240))
        val activity = openDashboard()
        val card = card(activity, R.id.child_overview_daily_limit_card) as DailyLimitFragment
        val viewModel = ViewModelProvider(activity, card.dailyLimitViewModelFactory)[DailyLimitViewModel::class.java]
        // Takes the view model from the activity's store with the card's factory, and builds the
        // state directly over it.
        val state = DailyLimitState(viewModel, activity, activity, activity.lifecycleScope, 0, 0f, "", 0f, "")
        // two daily-limit broadcasts refresh the state
        repeat(2) { ScreenTimeReceiver(state).onReceive(activity, Intent()) }
        idle()
        assertEquals(0.25f, viewModel.progress.value)
        assertEquals(0.4f, viewModel.rewardProgress.value)

        var limitsSeen = 0
        // observeForever delivers the current value at once, hence the reset to zero on the next
        // line; after that, one refresh must emit exactly once.
        viewModel.totalLimit.observeForever { limitsSeen++ }
        limitsSeen = 0
        viewModel.refreshLimit()
        idle()
        assertEquals(1, limitsSeen)
    }

    @Test
    fun blockerCardNamesTheActiveBlocker() {
        save(FreePlay(1, 600, true, "", 0, false))
        assertTrue("Free play is active" in AppStart.visibleTexts(openDashboard()))
        save(InstantPause().apply { instantPauseEnabled = true })
        assertTrue("All access are paused" in AppStart.visibleTexts(openDashboard()))
    }

    @Test
    fun calendarSelectsTodayMarksTheCurrentScheduleRefreshesAndGoesBack() {
        atLocalHour(10)
        // Calendar numbers the days from 1 (Sunday) to 7 (Saturday), the same numbering that
        // schedule() uses for its days set.
        val today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK)
        schedule("school", "School", "08:00:00", "12:00:00")
        schedule("early", "Early", "06:00:00", "07:00:00")
        // today % 7 + 1 is tomorrow: Saturday 7 gives Sunday 1, and Tuesday 3 gives Wednesday 4.
        schedule("piano", "Piano", "15:00:00", "16:00:00", days = setOf(today % 7 + 1))
        val activity = openDashboard()
        card(activity, R.id.child_overview_schedule_card).requireView().performClick()
        idle()
        val tabs = activity.findViewById<com.google.android.material.tabs.TabLayout>(R.id.schedule_week_tabs)
        // The tabs run Monday first: Monday 2 gives (2 + 5) % 7 = 0, and Sunday 1 gives 6.
        assertEquals((today + 5) % 7, tabs.selectedTabPosition)
        assertEquals(listOf("Early", "School"), scheduleNames(activity))
        val list = activity.findViewById<RecyclerView>(R.id.scheduleListView)
        // At 10:00, Early has ended and sits at 2, while School is running and is raised to 15.
        assertEquals(listOf(2f, 15f), (0 until list.childCount).map { list.getChildAt(it).elevation })

        schedule("lunch", "Lunch", "12:00:00", "13:00:00")
        // The list's grandparent is taken to be the SwipeRefreshLayout, and its private listener
        // is called by reflection to refresh without a swipe gesture.
        val swipe = list.parent.parent as androidx.swiperefreshlayout.widget.SwipeRefreshLayout
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(listOf("Early", "School", "Lunch"), scheduleNames(activity))

        // (today + 6) % 7 is the tab after today's, which is tomorrow, where Piano is also
        // scheduled.
        tabs.getTabAt((today + 6) % 7)!!.select()
        idle()
        assertEquals(listOf("Early", "School", "Lunch", "Piano"), scheduleNames(activity))
        // Tomorrow has no current schedule, so every row sits at elevation 2.
        assertEquals(List(4) { 2f }, (0 until list.childCount).map { list.getChildAt(it).elevation })

        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.childOverviewFragment, navHost(activity).navController.currentDestination!!.id)
        // the closed calendar no longer answers Back: the dashboard's Back leaves the app
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)
    }

    private fun scheduleNames(a: LoginActivity): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.scheduleListView)
        // Measuring and laying out within these bounds makes the RecyclerView create a child per
        // row, so childCount counts them all.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.schedule_name).text.toString()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Skips the login flow by navigating from the login fragment straight to the overview once the
     * activity is up.
     */
    private fun openDashboard(): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        navHost(activity).navController.navigate(R.id.action_loginFragment_to_childOverviewFragment)
        idle()
        return activity
    }

    private fun navHost(a: LoginActivity) =
        a.supportFragmentManager.findFragmentById(R.id.login_fragment_container_view) as NavHostFragment

    /**
     * Cards are child fragments of the overview, which is the nav host's primary fragment; !!
     * fails if the card is missing.
     */
    private fun card(a: LoginActivity, id: Int): Fragment =
        navHost(a).childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(id)!!

    private fun taskTitles(a: LoginActivity): List<String> {
        val list = a.findViewById<RecyclerView>(R.id.taskDashboardRecyclerView)
        // A hidden list, as in the empty state, counts as having no titles.
        if (list.visibility != View.VISIBLE) return emptyList()
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<android.widget.TextView>(R.id.task_name).text.toString()
        }
    }

    /** Fixes the local clock at hour:00 of today (UTC date) by choosing the default time zone's offset. */
    private fun atLocalHour(hour: Int) {
        val now = System.currentTimeMillis()
        // The offset is the hour minus the UTC time of day. For example, at 05:30 UTC with hour 2,
        // the offset is 2 h − 5.5 h = −3.5 h, so local time is 02:00. Its magnitude stays under
        // one day, which fits in an Int.
        TimeZone.setDefault(SimpleTimeZone((hour * 3_600_000L - now % day).toInt(), "local"))
    }

    /**
     * start defaults to 0, so the task is already due.
     */
    private fun task(id: String, recurrence: String, title: String, start: Long = 0) =
        db.getReference("parents/p1/tasks/$id").setValue(mapOf("childKey" to "c1", "title" to title,
            "recurrence" to recurrence, "startDateInMillis" to start, "createdAt" to 1L))

    /**
     * push() stores each review under a new unique key, so several reviews of one task can
     * coexist.
     */
    private fun review(taskId: String, status: String, completedAt: Long) =
        db.getReference("parents/p1/taskReviews").push().setValue(mapOf("childKey" to "c1", "taskId" to taskId,
            "reviewStatus" to status, "completedAt" to completedAt, "createdAt" to completedAt))

    /**
     * days holds Calendar day numbers, 1 for Sunday through 7 for Saturday; the default is every
     * day.
     */
    private fun schedule(id: String, name: String, start: String, end: String, enabled: Boolean = true,
                         days: Set<Int> = (1..7).toSet()) =
        save(ScheduleRealm(scheduleId = id, name = name, scheduleStartTime = start, scheduleEndTime = end,
            scheduleEnabled = enabled, sundayScheduled = 1 in days, mondayScheduled = 2 in days,
            tuesdayScheduled = 3 in days, wednesdayScheduled = 4 in days, thursdayScheduled = 5 in days,
            fridayScheduled = 6 in days, saturdayScheduled = 7 in days))

    private fun save(row: RealmObject) = Realm.getDefaultInstance().executeTransaction { it.insertOrUpdate(row) }

    @Suppress("UNCHECKED_CAST")
    private fun clearRealm() = listOf(ScheduleRealm::class.java, DailyLimitRealm::class.java, DailyLimitAppUsage::class.java,
        RewardScreenTime::class.java, FreePlay::class.java, InstantPause::class.java).forEach {
        Realm.getDefaultInstance().where(it as Class<RealmObject>).findAll().deleteAllFromRealm()
    }
}
