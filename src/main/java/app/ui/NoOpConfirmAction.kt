/*
 * Default confirm callback: one shared instance that does nothing when invoked.
 */
package app.ui

internal object NoOpConfirmAction : () -> Unit {
    override fun invoke() {
    }
}
