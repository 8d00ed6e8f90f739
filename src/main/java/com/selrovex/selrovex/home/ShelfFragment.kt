/*
 * Shows the user's books in one RecyclerView, either as a vertical list or as a three-column shelf
 * grid, with the style read from shared preferences. The host activity must implement every
 * listener interface; onAttach takes them, the context and the preferences, and onViewCreated uses
 * them, so attach has to come first. Callers push books through updateBookList, which always
 * stores a copy in mDataset but builds adapters only once the view exists; books pushed earlier
 * are drawn when onViewCreated replays them. Each button forwards its click to the activity's
 * listener, and the shelf is redrawn only on the next updateBookList call.
 */
package com.selrovex.selrovex.home

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.databinding.FragmentShelfBinding
import com.selrovex.selrovex.helper.BookFilterOption
import com.selrovex.selrovex.helper.BookSortOption
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnListItemChildClickListener
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Book
import timber.log.Timber

class ShelfFragment : Fragment(), AppConstants {

    private lateinit var binding: FragmentShelfBinding

    private var bookListAdapter: BookListAdapter? = null
    private var bookShelfAdapter: BookShelfAdapter? = null

    /**
     * Books from the last updateBookList call; the list adapter holds this very list, while the
     * shelf adapter gets a padded copy.
     */
    private val mDataset: MutableList<Book> = mutableListOf()
    private var sortBy: BookSortOption = BookSortOption.BY_RECENTLY_ADDED_FIRST
    private var filterBy: BookFilterOption = BookFilterOption.ALL
    /**
     * False until onViewCreated; while false, updateBookList only stores items and draws nothing.
     */
    private var isCreated: Boolean = false

    private var onClickListener: View.OnClickListener? = null
    private var onItemClickCallback: RecyclerAdapterItemClickListener? = null
    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    private var onListItemChildClickListener: OnListItemChildClickListener? = null
    private var mContext: Context? = null

    /**
     * Reread from preferences in init and on every drawing update, so it can lag behind the toggle
     * button.
     */
    private var bookshelfStyle = AppConstants.BOOKSHELF_STYLE_SHELVES

    private var preferences: SharedPreferences? = null


    private fun init() {
        // Runs before isCreated is set, so it only re-copies mDataset and draws nothing.
        updateBookList(mDataset)
        bookshelfStyle = preferences!!.getInt(mContext!!.getString(R.string.app_settings_bookshelf_style), AppConstants.BOOKSHELF_STYLE_SHELVES)

        // The icon shows the style a click switches to: the grid icon while in list mode, the list
        // icon while in shelf mode.
        if (bookshelfStyle == AppConstants.BOOKSHELF_STYLE_LIST) {
            binding.displayAsButton.setImageResource(R.drawable.ic_grid)
        } else {
            binding.displayAsButton.setImageResource(R.drawable.ic_listblue)
        }



        // Only the stored preference and the icon change here; the bookshelfStyle field and the
        // layout catch up when updateBookList is next called.
        binding.displayAsButton.setOnClickListener {
            if (bookshelfStyle == AppConstants.BOOKSHELF_STYLE_LIST) {
                preferences!!.edit().putInt(mContext!!.getString(R.string.app_settings_bookshelf_style), AppConstants.BOOKSHELF_STYLE_SHELVES).apply()
                binding.displayAsButton.setImageResource(R.drawable.ic_listblue)
            } else {
                preferences!!.edit().putInt(mContext!!.getString(R.string.app_settings_bookshelf_style), AppConstants.BOOKSHELF_STYLE_LIST).apply()
                binding.displayAsButton.setImageResource(R.drawable.ic_grid)
            }
            Timber.i("Updating book list due to layout change request")
            // Passes the button view to the activity's listener.
            onClickListener!!.onClick(it)

        }


        // The sort button goes straight to the activity's listener, with no logging.
        binding.sortItemsByButton.setOnClickListener(onClickListener)

        binding.filterItemsByButton.setOnClickListener {
            Timber.i("Filter books button clicked")
            onClickListener!!.onClick(it)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentShelfBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        // Set after init so init's own update stays a plain copy; books pushed before the view
        // existed are drawn now, and an empty set leaves the RecyclerView without an adapter.
        isCreated = true
        if (mDataset.size > 0) {
            updateBookList(mDataset)
        }
        // Called last, so the activity can safely call the setters or updateBookList from this
        // callback.
        onFragmentCreatedCallback!!.onFragmentCreated(this)
    }


    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
        try {
            // A host missing any of the four interfaces makes a cast throw, and that
            // ClassCastException is rethrown with a clearer message.
            onClickListener = activity as View.OnClickListener?
            onItemClickCallback = activity as RecyclerAdapterItemClickListener?
            onFragmentCreatedCallback = activity as OnSupportFragmentCreatedListener?
            onListItemChildClickListener = activity as OnListItemChildClickListener?
            preferences = context.getSharedPreferences(getString(R.string.app_settings_prefs), Context.MODE_PRIVATE)
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement OnClickListener & OnItemClickListener")
        }
    }


