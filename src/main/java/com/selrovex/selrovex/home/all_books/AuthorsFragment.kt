/*
 * Shows a vertical list of authors for a host activity that must implement
 * OnSupportFragmentCreatedListener. The host is told when the view exists, and it then pushes data
 * through updateAuthors. That method copies the data into the fragment's own authors list, builds
 * the adapter on first use and refreshes it. Updates that arrive before onViewCreated are refused
 * with false, so callers must wait for the callback or retry. An empty list is shown as a loading
 * indicator instead of the recycler.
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

import com.selrovex.selrovex.adapters.AuthorListAdapter
import com.selrovex.selrovex.databinding.FragmentEntityListBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Author

import timber.log.Timber

class AuthorsFragment : Fragment() {
    private lateinit var binding: FragmentEntityListBinding

    /**
     * Set in onAttach and dereferenced with !! in onViewCreated, which relies on attach always
     * coming before view creation.
     */
    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    var isCreated: Boolean = false
        private set
    val authors = mutableListOf<Author>()
    private var authorsListAdapter: AuthorListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host without the interface fails here at attach time, with a message naming the
            // activity, rather than later in onViewCreated.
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
        // The flag is raised before the host is notified, so a host that calls updateAuthors from
        // inside onFragmentCreated has its data accepted instead of getting false.
        isCreated = true
        onFragmentCreatedCallback!!.onFragmentCreated(this)
        binding.showMoreLink.setOnClickListener {
            ActivityOpenHelper.openAuthorsListActivity(requireActivity())
        }
    }

    /**
     * Returns false and keeps nothing while the view is not created. Otherwise it replaces the
     * contents and returns true, so passing an empty list clears the list and brings back the
     * loading indicator.
     */
    fun updateAuthors(authors: List<Author>): Boolean {
        Timber.i("updateAuthors(%s)", authors.size)
        if (!isCreated) {
            return false
        }
        this.authors.clear()
        this.authors.addAll(authors)
        // Layout manager, adapter and click listener are wired on the first accepted update of each view.
        if (authorsListAdapter == null || binding.entityRecyclerView.adapter == null) {
            binding.entityRecyclerView.layoutManager = LinearLayoutManager(
                requireContext(), RecyclerView.VERTICAL, false,
            )
            authorsListAdapter = AuthorListAdapter(this.authors, "authors")
            authorsListAdapter?.setOnItemClickListener(object : RecyclerAdapterItemClickListener {
                override fun onListItemClick(adapterTag: String, position: Int) {
                    // Reads the fragment's list at click time, so position indexes into the latest
                    // accepted update.
                    val displayed = this@AuthorsFragment.authors
                    ActivityOpenHelper.openAuthorDetails(
                        requireActivity(), displayed[position].id, displayed[position]
                    )
                }
            })
            binding.entityRecyclerView.adapter = authorsListAdapter
        }
        authorsListAdapter!!.notifyDataSetChanged()
        setListLoadingDialogIfNecessary()
        return true
    }

    fun setListLoadingDialogIfNecessary() {
        if (isCreated) {
            if (authors.isEmpty()) {
                Timber.i("Showing loading indicators")
                binding.loadingIndicatorEntities.visibility = View.VISIBLE
                binding.entityRecyclerView.visibility = View.GONE
            } else {
                Timber.i("Hiding loading indicators")
                binding.loadingIndicatorEntities.visibility = View.GONE
                binding.entityRecyclerView.visibility = View.VISIBLE
            }
        }
    }
}
