package com.dorronor.shbstaff.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over [data]: rows are inflated from getItemLayout(viewType) into a BaseHolder;
 * subclasses bind them and report clicks through [listener].
 */
abstract class BaseRvAdapter<T>(val context: Context) : RecyclerView.Adapter<BaseHolder>() {
    private val items = ArrayList<T>()

    val data: List<T>
        get() = items

    @JvmField
    protected var listener: ((Int, T) -> Unit)? = null

    fun setListener(l: (Int, T) -> Unit) {
        listener = l
    }

    /** Appends the items and refreshes the list. */
    fun addData(list: List<T>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    abstract fun getItemLayout(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder =
        BaseHolder(LayoutInflater.from(context).inflate(getItemLayout(viewType), parent, false))

    override fun getItemCount(): Int = items.size
}
