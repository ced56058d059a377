/*
 * Reads and holds the task id argument for the edit task screen.
 */
package ui.review

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The edit screen's navigation argument, the id of the task to submit, under "task_id".
 */
data class EditTaskArgs(val taskId: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditTaskArgs {
            // The class loader is set before reading. A bundle without task_id, or with a null
            // value under it, throws IllegalArgumentException.
            bundle.classLoader = EditTaskArgs::class.java.classLoader
            val taskId = bundle.getString("task_id")
                ?: throw IllegalArgumentException("Argument \"task_id\" is missing or null.")
            return EditTaskArgs(taskId)
        }
    }
}
