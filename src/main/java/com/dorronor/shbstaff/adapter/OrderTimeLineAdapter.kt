package com.dorronor.shbstaff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorronor.shbstaff.R
import com.dorronor.shbstaff.model.Logs

/**
 * The order's steps side by side (title and time); OrderTimelineDecoration draws the line and dots
 * above them.
 */
class OrderTimeLineAdapter<T : Logs>(private val context: Context, private val recyclerView: RecyclerView) :
        RecyclerView.Adapter<OrderTimeLineAdapter.Holder>() {

    private val data = ArrayList<T>()
    private var itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT

    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    fun addData(list: List<T>?) {
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Shares the timeline's width among the steps, at most four to a screen. Before the first
     * layout the width is not known yet, so it waits for one.
     */
    fun onWidthChange() {
        if (recyclerView.width == 0) {
            recyclerView.post { if (recyclerView.width > 0) onWidthChange() }
            return
        }
        itemWidth = recyclerView.width / Math.max(1, Math.min(data.size, 4))
        notifyDataSetChanged()
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_order_timeline, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.layoutParams.width = itemWidth
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = data[position].title
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = data[position].dateline
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
