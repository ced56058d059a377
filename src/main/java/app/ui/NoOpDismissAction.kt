/*
 * Default dismiss callback: one shared instance whose invoke has an empty body.
 */
package app.ui

internal object NoOpDismissAction : () -> Unit {
    override fun invoke() {
    }
}
