/*
 * Composable that passes each lifecycle event of the current LifecycleOwner to onEvent. It adds an
 * observer when it enters composition and removes it through LifecycleObserverDisposable when it
 * leaves composition or the owner changes.
 */
package app.di2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun LifecycleEventEffect(
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit
    ) {

    // Holding onEvent as updated state lets a new lambda take effect without re-registering the
    // observer.
    val eventHandler = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a different owner disposes the old observer and registers a new one.
    DisposableEffect(lifecycleOwner.value) {

        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { owner, event -> eventHandler.value(owner, event) }

        lifecycle.addObserver(observer)

        // Returned so the observer is removed from this same lifecycle on dispose.
        LifecycleObserverDisposable(lifecycle, observer)
    }
}
