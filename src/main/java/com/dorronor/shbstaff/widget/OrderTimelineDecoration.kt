/*
 * Reserves a band above each item and draws into it, beneath the items. It draws a line between
 * the centres of the first and last attached children, then a dot on each child's centre. Only
 * attached children count, so the line spans the visible steps.
 */
package com.dorronor.shbstaff.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.shbstaff.utils.dp2px

/**
 * Draws the timeline above the steps: a grey line from the first step to the last, with a blue dot
 * over each step's centre.
 */
class OrderTimelineDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val top = 16.dp2px(context)
    private val radius = 4.dp2px(context).toFloat()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DDDDDD")
        strokeWidth = 1.dp2px(context).toFloat()
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#0075FF") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item gets the same top inset, and onDraw draws inside this band.
        outRect.top = top
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.childCount == 0) {
            return
        }
        // This is the middle of the band: a top of 32 px puts the line and dots at y = 16.
        val y = top / 2f
        val first = parent.getChildAt(0)
        val last = parent.getChildAt(parent.childCount - 1)
        // With a single child, both ends are the same point, so only its dot shows.
        c.drawLine((first.left + first.right) / 2f, y, (last.left + last.right) / 2f, y, linePaint)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawCircle((child.left + child.right) / 2f, y, radius, dotPaint)
        }
    }
}
