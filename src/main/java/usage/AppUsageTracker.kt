/*
 * Measures app usage from the UsageStatsManager event stream. Every method reads events through
 * queryUsageEvents, which drops events for packages that AppInfoHelper.hasNoLaunchIntent flags.
 * The time-summing methods pair each MOVE_TO_FOREGROUND with the next MOVE_TO_BACKGROUND of the
 * same package, and they count apps that are still open up to the current clock. getAppUsageTimes
 * keeps open spans in resumedAppUsageEvents between calls, while the other methods use only
 * locals.
 */
package usage

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import app.notify.AppInfoHelper
import app.notify.TimeUtils
import java.util.Date

class AppUsageTracker(private val context: Context) {

    /**
     * Holds the resume timestamps, by package, of spans that getAppUsageTimes has not closed yet.
     * Only that method writes this map.
     */
    var resumedAppUsageEvents = HashMap<String, Long>()
        private set

    private var usageStatsManager =
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

    /**
     * Replays today's events for one package, where a foreground event marks it open and a
     * background event clears it. The result is true only when its last such event is
     * MOVE_TO_FOREGROUND, and false when it has no events today.
     */
    fun isInForeground(packageName: String): Boolean {
        val currTime = Date()
        val startTime = TimeUtils.getStartOfDay(currTime).time
        val endTime = currTime.time

        val resumedApps = HashMap<String, Long>()

        queryUsageEvents(startTime, endTime).filter { it.packageName == packageName }
            .forEach {
                when (it.eventType) {
                    UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                        resumedApps[it.packageName] = it.timeStamp
                    }
                    UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                        resumedApps.remove(it.packageName)
                    }
                }
            }
        return resumedApps.keys.contains(packageName)
    }

    /**
     * This returns the package of the last foreground event in the range, or null when the range
     * has none.
     */
    fun getLastUsedPackage(startTime: Long, endTime: Long): String? {
        val resumedApps = HashMap<String, Long>()
        var lastUsedPackage: String? = null

        // The map is only printed below. The result is the package of the last MOVE_TO_FOREGROUND
        // in the order queryUsageEvents returns events.
        queryUsageEvents(startTime, endTime).forEach { event ->
            when (event.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                    resumedApps[event.packageName] = event.timeStamp
                    lastUsedPackage = event.packageName
                }
            }
        }

        for ((key, value) in resumedApps) {
            println("Last Used Package : $key usage : $value")
            println("***************************************************************")
        }
        return lastUsedPackage
    }

    /**
     * Sums today's resume-to-pause spans over all the selected apps. Example: a resume at 1000 and
     * a pause at 4000 add 3000, and a later resume at 5000 with no pause and a clock of 9000 adds
     * 4000, giving 7000.
     */
    fun getSelectedAppsUsageTime(selectedApps: List<String>): Long {
        var foregroundAppUsageEvents = HashMap<String, Long>() // store the last resumed time of the app
        val currTime = Date()
        val startTime = TimeUtils.getStartOfDay(currTime).time
        val endTime = currTime.time

        var startDate: Long = 0L
        var endDate: Long = 0L

        val events = queryUsageEvents(startTime, endTime)
        var filteredEvents = events.filter {
            it.packageName in selectedApps
        }
        val userSpendTime = HashMap<String, Long>()
        userSpendTime.clear()

        for (it in filteredEvents) {
            when (it.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                    // resume app usage count
                    startDate = it.timeStamp

                    // A second resume before a pause overwrites the first, so only the span from
                    // the latest resume is counted.
                    foregroundAppUsageEvents[it.packageName] = startDate
                }
                UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                    if (foregroundAppUsageEvents.containsKey(it.packageName)) {
                        startDate = foregroundAppUsageEvents[it.packageName]!!
                        foregroundAppUsageEvents.remove(it.packageName)
                    } else startDate = 0L

                    endDate = it.timeStamp
                    // A pause with no recorded resume adds nothing, as when the app was already
                    // open at the start of the day.
                    if (startDate > 0) {
                        var diff = endDate - startDate
                        userSpendTime.put(
                            it.packageName,
                            (userSpendTime[it.packageName] ?: 0) + diff
                        )
                    }
                }
            }
        }

        // Apps that were not paused again are still in the foreground:
        // the time from their last resume to now counts as usage time
        for (it in foregroundAppUsageEvents.keys) {
            val timeDiff = System.currentTimeMillis() - (foregroundAppUsageEvents[it] ?: 0)
            userSpendTime.put(
                it,
                (userSpendTime[it] ?: 0) + timeDiff
            )
        }

        var usageTime = 0L
        userSpendTime.forEach {
            usageTime = usageTime.plus(it.value)
        }

        return usageTime
    }


    fun queryUsageEvents(startTime: Long, endTime: Long): List<UsageEvents.Event> {
        val usageStatsEvents = mutableListOf<UsageEvents.Event>()

        val usageEvents: UsageEvents = usageStatsManager.queryEvents(startTime, endTime)

        while (usageEvents.hasNextEvent()) {
            // getNextEvent fills the object it is given, so each event needs a new instance, or
            // else every list entry would be the same object.
            val usageEvent = UsageEvents.Event()
            usageEvents.getNextEvent(usageEvent)
            if (!AppInfoHelper.hasNoLaunchIntent(context, usageEvent.packageName))
                usageStatsEvents.add(usageEvent)
        }
        return usageStatsEvents
    }


    /**
     * Works like getSelectedAppsUsageTime, but over all apps and any range. A pause can close a
     * span whose resume was stored by an earlier call.
     */
    fun getAppUsageTimes(startTime: Long, endTime: Long): HashMap<String, Long> {
        val usageMillis = HashMap<String, Long>()

        var resumeTimeStamp = 0L
        var pauseTimeStamp = 0L

        val events = queryUsageEvents(startTime, endTime)

        usageMillis.clear()

        for (it in events) {
            when (it.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                    // resume app usage count
                    resumeTimeStamp = it.timeStamp

                    resumedAppUsageEvents[it.packageName] = resumeTimeStamp
                }
                // pause app usage count
                UsageEvents.Event.MOVE_TO_BACKGROUND -> {
                    if (resumedAppUsageEvents.containsKey(it.packageName)) {
                        resumeTimeStamp = resumedAppUsageEvents[it.packageName]!!
                        resumedAppUsageEvents.remove(it.packageName)
                    } else resumeTimeStamp = 0L

                    pauseTimeStamp = it.timeStamp
                    if (resumeTimeStamp > 0) {
                        var diff = pauseTimeStamp - resumeTimeStamp
                        usageMillis.put(
                            it.packageName,
                            (usageMillis.get(it.packageName) ?: 0) + (diff)
                        )
                    }
                }
            }
        }

        if (resumedAppUsageEvents.keys.isNotEmpty()) {
            // Loops over a copy of the keys because the loop removes entries from the map.
            resumedAppUsageEvents.keys.toList().forEach {
                // An open span is counted up to now only when isInForeground confirms it, and
                // otherwise it is dropped. Storing now as the new resume means that a resume at
                // 1000 and a call at 5000 add 4000, so a pause at 7000 seen by a later call whose
                // range starts after 1000 adds only 2000.
                if (isInForeground(it)) {
                    println("## checkIfAppIsInForeground - $it is in foreground")
                    val resumeTs = resumedAppUsageEvents[it] ?: 0L
                    val pauseTs = System.currentTimeMillis()
                    usageMillis[it] = (usageMillis[it] ?: 0L) + pauseTs.minus(resumeTs)
                    resumedAppUsageEvents[it] = pauseTs
                } else resumedAppUsageEvents.remove(it)
            }
        }

        return usageMillis
    }
}
