/*
 * Shows a bookmark tree as a flat, collapsible RecyclerView list. mBookmarks holds the full tree
 * in order, while mShownBookmarks holds the rows currently visible, which start out as only the
 * level-1 bookmarks. Tapping the info area of a row that has children expands it, which inserts
 * its direct children and collapses other branches, or collapses it, which removes its child rows.
 * revealAndSelectBookmark expands a bookmark's ancestors and then marks it selected. Row taps are
 * passed to the listener together with TAG.
 */
package com.selrovex.selrovex.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Bookmark
import com.selrovex.selrovex.views.FontView
import timber.log.Timber

class BookmarkListAdapter(
    private val mBookmarks: List<Bookmark>,
    private val TAG: String,
    private var showPlayControls: Boolean
) : RecyclerView.Adapter<BookmarkListAdapter.ViewHolder>() {

    /**
     * The visible subset of mBookmarks, in display order, and the list that every position in this
     * adapter refers to.
     */
    private val mShownBookmarks: MutableList<Bookmark> = ArrayList()
    private var selectedBookmark: Bookmark? = null
    private var onItemClickListener: RecyclerAdapterItemClickListener? = null

    /**
     * Runs before any listener is attached, so only level-1 bookmarks are shown at first.
     */
    init {
        setFoldedBookmarks()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_row_book_bookmark, parent, false)
        return ViewHolder(inflatedView)
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        // we want to use the real item position here, for setting the right text
        val bookmark = mShownBookmarks[vh.adapterPosition]
        vh.title_text.text = bookmark.title
        vh.timestamp_text.text = bookmark.timestampString

        if (!bookmark.hasChildren()) {
            vh.child_expansion_icon.visibility = View.GONE
            vh.bookmarkInfoContainer.setOnClickListener(null)
            vh.bookmarkInfoContainer.isClickable = false
        } else {
            vh.child_expansion_icon.visibility = View.VISIBLE
            if (bookmark.isExpanded) {
                vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowupblue)
            } else {
                vh.child_expansion_icon.setImageResource(R.drawable.ic_arrowdownblue)
            }
            // This listener is only set for rows with children, and clearing it on childless rows
            // keeps a recycled row from toggling the wrong bookmark.
            vh.bookmarkInfoContainer.setOnClickListener {
                // Looks the bookmark up again at tap time, because expanding or collapsing other
                // rows may have moved it since this row was bound.
                val index = mShownBookmarks.indexOf(bookmark)
                val b = mShownBookmarks[index]

                // toggle bookmark children
                if (b.isExpanded) {
                    val removedChildren = hideChildren(b)
                    b.isExpanded = false
                    // showChildren inserts the children directly after their parent, so the
                    // removed rows start at index + 1.
                    notifyItemRangeRemoved(index + 1, removedChildren)
                } else {
                    showChildren(b, index)
                    // A full refresh is needed because showChildren also removes rows of other
                    // branches, and no single inserted range describes that change.
                    notifyDataSetChanged()
                }
                // Redraws the parent row so that its arrow matches the new isExpanded state.
                notifyItemChanged(index)
            }
        }

        //Handle row clicks
        vh.mView.setOnClickListener {
            if (onItemClickListener != null) {
                // Reads adapterPosition at click time rather than the bound position, since rows
                // shift as branches open and close.
                onItemClickListener!!.onListItemClick(TAG, vh.adapterPosition)
            }
        }

        if (showPlayControls) {
            vh.playFromBookmarkButton.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return mShownBookmarks.size
    }

    fun getItem(datasetPosition: Int): Bookmark? {
        // Returns null for any position outside the shown list instead of throwing.
        return if (datasetPosition in mShownBookmarks.indices) {
            mShownBookmarks[datasetPosition]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return mShownBookmarks[position].id.toLong()
    }

    fun getItemPosition(bookmark: Bookmark): Int {
        return mShownBookmarks.indexOf(bookmark)
    }

    fun setSelectedBookmark(bookmark: Bookmark) {
        selectedBookmark = bookmark

        // The selection is kept even when the bookmark is hidden, but a row is redrawn only when
        // the bookmark is currently shown.
        val position = mShownBookmarks.indexOf(bookmark)

        if (position >= 0) notifyItemChanged(position)
    }

    fun revealAndSelectBookmark(bookmark: Bookmark) {
        val level = bookmark.level // 3
        val parent_ref = bookmark.parent_ref // 2,2,4
        val bookmarksToOpen: MutableList<Bookmark> = ArrayList()
        // Walks the full tree in order and collects each bookmark whose parent_ref is a prefix of
        // the target's and whose level is lower. The walk stops at the first such match whose
        // level is not lower.
        for (mb in mBookmarks) {
            if (parent_ref!!.startsWith(mb.parent_ref)) {
                if (mb.level < level) {
                    bookmarksToOpen.add(mb)
                } else break  // we only need to open parents so if level of  mb larger than level of bookmark
                // to reveal --> stop as these are children
            }
        }
        // Ancestors are opened in tree order, so each parent is already shown when its own
        // children are inserted.
        for (book in bookmarksToOpen) {
            showChildren(book, mShownBookmarks.indexOf(book))
        }
        notifyDataSetChanged()
        setSelectedBookmark(bookmark)
    }

    private fun hideChildren(b: Bookmark): Int {
        // Matches are collected before removal. The method returns 0 when removeAll changes
        // nothing, so the caller's range notification stays consistent.
        val removeBookmarks = mShownBookmarks.filter{ item -> item.isChildOf(b) }
        val success = mShownBookmarks.removeAll(removeBookmarks)
        Timber.i("Removed children: %s", removeBookmarks.size)
        return if (success) removeBookmarks.size else 0
    }

    private fun showChildren(b: Bookmark, index: Int): Int {
        // This local copy is advanced for each insertion, so the children appear in tree order
        // directly below the parent.
        var index = index

        //set parent as expanded
        val bIndex = mShownBookmarks.indexOf(b)
        if (bIndex >= 0 && bIndex < mShownBookmarks.size) {
            mShownBookmarks[bIndex].isExpanded = true
        }

        //find expanded items in original dataset
        val masterPosition = mBookmarks.indexOf(b)
        var itemsInsertedCount = 0

        // get all children of expanded bookmark from original dataset
        // and draw and expand those below the parent in the shown list
        if (masterPosition > -1) {
            // Scans only the b.children entries that follow b in mBookmarks. For example, with b
            // at master position 4 and children = 3, entries 5 to 7 are checked, and only those
            // whose parent_id equals b.id are inserted.
            for (i in masterPosition + 1..masterPosition + b.children) {
                if (i < mBookmarks.size) {
                    val bm = mBookmarks[i]

                    if (bm.parent_id == b.id) {
                        mShownBookmarks.add(++index, bm)
                        itemsInsertedCount++
                    }
                } else {
                    break
                }
            }

            //collapse all other items except the expanded ones
            val toRemove: MutableList<Bookmark> = ArrayList()
            // Keeps b and every row for which isChildOf(b) holds. Other rows deeper than level 1
            // are hidden, and other level-1 rows stay visible but are marked collapsed.
            for (bm in mShownBookmarks) {
                if (!(bm.isChildOf(b) || bm == b) && bm.level > 1) {
                    toRemove.add(bm)
                } else if (!(bm.isChildOf(b) || bm == b) && bm.level == 1) {
                    bm.isExpanded = false
                }
            }
            mShownBookmarks.removeAll(toRemove)
        }

        return itemsInsertedCount
    }

    /**
     * Resets isExpanded on the level-1 bookmarks themselves, so the change also affects any other
     * holder of the same objects.
     */
    private fun setFoldedBookmarks() {
        Timber.i("Folding bookmarks...")
        mShownBookmarks.clear()
        for (bm in mBookmarks) {
            if (bm.level == 1) {
                bm.isExpanded = false
                mShownBookmarks.add(bm)
            }
        }
        Timber.i("...bookmarks folded!")
        notifyDataSetChanged()
    }

    class ViewHolder(var mView: View) :
        RecyclerView.ViewHolder(mView) {
        var title_text: FontView = mView.findViewById(R.id.bookmark_title)
        var timestamp_text: FontView = mView.findViewById(R.id.bookmark_timestamp)
        var child_expansion_icon: ImageView = mView.findViewById(R.id.child_expansion_icon)
        var playFromBookmarkButton: ImageView = mView.findViewById(R.id.playBookmarkButton)
        var bookmarkInfoContainer: View = mView.findViewById(R.id.bookmark_info_container)
    }

    fun getSelectedBookmark(): Bookmark? {
        return selectedBookmark
    }

    fun setOnItemClickListener(listener: RecyclerAdapterItemClickListener?) {
        onItemClickListener = listener
    }
}
