package app.touch

import android.graphics.PorterDuff
import android.os.Handler
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

/**
 * Counts a hold in tickInterval steps, reports each step and the end to callback, and tints the
 * view while it is held.
 */
class LongPressListener(
    private val initialDelay: Long,
    private val duration: Long,
    private val callback: HoldCallback?
) : View.OnTouchListener {

    var elapsedMillis: Long = 0
    private var target: View? = null
    val tickInterval: Long = 1000L

    private val handler = Handler()

    init {
        require(callback != null) { "null runnable" }
        // With tickInterval 1000 and duration 3000, ticks report "1", "2" and "3", and completion
        // follows the third. A duration of 0 completes on the first tick.
        require(!(initialDelay < 0 || duration < 0)) { "negative interval" }

    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                view.background.setColorFilter(
                    ContextCompat.getColor(
                        view.context,
                        android.R.color.holo_red_dark,
                    ), PorterDuff.Mode.SRC_ATOP
                )
                view.invalidate()
                callback?.onHoldStart(view)
                //reset
                handler.removeCallbacks(tickRunnable)
                handler.postDelayed(tickRunnable, tickInterval)
                target = view
                target!!.isPressed = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.background.clearColorFilter()
                view.invalidate()
                callback?.onHoldRelease(view)
                handler.removeCallbacks(tickRunnable)

                target!!.isPressed = false
                target = null
                elapsedMillis = 0
            }
            else -> return false
        }
        // Consuming ACTION_DOWN is what lets the view deliver the later ACTION_UP and
        // ACTION_CANCEL to this listener.
        return true
    }

    private val tickRunnable = object : Runnable {

        override fun run() {

            // If the view is disabled mid-hold, the hold is cancelled and ticking stops.
            if (target!!.isEnabled) {
                elapsedMillis += tickInterval
                val count = elapsedMillis / tickInterval

                if (elapsedMillis >= duration) {
                    callback?.onHoldProgress(target!!, count.toString())
                    callback?.onHoldComplete(target!!)
                    // Nothing is reposted here, so ticking stops after completion. The view stays
                    // pressed until ACTION_UP.
                    elapsedMillis = 0
                } else {
                    callback?.onHoldProgress(target!!, count.toString())
                    handler.postDelayed(this, tickInterval)
                }
            } else {
                elapsedMillis = 0
                callback?.onHoldRelease(target!!)
                handler.removeCallbacks(this)
                target!!.isPressed = false
                target = null
            }
        }
    }
}
