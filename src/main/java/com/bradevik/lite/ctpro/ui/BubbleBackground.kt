/*
 * Drawable that traces a rounded box and a triangular pointer into one path, then fills that path
 * with a linear gradient. The bounds are split so that the pointer takes triangleHeight px at the
 * top or the bottom and the box takes the rest. The secondary constructor repeats one colour
 * twice, so the same gradient code gives a flat fill. The path and paint are reused on each draw;
 * setAlpha and setColorFilter change the paint and then request a redraw.
 */
package com.bradevik.lite.ctpro.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * A speech-bubble background: a rounded box with a triangle pointer on its top edge
 * (trianglePosition 0) or bottom edge (1), the pointer's left side triangleOffset px from the
 * box's left. Filled with one colour or a two-colour gradient.
 */
class BubbleBackground(
    private val colors: IntArray,
    private val orientation: GradientDrawable.Orientation,
    private val triangleHeight: Float,
    private val cornerRadius: Float,
    private val triangleWidth: Float,
    private val triangleOffset: Float,
    private val trianglePosition: Int
) : Drawable() {

    constructor(
        color: Int,
        triangleHeight: Float,
        cornerRadius: Float,
        triangleWidth: Float,
        triangleOffset: Float,
        trianglePosition: Int
    ) : this(intArrayOf(color, color), GradientDrawable.Orientation.TOP_BOTTOM, triangleHeight, cornerRadius,
        triangleWidth, triangleOffset, trianglePosition)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Any trianglePosition other than 0 puts the pointer at the bottom.
        val pointerOnTop = trianglePosition == 0
        // Example: bounds from y 0 to 100 with triangleHeight 10 and the pointer on top give a box
        // from y 10 to 100, which leaves 0 to 10 for the triangle.
        val box = RectF(
            b.left.toFloat(),
            b.top + if (pointerOnTop) triangleHeight else 0f,
            b.right.toFloat(),
            b.bottom - if (pointerOnTop) 0f else triangleHeight
        )
        // The path field is reused across draws, so it must be reset here; otherwise each draw
        // would add another box on top of the old shapes.
        path.reset()
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW)
        val left = b.left + triangleOffset
        if (pointerOnTop) {
            // The triangle's base lies on the box edge and its apex on the bounds edge, at left +
            // triangleWidth / 2. Example: offset 20 and width 16 give a base from x 20 to 36 and
            // an apex at 28.
            path.moveTo(left, box.top)
            path.lineTo(left + triangleWidth / 2, b.top.toFloat())
            path.lineTo(left + triangleWidth, box.top)
        } else {
            path.moveTo(left, box.bottom)
            path.lineTo(left + triangleWidth / 2, b.bottom.toFloat())
            path.lineTo(left + triangleWidth, box.bottom)
        }
        path.close()
        // Only LEFT_RIGHT gives a horizontal gradient; every other orientation runs from top to
        // bottom.
        val horizontal = orientation == GradientDrawable.Orientation.LEFT_RIGHT
        // A null positions array spreads the colours evenly. The shader is built again on each
        // draw, so it follows the current bounds.
        paint.shader = LinearGradient(
            b.left.toFloat(), b.top.toFloat(),
            if (horizontal) b.right.toFloat() else b.left.toFloat(),
            if (horizontal) b.top.toFloat() else b.bottom.toFloat(),
            colors, null, Shader.TileMode.CLAMP
        )
        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * Reported as translucent because the areas outside the rounded corners and beside the pointer
     * are left unpainted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
