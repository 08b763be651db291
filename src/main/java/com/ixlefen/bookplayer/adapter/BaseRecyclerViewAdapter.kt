/*
 * Generic RecyclerView adapter that keeps its items in one ArrayList. Subclasses supply the layout
 * id through setLayout and the holder through setViewHolder, and onCreateViewHolder calls them in
 * that order. Each mutator changes mDataList first and then sends the matching notify call, so the
 * list and the RecyclerView stay in step. getItemCount defers to the overridable calTotal.
 */
package com.ixlefen.bookplayer.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T>(protected open val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mDataList = ArrayList<T>()
    var mRecycleView: RecyclerView? = null

    companion object {
        const val TYPE_ITEM = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(setLayout(viewType), parent, false)
        return setViewHolder(root, viewType)
    }

    protected abstract fun setLayout(viewType: Int): Int
    protected abstract fun setViewHolder(viewRoot: View, viewType: Int): RecyclerView.ViewHolder

    override fun getItemViewType(position: Int): Int {
        return customViewType(position)
    }

    override fun getItemCount(): Int {
        return calTotal()
    }

    open fun calTotal(): Int {
        return mDataList.size
    }

    open fun getRealCount(): Int {
        return mDataList.size
    }

    /**
     * Add list item
     */
    open fun addListItem(itemList: List<T>) {
        // An empty list, or one whose first item is null, is replaced wholesale with a full
        // refresh; otherwise the new items are appended after the current count.
        if (mDataList.firstOrNull() == null) {
            setDataList(itemList)
        } else {
            // The start is read before addAll, so with 5 items plus 3 new ones the inserted range
            // is positions 5 to 7.
            val positionStart = itemCount

            mDataList.addAll(itemList)

            notifyItemRangeInserted(positionStart, itemList.size)
        }
    }

    open fun addItem(item: T) {
        mDataList.add(item)

        notifyItemInserted(itemCount - 1)
    }

    open fun addItemAt(item: T, position: Int) {
        mDataList.add(position, item)

        notifyItemInserted(position)
    }

    open fun removeItemAt(position: Int) {
        mDataList.removeAt(position)

        notifyItemRemoved(position)
    }

    /**
     * Remove item from to
     */
    open fun removeItemsRange(start: Int, end: Int? = null) {
        // Only a start from 1 to size-1 does anything, and a null end means the last index. For
        // example, size 10 and start 3 give end 9: positions 9 down to 3 are removed, and 7
        // removals from 3 are notified.
        if (start > 0 && start < mDataList.size) {
            val itemCount = end ?: mDataList.size - 1

            if (start <= itemCount) {
                // Removing from the highest index down keeps the lower indices still to be removed
                // valid.
                for (pos in itemCount downTo start) {
                    mDataList.removeAt(pos)
                }
                notifyItemRangeRemoved(start, itemCount - start + 1)
            }
        }
    }

    open fun getItem(position: Int): T {
        return mDataList[position]
    }

    /**
     * The item that the holder's row shows now, read at the time of the call, as rows move without
     * a rebind; null while the row has no adapter position.
     */
    protected fun itemOf(holder: RecyclerView.ViewHolder): T? {
        val position = holder.bindingAdapterPosition
        return if (position == RecyclerView.NO_POSITION) null else getItem(position)
    }

    fun clearAll() {
        mDataList.clear()

        notifyDataSetChanged()
    }

    open fun setDataList(itemList: List<T>) {
        // Copying first means that passing mDataList itself, as getData returns it, is not emptied
        // by clear before addAll.
        val list = ArrayList(itemList)
        mDataList.clear()
        mDataList.addAll(list)

        notifyDataSetChanged()
    }

    fun getData(): ArrayList<T> {
        return mDataList
    }

    open fun customViewType(position: Int): Int {
        return TYPE_ITEM
    }
}
