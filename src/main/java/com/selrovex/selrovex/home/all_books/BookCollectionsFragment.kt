/*
 * Shows a vertical list of book collections and a link that opens the full collections screen. The
 * attaching context must implement OnSupportFragmentCreatedListener. Once the view is inflated,
 * the fragment marks itself created and notifies the host, which then feeds data through
 * updateBookCollections. That method copies the data into collections, wires the RecyclerView the
 * first time for each view, refreshes it and switches between spinner and list. Calls made before
 * onViewCreated are rejected and change nothing.
 */
package com.selrovex.selrovex.home.all_books

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrovex.selrovex.adapters.BookCollectionsListAdapter
import com.selrovex.selrovex.databinding.FragmentEntityListBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.BookCollection

import timber.log.Timber

class BookCollectionsFragment : Fragment() {
    private lateinit var binding: FragmentEntityListBinding

    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    /**
     * Set only to true, only in onViewCreated. It gates both updateBookCollections and the
     * indicator toggle, so neither touches binding before onCreateView has assigned it.
     */
    var isCreated: Boolean = false
        private set
    val collections = mutableListOf<BookCollection>()
    private var collectionsListAdapter: BookCollectionsListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            onFragmentCreatedCallback = context as OnSupportFragmentCreatedListener
        } catch (e: ClassCastException) {
            throw ClassCastException(requireActivity().toString() + " must implement required interfaces")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentEntityListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isCreated = true
        // Called after isCreated is set, so an update pushed from this callback is accepted.
        onFragmentCreatedCallback!!.onFragmentCreated(this)
        binding.showMoreLink.setOnClickListener {
            ActivityOpenHelper.openBookCollectionsListActivity(requireActivity())
        }
    }

    fun updateBookCollections(collections: List<BookCollection>): Boolean {
        Timber.i("updateBookCollections(%s)", collections.size)
        if (!isCreated) {
            return false
        }
        // Replaces rather than appends: an update of two collections after one of five leaves
        // exactly two.
        this.collections.clear()
        this.collections.addAll(collections)
        // The adapter is built lazily on the first accepted update of each view and reused
        // afterwards, with only notifyDataSetChanged below.
        if (collectionsListAdapter == null || binding.entityRecyclerView.adapter == null) {
            binding.entityRecyclerView.layoutManager = LinearLayoutManager(
                requireContext(), RecyclerView.VERTICAL, false
            )
            collectionsListAdapter =
                BookCollectionsListAdapter(this.collections, "book_collections")
            collectionsListAdapter?.setOnItemClickListener(object :
                RecyclerAdapterItemClickListener {
                override fun onListItemClick(adapterTag: String, position: Int) {
                    // Indexes the fragment's own list at click time rather than a captured copy.
                    ActivityOpenHelper.openBookCollectionDetails(
                        requireActivity(), this@BookCollectionsFragment.collections[position]
                    )
                }
            })
            binding.entityRecyclerView.adapter = collectionsListAdapter
        }
        collectionsListAdapter!!.notifyDataSetChanged()
        setListLoadingDialogIfNecessary()
        return true
    }

    /**
     * Public so the host can reapply it. An empty collections list reads as still loading, which
     * shows the indicator and hides the recycler; nothing happens before the view is created.
     */
    fun setListLoadingDialogIfNecessary() {
        if (isCreated) {
            if (collections.isEmpty()) {
                binding.loadingIndicatorEntities.visibility = View.VISIBLE
                binding.entityRecyclerView.visibility = View.GONE
            } else {
                binding.loadingIndicatorEntities.visibility = View.GONE
                binding.entityRecyclerView.visibility = View.VISIBLE
            }
        }
    }
}
