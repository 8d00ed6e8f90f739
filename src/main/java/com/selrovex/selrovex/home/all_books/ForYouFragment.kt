/*
 * Shows a home feed of three horizontal book rows (featured, popular and new) that a host fills
 * once the view exists. onAttach takes the host as the book-open and fragment-created listener.
 * onViewCreated sets isCreated, tells the host, and wires the "more" links. Each update method
 * copies the given books into its backing list, builds that row's adapter when needed and hides
 * the row's loading indicator. Every public method does nothing, or returns false, until isCreated
 * is true.
 */
package com.selrovex.selrovex.home.all_books

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovex.selrovex.databinding.FragmentForYouBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.BookOpenRequestedListener
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.HorizontalBookListAdapter
import com.selrovex.selrovex.objects.Book

class ForYouFragment : Fragment() {
    private lateinit var binding: FragmentForYouBinding

    private var bookOpenRequestedListener: BookOpenRequestedListener? = null
    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    /**
     * Backing lists shared by reference with the row adapters. Updates change them in place, so
     * their contents persist through empty updates and decide which loading indicators
     * setListLoadingDialogIfNecessary shows.
     */
    val featuredBooks: MutableList<Book> = mutableListOf()
    val popularBooks: MutableList<Book> = mutableListOf()
    val newBooks: MutableList<Book> = mutableListOf()

    /**
     * Set in onViewCreated and checked first by every public method, because binding is lateinit
     * and reading it before onCreateView would throw.
     */
    var isCreated: Boolean = false
        private set

