/*
 * Feeds a ViewPager2 from a list of already-built fragment instances, which it hands out by
 * position. getTabName maps each page's exact fragment class to a title string through
 * SelrovexApp.instance.
 */
package com.selrovex.selrovex.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.item_details.BookBookmarksFragment
import com.selrovex.selrovex.item_details.BookDescriptionFragment
import com.selrovex.selrovex.item_details.BookDetailsFragment

class ItemDetailsFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    fragmentList: List<Fragment>?,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments: MutableList<Fragment> = mutableListOf()

    init {
        fragments.clear()
        // The !! makes a null list throw a NullPointerException during construction.
        fragments.addAll(fragmentList!!)
    }

    /**
     * Replaces the page list in place, and like the constructor it throws on null.
     */
    fun setFragments(fragmentList: List<Fragment>?) {
        fragments.clear()
        fragments.addAll(fragmentList!!)
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself rather than creating a new fragment.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getTabName(position: Int): String {
        val passedFragment = fragments[position]
        // Compares exact runtime classes, so a subclass of any listed fragment falls through to
        // the empty title.
        return when (passedFragment.javaClass) {
            BookDetailsFragment::class.java -> {
                SelrovexApp.instance.getString(R.string.string_fragment_title_book_details)
            }
            BookDescriptionFragment::class.java -> {
                SelrovexApp.instance.getString(R.string.string_fragment_title_description)
            }
            BookBookmarksFragment::class.java -> {
                SelrovexApp.instance.getString(R.string.string_fragment_title_content)
            }
            else -> {
                ""
            }
        }
    }
}
