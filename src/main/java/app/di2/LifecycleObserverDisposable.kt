package app.di2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Returned from DisposableEffect so the observer lives exactly as long as the effect.
 */
class LifecycleObserverDisposable(
        private val lifecycle: Lifecycle,
        private val observer: LifecycleEventObserver
) : DisposableEffectResult {

        /**
         * Dispose the effect, called when the key of the effect changes or if the [DisposableEffect]
         * leaves composition.
         */
        override fun dispose() {
            // Without this the lifecycle would keep calling a handler that has left composition.
            lifecycle.removeObserver(observer)
        }


}
