/*
 * Click handler that clears the shared visible state, then runs onDismiss.
 */
package app.ui

import androidx.compose.runtime.MutableState

internal class DismissAndCallbackAction(private val visible: MutableState<Boolean>, private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        visible.value = false
        onDismiss()
    }
}
