/*
 * Lists either PlaybackSpeed or SleepTime items in a RecyclerView and marks one as chosen with the
 * accent text color and a visible end image. The constructor's context also serves as the
 * PlayerFragmentCallback that receives clicks. Binding checks each item's runtime type to pick its
 * label and click path. A click moves the highlight from the holder remembered in selectedView to
 * the tapped one, then reports the item. Items of any other type get no label and no click
 * handler.
 */
package com.selrovex.selrovex.player.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.player.PlaybackSpeed
import com.selrovex.selrovex.player.SleepTime
import com.selrovex.selrovex.views.FontView

class FragmentRecyclerViewAdapter<RecyclerObject>(
    val context: Context?,
    data: List<RecyclerObject>?,
    selectedObject: RecyclerObject
) : RecyclerView.Adapter<FragmentRecyclerViewAdapter.ViewHolder<RecyclerObject>>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<RecyclerObject>? = data
    /**
     * The context must implement PlayerFragmentCallback, because row clicks are forwarded to it.
     */
    private val mClickListener: PlayerFragmentCallback? = context as PlayerFragmentCallback
    private val mContext: Context? = context

    /**
     * Item currently chosen; it starts as the value passed in and is replaced on each click.
     */
    private var selected: RecyclerObject? = selectedObject
    /**
     * Holder that shows the highlight, kept so the next click can undo it; it is set when the
     * selected row is bound and again on each click.
     */
    private var selectedView: ViewHolder<RecyclerObject>? = null

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<RecyclerObject> {
        val view = mInflater.inflate(R.layout.player_fragment_recycler_row, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder<RecyclerObject>, position: Int) {
        holder.data = mData?.get(position)
        if (mData?.get(position) is PlaybackSpeed) {

            // Reference equality: at bind time only the row holding the very object passed as
            // selected is highlighted.
            if (mData?.get(position) as PlaybackSpeed === selected) {
                mContext?.let { holder.fontView?.setTextColor(it.getColor(R.color.selrovex_blue)) }
                holder.imageView?.visibility = View.VISIBLE
                selectedView = holder
            }

            holder.fontView?.text = (mData?.get(position) as PlaybackSpeed).speed

            // The position is captured when the row is bound, so the click reads whatever item
            // sits at that index in mData.
            holder.view.setOnClickListener { view ->
                selected = mData?.get(position)
                // The previous highlight is undone first by restoring the drawer item background,
                // hiding its end image and putting back its original text colors; only then is
                // this holder marked.
                selectedView?.view?.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.player_drawer_item) }
                selectedView?.imageView?.visibility = View.INVISIBLE
                selectedView?.defaultTextColors?.let { selectedView?.fontView?.setTextColor(it) }
                holder.fontView?.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.selrovex_blue
                    )
                )
                holder.imageView?.visibility = View.VISIBLE
                selectedView = holder

                // The host is told only after the highlight has moved.
                mClickListener?.changePlaybackSpeed(mData?.get(position) as PlaybackSpeed)
            }
        } else if (mData?.get(position) is SleepTime) {

            if (mData?.get(position) as SleepTime === selected) {
                mContext?.let {
                    holder.fontView?.setTextColor(
                        it.getColor(R.color.selrovex_blue)
                    )
                }
                holder.imageView?.visibility = View.VISIBLE
                selectedView = holder
            }
            // SleepTime carries a string resource id, so its label is resolved through the
            // context.
            holder.fontView?.text = context?.getString((mData?.get(position) as SleepTime).resId)

            holder.view.setOnClickListener { view ->
                selected = mData?.get(position)
                selectedView?.view?.background =
                    context?.let { ContextCompat.getDrawable(it, R.drawable.player_drawer_item) }
                selectedView?.imageView?.visibility = View.INVISIBLE
                selectedView?.defaultTextColors?.let { selectedView?.fontView?.setTextColor(it) }
                holder.fontView?.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.selrovex_blue
                    )
                )
                holder.imageView?.visibility = View.VISIBLE
                selectedView = holder

                mClickListener?.changeSleepTimer(mData?.get(position) as SleepTime)
            }
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        // Data must be non-null here.
        return mData!!.size
    }


    class ViewHolder<RecyclerObject>(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        val view: View = itemView
        val fontView: FontView? = itemView.findViewById(R.id.titleText)
        val imageView: ImageView? = itemView.findViewById(R.id.endImage)
        /**
         * Captured when the row is created, before any highlight, so a deselected row can get its
         * original colors back.
         */
        val defaultTextColors = fontView?.textColors

        var data: RecyclerObject? = null
    }
}