    /**
     * Null until the first non-empty update for that row, then kept so that later updates only
     * notify it.
     */
    private var featuredBookListAdapter: HorizontalBookListAdapter? = null
    private var popularBookListAdapter: HorizontalBookListAdapter? = null
    private var newBookListAdapter: HorizontalBookListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement both interfaces; a failed cast is rethrown with a
            // message naming the activity.
            bookOpenRequestedListener = activity as BookOpenRequestedListener
            onFragmentCreatedCallback = context as OnSupportFragmentCreatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement required interfaces")
        }
    }

    // Inflate the layout for this fragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentForYouBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before the callback so that a host filling the rows from onFragmentCreated gets past
        // the isCreated check in the update methods.
        isCreated = true
        onFragmentCreatedCallback!!.onFragmentCreated(this)
        init()
    }

    /**
     * Wires the "more" links to open the full book list screens.
     */
    private fun init() {
        binding.moreFeaturedBooksLink.setOnClickListener { ActivityOpenHelper.openFeaturedBooksListActivity(requireActivity()) }
        binding.morePopularBooksLink.setOnClickListener { ActivityOpenHelper.openMostPopularBooksListActivity(requireActivity()) }
        binding.moreNewBooksLink.setOnClickListener { ActivityOpenHelper.openNewBooksListActivity(requireActivity()) }
    }

    /**
     * Returns true only when the row was filled. It returns false if the view is not created yet
     * or books is empty, and an empty list leaves the previous list, adapter and indicator as they
     * were. Example: before onViewCreated any call returns false. Afterwards,
     * updateFeaturedBooks(listOf(a, b)) shows the section, makes featuredBooks [a, b] and returns
     * true. A following call with an empty list returns false and keeps [a, b].
     */
    fun updateFeaturedBooks(books: List<Book>): Boolean {
        if (!isCreated) {
            return false
        }
        if (books.isNotEmpty()) {
            togleFeaturedBooksListVisibility(true)
            // Cleared and refilled rather than replaced, because the adapter keeps a reference to
            // this same list.
            featuredBooks.clear()
            featuredBooks.addAll(books)
            // The layout manager, adapter and click listener are set up only on the first
            // non-empty update after the view is created. Later updates only refill the list and notify.
            if (featuredBookListAdapter == null || binding.featuredBooksRecyclerView.adapter == null) {
                binding.featuredBooksRecyclerView.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                featuredBookListAdapter = HorizontalBookListAdapter(featuredBooks, "featured_books")
                featuredBookListAdapter?.setOnItemClickListener(object : RecyclerAdapterItemClickListener {
                    override fun onListItemClick(adapterTag: String, position: Int) {
                        // The position indexes featuredBooks directly, which lines up with the
                        // adapter because both read the same list.
                        bookOpenRequestedListener!!.bookOpenRequested(featuredBooks[position])
                    }
                })
                binding.featuredBooksRecyclerView.adapter = featuredBookListAdapter
            }
            // Needed on every path: the list was changed in place, so an existing adapter would
            // otherwise show stale items.
            featuredBookListAdapter!!.notifyDataSetChanged()
            binding.loadingIndicatorFeaturedBooks.visibility = View.GONE
            binding.featuredBooksRecyclerView.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Same contract as updateFeaturedBooks, applied to the popular row and popularBooks.
     */
    fun updatePopularBooks(books: List<Book>): Boolean {
        if (!isCreated) {
            return false
        }
        if (books.isNotEmpty()) {
            toglePopularBooksListVisibility(true)
            popularBooks.clear()
            popularBooks.addAll(books)

            if (popularBookListAdapter == null || binding.popularBooksRecyclerView.adapter == null) {
                binding.popularBooksRecyclerView.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                popularBookListAdapter = HorizontalBookListAdapter(popularBooks, "popular_books")
                popularBookListAdapter?.setOnItemClickListener(object : RecyclerAdapterItemClickListener {
                    override fun onListItemClick(adapterTag: String, position: Int) {
                        bookOpenRequestedListener!!.bookOpenRequested(popularBooks[position])
                    }
                })
                binding.popularBooksRecyclerView.adapter = popularBookListAdapter
            }
            // notify the adapter regardless of what logic was done as the data set can change
            popularBookListAdapter!!.notifyDataSetChanged()
            binding.loadingIndicatorPopularBooks.visibility = View.GONE
            binding.popularBooksRecyclerView.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Same contract as updateFeaturedBooks, applied to the new-books row and newBooks.
     */
    fun updateNewBooks(books: List<Book>): Boolean {
        if (!isCreated) {
            return false
        }
        if (books.isNotEmpty()) {
            togleNewBooksListVisibility(true)
            newBooks.clear()
            newBooks.addAll(books)
            if (newBookListAdapter == null || binding.newBooksRecyclerView.adapter == null) {
                binding.newBooksRecyclerView.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                newBookListAdapter = HorizontalBookListAdapter(newBooks, "new_books")
                newBookListAdapter?.setOnItemClickListener(object : RecyclerAdapterItemClickListener {
                    override fun onListItemClick(adapterTag: String, position: Int) {
                        bookOpenRequestedListener!!.bookOpenRequested(newBooks[position])
                    }
                })
                binding.newBooksRecyclerView.adapter = newBookListAdapter
            }
            newBookListAdapter!!.notifyDataSetChanged()
            binding.loadingIndicatorNewBooks.visibility = View.GONE
            binding.newBooksRecyclerView.visibility = View.VISIBLE
            return true
        }
        return false
    }

    /**
     * Only turns indicators on. Each one is turned off only by a successful update of its row, so
     * a row that never receives books keeps showing its indicator.
     */
    fun setListLoadingDialogIfNecessary() {
        if (!isCreated) {
            return
        }
        //if any of the 3 lists is empty show that the feed is loading
        if (featuredBooks.isEmpty()) {
            binding.loadingIndicatorFeaturedBooks.visibility = View.VISIBLE
        }
        if (popularBooks.isEmpty()) {
            binding.loadingIndicatorPopularBooks.visibility = View.VISIBLE
        }
        if (newBooks.isEmpty()) {
            binding.loadingIndicatorNewBooks.visibility = View.VISIBLE
        }
    }

    /**
     * Shows or removes the whole featured section, and GONE takes up no layout space. A successful
     * updateFeaturedBooks always makes the section visible again.
     */
    fun togleFeaturedBooksListVisibility(visible: Boolean) {
        if (!isCreated) {
            return
        }
        if (visible) {
            binding.featuredBooksListSection.visibility = View.VISIBLE
        } else {
            binding.featuredBooksListSection.visibility = View.GONE
        }
    }

    /**
     * Same as togleFeaturedBooksListVisibility, for the popular section.
     */
    fun toglePopularBooksListVisibility(visible: Boolean) {
        if (!isCreated) {
            return
        }
        if (visible) {
            binding.popularBooksListSection.visibility = View.VISIBLE
        } else {
            binding.popularBooksListSection.visibility = View.GONE
        }
    }

    /**
     * Same as togleFeaturedBooksListVisibility, for the new-books section.
     */
    fun togleNewBooksListVisibility(visible: Boolean) {
        if (!isCreated) {
            return
        }
        if (visible) {
            binding.newBooksListSection.visibility = View.VISIBLE
        } else {
            binding.newBooksListSection.visibility = View.GONE
        }
    }

}