    fun setSelectedFilterOption(filterBy: BookFilterOption) {
        this.filterBy = filterBy
        // Needs the binding, so calling it before onCreateView throws
        // UninitializedPropertyAccessException.
        binding.filterItemsByButtonText.setText(filterBy.displayStringId)
    }

    fun setSelectedSortOption(sortBy: BookSortOption) {
        this.sortBy = sortBy
        binding.sortItemsByButtonText.setText(sortBy.displayStringId)
    }

    fun updateBookList(items: List<Book>) {
        Timber.i("updateBookList(${items.size})")
        // Copy first: items may be mDataset itself
        val newItems = items.toList()
        mDataset.clear();
        mDataset.addAll(newItems);
        if (isCreated) {
            // Re-read on every update, so a style written by the toggle button takes effect on the
            // next call; BOOKSHELF_STYLE_SHELVES (grid) is the default when nothing is stored.
            bookshelfStyle = preferences!!.getInt(mContext!!.getString(R.string.app_settings_bookshelf_style), AppConstants.BOOKSHELF_STYLE_SHELVES)
            when (bookshelfStyle) {
                AppConstants.BOOKSHELF_STYLE_LIST -> {
                    if (bookListAdapter == null){
                        // Created once around mDataset itself, so later clear and addAll calls
                        // reach it through notifyDataSetChanged.
                        bookListAdapter = BookListAdapter(requireActivity(), mDataset, "shelf", onListItemChildClickListener)
                    }
                    // The layout manager and adapter are set again on every call, so switching
                    // styles reuses the same RecyclerView.
                    binding.localBookList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    binding.localBookList.adapter = bookListAdapter
                    bookListAdapter!!.setOnItemClickListener(onItemClickCallback!!)
                    bookListAdapter!!.notifyDataSetChanged()
                    binding.localBookList.setPadding(0, AppUtils.dpToPx(binding.localBookList, 15f), 0, AppUtils.dpToPx(binding.localBookList, 20f))
                }
                AppConstants.BOOKSHELF_STYLE_SHELVES -> {
                    val itemsCopy = mutableListOf<Book>()
                    itemsCopy.addAll(mDataset)
                    val minSize = 12
                    val columns = 3
                    // Pad with dummy books so the shelf has at least minSize slots and only full rows
                    if (itemsCopy.size < minSize){
                        val diff = minSize - itemsCopy.size
                        for (index in 0 until diff){
                            itemsCopy.add(Book.newDummy())
                        }
                    } else if (itemsCopy.size % columns != 0) {
                        // With 14 books, 14 % 3 = 2, so one dummy makes 15, five full rows; 5
                        // books instead get 7 dummies to reach 12.
                        val diff = columns - itemsCopy.size % columns
                        for (index in 0 until diff){
                            itemsCopy.add(Book.newDummy())
                        }
                    }

                    if (bookShelfAdapter == null){
                        // Built once; later calls hand the existing adapter a freshly padded list.
                        bookShelfAdapter = BookShelfAdapter(mContext!!, itemsCopy, "vertical_shelf")
                    } else {
                        bookShelfAdapter!!.setItems(itemsCopy)
                    }
                    binding.localBookList.layoutManager = GridLayoutManager(context, columns)
                    binding.localBookList.adapter = bookShelfAdapter
                    bookShelfAdapter!!.setOnItemClickListener(onItemClickCallback!!)
                    bookShelfAdapter!!.notifyDataSetChanged()
                    // The shelf has no top padding, unlike the 15 dp top and 20 dp bottom padding
                    // of the list.
                    binding.localBookList.setPadding(0, AppUtils.dpToPx(binding.localBookList, 0f), 0, 0)

                }
            }

        }
    }

    /**
     * Lets the activity tell whether updateBookList will draw or only store the books.
     */
    fun isCreated() = isCreated

}
