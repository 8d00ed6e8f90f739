package com.selrovex.selrovex.item_details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.adapters.BookmarkListAdapter
import com.selrovex.selrovex.adapters.BookmarkListDecorator
import com.selrovex.selrovex.databinding.FragmentBookBookmarksBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.Bookmark

class BookBookmarksFragment(
    bookmarks : List<Bookmark>?,
    ) : Fragment(), AppConstants
{
    private var binding : FragmentBookBookmarksBinding? = null

    private var bookmarksAdapter : BookmarkListAdapter? = null

    private val mBookmarks = mutableListOf<Bookmark>()


    // Used by the framework when it recreates the fragment; onCreate takes the list from the
    // arguments.
    constructor() : this(listOf())

    // The constructor list must be non-null. It is copied, so later changes to the caller's list
    // are not seen, and kept in the arguments for a recreated fragment.
    init {
        mBookmarks.clear()
        mBookmarks.addAll(bookmarks!!)
        arguments = bundleOf("bookmarks" to ArrayList(mBookmarks))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mBookmarks.isEmpty()) mBookmarks.addAll(requireArguments().getSerializable("bookmarks") as List<Bookmark>)
    }

    override fun onResume() {
        super.onResume()

        // binding is set in onCreateView, so it is non-null by onResume.
        binding!!.root.requestLayout()
    }

    // A null list keeps the current bookmarks. Before the view exists, this only stores the list,
    // and onViewCreated draws it later.
    fun loadBookmarks(bookmarks : List<Bookmark>?)
    {
        if( bookmarks != null )
        {
            mBookmarks.clear()
            mBookmarks.addAll(bookmarks)
        }

        if( binding != null )
        {
            binding!!.bookmarkList.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            binding!!.bookmarkList.layoutManager = layoutManager

            // The adapter is built once for each list view around mBookmarks itself, so the clear
            // and addAll above plus notifyDataSetChanged refresh it. mBookmarks must not be
            // reassigned.
            if( binding!!.bookmarkList.adapter == null )
            {
                bookmarksAdapter = BookmarkListAdapter(mBookmarks, "BookmarkListAdapter", false)
                binding!!.bookmarkList.adapter = bookmarksAdapter
                binding!!.bookmarkList.addItemDecoration(BookmarkListDecorator())
            }
            else
            {
                bookmarksAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView
    (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentBookBookmarksBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Null means draw the list already held from the constructor or an earlier call.
        loadBookmarks(null)
    }

}
