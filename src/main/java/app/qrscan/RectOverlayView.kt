/*
 * Paints one translucent filled rectangle; setRect stores the bounds and asks for a redraw, and
 * onDraw then fills them.
 */
package app.qrscan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

//this class is responsible for showing a translucent red filled rectangular view
class RectOverlayView(context: Context) : View(context) {

    private val mRectPaint: Paint =  Paint()
    /**
     * Starts empty, so nothing shows until setRect is called.
     */
    private var mRect: RectF =  RectF()

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mRectPaint.style = Paint.Style.FILL
        // Alpha 77 of 255 is about 30% opacity, so content underneath stays visible.
        mRectPaint.color = Color.argb(77, 240, 14, 14)
        mRectPaint.strokeWidth = 5f
        canvas?.drawRect(mRect, mRectPaint)
    }

    fun setRect(rect: RectF) {
        // Keeps the caller's RectF object itself, so later changes the caller makes to it appear
        // at the next draw.
        mRect = rect
        mRect.set(mRect.left, mRect.top, mRect.right, mRect.bottom)
        invalidate()
        requestLayout()
    }

}
