/*
 * Discards an activity result, for launchers whose callers do not use the outcome.
 */
package gardazo

import androidx.activity.result.ActivityResult

object IgnoreActivityResultAction : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {}
}
