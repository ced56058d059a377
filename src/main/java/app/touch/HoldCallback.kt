/*
 * Listener contract for press-and-hold gestures. Each method receives the pressed view, and
 * progress arrives as a ready-made string rather than a number.
 */
package app.touch

import android.view.View

/**
 * Steps of a press-and-hold reported by [LongPressListener]: start, each elapsed second, the end of
 * the hold time, and release or cancel.
 */
interface HoldCallback {
    fun onHoldStart(view: View)
    fun onHoldProgress(view: View, progress: String)
    fun onHoldComplete(view: View)
    fun onHoldRelease(view: View)
}
