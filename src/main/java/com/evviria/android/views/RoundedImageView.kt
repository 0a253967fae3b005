/*
 * An image view that clips its drawing to a rounded rectangle the size of the view on each draw.
 * The radius is fixed when the view is built, and the path and rectangle are reused from one draw
 * to the next.
 */
package com.evviria.android.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An image view whose content is clipped to corners of 8dp. Before API 18 hardware drawing cannot
 * clip to a path, so the image is drawn square there.
 */
class RoundedImageView : AppCompatImageView {
    /**
     * Only constructors with attributes exist, so the view is meant to be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The radius is in pixels: 8 times the screen density, so a density of 2.0 gives 16 pixels.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.onDraw(canvas)
            return
        }
        // The rectangle is rebuilt from the current size on each draw, so a change in size is
        // followed.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Without the reset, every draw would add another rounded rectangle to the same path.
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // save and restore limit the clip to this view's drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
