/*
 * Points the search-and-pick sheet at the library search layout and its input.
 */
package com.selrovex.selrovex.library_membership_management

import com.selrovex.selrovex.R

class EditTextLibrariesResultsSpinnerFragment : EditTextResultsSpinnerFragment(R.layout.library_search_and_select_fragment_layout, R.id.librarySearchInput)
