/*
 * Backs a view pager with a fixed list of already-created fragments; the page count is the list
 * size. getItem hands back the instance at that index instead of building a new one. Page titles
 * are chosen by the fragment's exact class. setPrimaryItem keeps a reference to the page currently
 * shown.
 */
package com.selrovex.selrovex.home

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.home.all_books.AllBooksFragment
import com.selrovex.selrovex.home.news.NewsFragment
import com.selrovex.selrovex.item_details.BookBookmarksFragment
import com.selrovex.selrovex.item_details.BookDescriptionFragment

/**
 * A [FragmentStatePagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(fm: FragmentManager?, private val fragmentList: List<Fragment>) : FragmentStatePagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Set only in setPrimaryItem below.
     */
    private var currentFragment: Fragment? = null

    /**
     * The same instance is returned each time for a position, so the list must not hold one
     * fragment twice.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return fragmentList[position]
    }

    override fun getCount(): Int {
        // Show total pages.
        return fragmentList.size
    }

    /**
     * The cast assumes every pager item is a Fragment, which holds here because getItem only
     * returns list entries.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        if (currentFragment != item) {
            currentFragment = item as Fragment
        }
        super.setPrimaryItem(container, position, item)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Matching is by exact class, so a subclass of any listed type falls through to the
        // default title.
        val fragmentType = fragmentList[position].javaClass

        return if (fragmentType == NewsFragment::class.java) {
            SelrovexApp.instance.getString(R.string.fragment_name_updates)
        } else if (fragmentType == ShelfFragment::class.java) {
            SelrovexApp.instance.getString(R.string.fragment_name_shelf)
        } else if (fragmentType == AllBooksFragment::class.java) {
            SelrovexApp.instance.getString(R.string.fragment_name_library)
        } else if (fragmentType == UserFragment::class.java) {
            SelrovexApp.instance.getString(R.string.fragment_name_user)
        } else if (fragmentType == BookDescriptionFragment::class.java) {
            SelrovexApp.instance.getString(R.string.string_fragment_title_description)
        } else if (fragmentType == BookBookmarksFragment::class.java) {
            SelrovexApp.instance.getString(R.string.string_fragment_title_content)
        } else {
            // PagerAdapter's default returns null, so pages of other types have no title.
            super.getPageTitle(position)
        }
    }
}
