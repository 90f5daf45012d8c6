/*
 * Reserves a band after each RecyclerView item and paints it in the divider colour. getItemOffsets
 * adds dividerHeight below or to the right of every child, and onDraw fills that same band before
 * the items are drawn over it. Any orientation other than RecyclerView.VERTICAL is treated as
 * horizontal.
 */
package com.valtatec.slive.wapp.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lines around list or grid items. orientation 1 (vertical) puts a line under each item, 0
 * (horizontal) a line right of each item; adding both draws a grid.
 */
class RecycleViewDivider(
    context: Context?,
    private val orientation: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, dividerHeight, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The cast requires every child to carry RecyclerView.LayoutParams. The band starts
            // past the child's margins, so it lies in the offset reserved by getItemOffsets.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == RecyclerView.VERTICAL) {
                val top = child.bottom + params.bottomMargin
                // Extending the band by dividerHeight to the right fills the corner where a
                // horizontal and a vertical divider meet when both decorations are added for a
                // grid.
                c.drawRect(
                    (child.left - params.leftMargin).toFloat(), top.toFloat(),
                    (child.right + params.rightMargin + dividerHeight).toFloat(), (top + dividerHeight).toFloat(), paint
                )
            } else {
                val left = child.right + params.rightMargin
                c.drawRect(
                    left.toFloat(), (child.top - params.topMargin).toFloat(),
                    (left + dividerHeight).toFloat(), (child.bottom + params.bottomMargin + dividerHeight).toFloat(), paint
                )
            }
        }
    }
}
