/*
 * Click handler that clears the shared visible state first, then runs the confirm callback.
 */
package app.ui

import androidx.compose.runtime.MutableState

internal class DismissAndConfirmAction(private val visible: MutableState<Boolean>, private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        visible.value = false
        onConfirm()
    }
}
