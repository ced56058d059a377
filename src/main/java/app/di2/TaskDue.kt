/*
 * Computes a due date from the source task's recurrence, formats it as a medium-length localized
 * date inside a string resource, and stores the text in the target task. The extension form only
 * forwards to the top-level function.
 */
package app.di2

import android.app.Application
import com.galbenia.child.model.task.Task
import com.parentalcontrol.smartchild.web.R
import java.text.DateFormat
import java.util.Calendar

/**
 * Sets task.due to the end of the recurrence period that starts at baseMillis (the last
 * completion, or creation): a day, a week or a month later; a one-time task is due at its start
 * date, or at baseMillis when it has none. Returns the task.
 */
fun withDueDate(task: Task, app: Application, source: Task, baseMillis: Long): Task {
    val due = Calendar.getInstance().apply { timeInMillis = baseMillis }
    // Calendar.add clamps the day, so monthly from 31 January gives the last day of February, and
    // weekly from 10 March gives 17 March. Any other recurrence value takes the else branch.
    when (source.recurrence) {
        "daily" -> due.add(Calendar.DAY_OF_YEAR, 1)
        "weekly" -> due.add(Calendar.WEEK_OF_YEAR, 1)
        "monthly" -> due.add(Calendar.MONTH, 1)
        else -> if (source.startDateInMillis > 0) due.timeInMillis = source.startDateInMillis
    }
    // Only the date survives: the MEDIUM date format drops the time of day and uses the default
    // locale and time zone.
    task.due = app.getString(R.string.task_due_date, DateFormat.getDateInstance(DateFormat.MEDIUM).format(due.time))
    return task
}

/**
 * Renamed on the JVM because the extension compiles to the same static signature (Task,
 * Application, Task, long) as the top-level function.
 */
@JvmName("withDueDateOf")
fun Task.withDueDate(app: Application, source: Task, baseMillis: Long): Task = withDueDate(this, app, source, baseMillis)
