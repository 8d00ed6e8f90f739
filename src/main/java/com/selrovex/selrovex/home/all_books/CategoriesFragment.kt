/*
 * Lists categories vertically with the show-more link hidden, so a tap can only open a single
 * category. The host activity must implement OnSupportFragmentCreatedListener and is told once the
 * view exists; it then supplies data through updateCategories. Unlike the other list fragments
 * here, an empty update is ignored: it returns false and leaves the current categories and their
 * visibility unchanged. Once a non-empty update has been accepted, this method can no longer make
 * the list empty.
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

import com.selrovex.selrovex.adapters.CategoryListAdapter
import com.selrovex.selrovex.databinding.FragmentEntityListBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.objects.Category

import timber.log.Timber

class CategoriesFragment : Fragment() {
    private lateinit var binding: FragmentEntityListBinding

    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    var isCreated: Boolean = false
        private set
    val categories = mutableListOf<Category>()
    private var categoriesListAdapter: CategoryListAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Casts the hosting activity rather than the context parameter; a missing interface
            // surfaces as a ClassCastException that names the activity.
            onFragmentCreatedCallback = activity as OnSupportFragmentCreatedListener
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
        // Marked as created before the host callback, so data pushed from that callback is
        // accepted.
        isCreated = true
        onFragmentCreatedCallback!!.onFragmentCreated(this)
        binding.showMoreLink.visibility = View.GONE
    }

    fun updateCategories(categories: List<Category>): Boolean {
        Timber.i("updateCategories(%s)", categories.size)
        if (!isCreated) {
            return false
        }
        // Empty input reaches the final return false, the same result as an update made before the
        // view exists, so the caller cannot tell the two cases apart by the return value.
        if (categories.isNotEmpty()) {
            this.categories.clear()
            this.categories.addAll(categories)
            // Wired once for each view: a recycler from a freshly inflated binding has no adapter,
            // and that triggers a rebuild.
            if (categoriesListAdapter == null || binding.entityRecyclerView.adapter == null) {
                binding.entityRecyclerView.layoutManager = LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false,
                )
                categoriesListAdapter = CategoryListAdapter(this.categories, "categories")
                categoriesListAdapter?.setOnItemClickListener(object :
                    RecyclerAdapterItemClickListener {
                    override fun onListItemClick(adapterTag: String, position: Int) {
                        // Looks up the fragment's current list at click time, so the position maps
                        // to the latest accepted categories.
                        ActivityOpenHelper.openCategoryDetails(
                            requireActivity(),
                            this@CategoriesFragment.categories[position],
                        )
                    }
                })
                binding.entityRecyclerView.adapter = categoriesListAdapter
            }
            categoriesListAdapter!!.notifyDataSetChanged()
            setListLoadingDialogIfNecessary()
            return true
        }
        return false
    }

    fun setListLoadingDialogIfNecessary() {
        if (isCreated) {
            if (categories.isEmpty()) {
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
