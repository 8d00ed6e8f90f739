/*
 * Shows a four-tab pager of child list fragments and feeds each child with lists held in
 * AllBooksFragmentViewModel. Lists reach a child either from the view model's LiveData observers
 * or from tab selection, but only once both this fragment and that child report being created.
 * Until then, a per-list "data available" flag records that the view model already holds the data,
 * and onFragmentCreated pushes it when the child reports in. The host activity must implement both
 * listener interfaces: onAttach casts to them, and onViewCreated notifies the activity once init
 * has run. Connection callbacks show or hide the content that needs the internet.
 */
package com.selrovex.selrovex.home.all_books

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.FragmentAllBooksBinding
import com.selrovex.selrovex.interfaces.BookOpenRequestedListener
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.objects.Author
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCollection
import com.selrovex.selrovex.objects.Category
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber

class AllBooksFragment : Fragment() {

    private lateinit var binding: FragmentAllBooksBinding


    /**
     * Titles are read by position in the TabLayoutMediator callback, so their order must match the
     * order of the fragments handed to the pager adapter.
     */
    private val tabTitles = ArrayList<String>()

    private var onFragmentCreatedCallback: OnSupportFragmentCreatedListener? = null
    private var bookOpenRequestedListener: BookOpenRequestedListener? = null

    /**
     * These references are replaced by whichever instance calls onFragmentCreated, so they may
     * point at a different object than the one created in init.
     */
    private var forYouFragment: ForYouFragment? = null
    private var categoriesFragment: CategoriesFragment? = null
    private var authorsFragment: AuthorsFragment? = null
    private var bookCollectionsFragment: BookCollectionsFragment? = null

    /**
     * Each flag marks a view model list that is ready but may not have reached its child yet. It
     * is set in tabSelected when the child is not created, and set by the observers from the
     * negated result of an update call. onFragmentCreated reads the flags to push the cached
     * lists.
     */
    private var featuredBooksDataAvailable = false
    private var popularBooksDataAvailable = false
    private var newBooksDataAvailable = false
    private var categoriesDataAvailable = false
    private var authorsDataAvailable = false
    private var bookCollectionsDataAvailable = false

    private lateinit var allBooksViewModel: AllBooksFragmentViewModel

    /**
     * Becomes true only after init in onViewCreated, and no shown code resets it. It gates the
     * pushes to children, the loading dialogs and the visibility changes that touch binding.
     */
    var isCreated = false
        private set


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment with ViewModelProvider(this), so the lists stay in the view
        // model rather than in the binding or in the children.
        allBooksViewModel =
            ViewModelProvider(this).get(AllBooksFragmentViewModel::class.java)
        binding = FragmentAllBooksBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // init runs before isCreated is set, so its call to displayListLoadingDialogsIfNecessary
        // does nothing on the first pass. Observers registered inside init will see isCreated as
        // true by the time they deliver.
        init()
        isCreated = true
        // Never null here, because onAttach either assigns both listeners or throws.
        onFragmentCreatedCallback!!.onFragmentCreated(this)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement both interfaces makes these casts throw. The
            // exception is rethrown with a message naming the activity.
            onFragmentCreatedCallback = activity as OnSupportFragmentCreatedListener
            bookOpenRequestedListener = activity as BookOpenRequestedListener
        } catch (castException: ClassCastException) {
            /** The activity does not implement the listener.  */
            throw ClassCastException("${requireActivity()} must implement required interfaces")
        }
    }


    private fun init() {

        displayListLoadingDialogsIfNecessary()

        // Sets the visibility from the network state at init time only. Later changes arrive
        // through connectionLost and connectionGained.
        if (NetworkUtil.isNetworkConnected) {
            binding.contentWithRequiredInternet.visibility = View.VISIBLE
        } else {
            binding.contentWithRequiredInternet.visibility = View.GONE
        }

        tabTitles.add(getString(R.string.all_books_tab_for_you))
        tabTitles.add(getString(R.string.category_tab_categories))
        tabTitles.add(getString(R.string.category_tab_collections))
        tabTitles.add(getString(R.string.category_tab_authors))

        //initialize fragments
        val fragments: ArrayList<Fragment> = ArrayList()
        // Pages are added in the order For you, categories, collections, authors, which is the
        // order of the positions 0 to 3 handled in tabSelected.
        forYouFragment = ForYouFragment()
        fragments.add(forYouFragment!!)
        categoriesFragment = CategoriesFragment()
        fragments.add(categoriesFragment!!)
        bookCollectionsFragment = BookCollectionsFragment()
        fragments.add(bookCollectionsFragment!!)
        authorsFragment = AuthorsFragment()
        fragments.add(authorsFragment!!)

        val pagerAdapter = FragmentViewPagerAdapter(fragments, this)
        binding.entitiesViewPager.adapter = pagerAdapter
        // With swiping disabled, pages change only through the tab row, so every page change
        // passes through the tab listener and tabSelected.
        binding.entitiesViewPager.isUserInputEnabled = false
        // A limit of 4 covers the other three pages, so ViewPager2 builds all four children
        // eagerly instead of waiting for them to be shown.
        binding.entitiesViewPager.offscreenPageLimit = 4

        // Must follow creation of the child fields, which the observers read. It also needs
        // viewLifecycleOwner, which exists by the time onViewCreated runs.
        initViewModel()


        val tabLayoutMediator = TabLayoutMediator(
            binding.categoryTabsLayout,
            binding.entitiesViewPager
        ) { tab: TabLayout.Tab, position: Int ->
            if (tabTitles.size >= position + 1) {
                // Positions past the end of tabTitles leave the tab without text instead of
                // throwing.
                tab.text = tabTitles[position]
            }
        }
        // The selection listener is added after attach, so the tab selected while the mediator
        // fills the tab row does not go through tabSelected.
        tabLayoutMediator.attach()


        binding.categoryTabsLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Timber.i("onTabSelected %s@%s", tab.text, tab.position)
                tabSelected(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Re-tapping the current tab reruns the loading logic, which retries any list that
                // is still empty.
                onTabSelected(tab)
            }
        })


    }

    /**
     * For the child at the tab's position: if it is created, show its loading dialog, then for
     * each list the child still lacks, either fetch it when the view model's list is empty or push
     * the cached one. If the child is not created, fetch the empty lists, or set the matching flag
     * so onFragmentCreated pushes them later. Every branch uses value!!, so the view model's
     * LiveData must already hold non-null lists. For example, tapping tab 1 before
     * CategoriesFragment is created, with 12 categories cached, sets categoriesDataAvailable to
     * true and fetches nothing.
     */
    private fun tabSelected(tab: TabLayout.Tab) {

        when (tab.position) {
            0 -> {

                if (forYouFragment?.isCreated == true) {
                    forYouFragment!!.setListLoadingDialogIfNecessary()
                    if (forYouFragment!!.featuredBooks.isEmpty()) {
                        if (allBooksViewModel.featuredBooks.value!!
                                .isEmpty()
                        ) {
                            // Loads run in the activity's lifecycleScope, while the view model's
                            // init is started with this fragment's scope.
                            allBooksViewModel.updateFeaturedBooks(requireActivity().lifecycleScope)
                        } else {
                            forYouFragment!!.updateFeaturedBooks(allBooksViewModel.featuredBooks.value!!)
                        }
                    }

                    if (forYouFragment!!.popularBooks.isEmpty()) {
                        if (allBooksViewModel.popularBooks.value!!
                                .isEmpty()
                        ) {
                            allBooksViewModel.updateMostPopularBooks(requireActivity().lifecycleScope)
                        } else {
                            forYouFragment!!.updatePopularBooks(allBooksViewModel.popularBooks.value!!)
                        }
                    }

                    if (forYouFragment!!.newBooks.isEmpty()) {
                        if (allBooksViewModel.newBooks.value!!
                                .isEmpty()
                        ) {
                            allBooksViewModel.updateNewBooks(requireActivity().lifecycleScope)
                        } else {
                            forYouFragment!!.updateNewBooks(allBooksViewModel.newBooks.value!!)
                        }
                    }


                } else {

                    if (allBooksViewModel.featuredBooks.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateFeaturedBooks(requireActivity().lifecycleScope)
                    } else {
                        // The data is already cached, so instead of fetching again the flag lets
                        // onFragmentCreated deliver it to ForYouFragment.
                        featuredBooksDataAvailable = true
                    }
                    if (allBooksViewModel.popularBooks.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateMostPopularBooks(requireActivity().lifecycleScope)
                    } else {
                        popularBooksDataAvailable = true
                    }
                    if (allBooksViewModel.newBooks.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateNewBooks(requireActivity().lifecycleScope)
                    } else {
                        newBooksDataAvailable = true

                    }

                }

            }
            1 -> {


                // The safe call makes a null categoriesFragment fall through to the branch for a
                // child that is not created.
                if (categoriesFragment?.isCreated == true) {
                    categoriesFragment!!.setListLoadingDialogIfNecessary()
                    if (categoriesFragment!!.categories.isEmpty()) {
                        if (allBooksViewModel.categories.value!!
                                .isEmpty()
                        ) {
                            allBooksViewModel.updateCategoriesList(requireActivity().lifecycleScope)
                        } else {
                            categoriesFragment!!.updateCategories(allBooksViewModel.categories.value!!)
                        }
                    } else {
                        Timber.i("categoriesFragment data is not empty")
                    }
                } else {

                    Timber.i("categoriesFragment not yet created")

                    if (allBooksViewModel.categories.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateCategoriesList(requireActivity().lifecycleScope)
                    } else {
                        Timber.i("categories data is ready")
                        categoriesDataAvailable = true
                    }

                }

            }

            2 -> {


                if (bookCollectionsFragment?.isCreated == true) {
                    bookCollectionsFragment!!.setListLoadingDialogIfNecessary()
                    if (bookCollectionsFragment!!.collections.isEmpty()) {
                        if (allBooksViewModel.bookCollections.value!!
                                .isEmpty()
                        ) {
                            allBooksViewModel.updateBookCollectionsList(requireActivity().lifecycleScope)
                        } else {
                            bookCollectionsFragment!!.updateBookCollections(allBooksViewModel.bookCollections.value!!)
                        }
                    }
                } else {
                    if (allBooksViewModel.bookCollections.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateBookCollectionsList(requireActivity().lifecycleScope)
                    } else {
                        bookCollectionsDataAvailable = true
                    }
                }

            }

            3 -> {

                if (authorsFragment?.isCreated == true) {
                    authorsFragment!!.setListLoadingDialogIfNecessary()
                    if (authorsFragment!!.authors.isEmpty()) {
                        if (allBooksViewModel.authors.value!!
                                .isEmpty()
                        ) {
                            allBooksViewModel.updateAuthorsList(requireActivity().lifecycleScope)
                        } else {
                            authorsFragment!!.updateAuthors(allBooksViewModel.authors.value!!)
                        }
                    }
                } else {

                    if (allBooksViewModel.authors.value!!
                            .isEmpty()
                    ) {
                        allBooksViewModel.updateAuthorsList(requireActivity().lifecycleScope)
                    } else {
                        authorsDataAvailable = true
                    }

                }


            }

        }

    }


    private fun initViewModel() {

        // Registered with the view lifecycle as owner, so LiveData delivers only once it is started,
        // after onViewCreated has set isCreated.
        allBooksViewModel.featuredBooks.observe(viewLifecycleOwner) { books ->
            if (books != null && forYouFragment != null) {
                // The stored flag is the negation of what ForYouFragment's update returns. The
                // update is called without checking that the child is created, unlike the private
                // wrappers used for the other lists.
                featuredBooksDataAvailable = !forYouFragment!!.updateFeaturedBooks(books)
            }
        }
        allBooksViewModel.featuredBooksLoadError.observe(viewLifecycleOwner) { errorMsg ->
            if (errorMsg != null && forYouFragment != null) {
                // A load error only hides the featured list, and only in a created child. The
                // error text itself is not shown.
                if (forYouFragment!!.isCreated) forYouFragment!!.togleFeaturedBooksListVisibility(
                    false
                )
            }
        }

        allBooksViewModel.popularBooks.observe(viewLifecycleOwner) { books ->
            if (books != null && forYouFragment != null) {
                popularBooksDataAvailable = !forYouFragment!!.updatePopularBooks(books)
            }
        }

        allBooksViewModel.popularBooksLoadError.observe(viewLifecycleOwner) { errorMsg ->
            if (errorMsg != null && forYouFragment != null) {
                if (forYouFragment!!.isCreated) forYouFragment!!.toglePopularBooksListVisibility(
                    false
                )
            }
        }

        allBooksViewModel.newBooks.observe(viewLifecycleOwner) { books ->
            if (books != null && forYouFragment != null) {
                newBooksDataAvailable = !forYouFragment!!.updateNewBooks(books)
            }
        }

        allBooksViewModel.newBooksLoadError.observe(viewLifecycleOwner) { errorMsg ->
            if (errorMsg != null && forYouFragment != null) {
                if (forYouFragment!!.isCreated) forYouFragment!!.togleNewBooksListVisibility(false)
            }
        }

        allBooksViewModel.categories.observe(viewLifecycleOwner) { categories ->
            if (categories != null) {
                // updateCategories returns false whenever this fragment or the child is not yet
                // created, which makes the flag true. The list then waits for onFragmentCreated.
                // An empty list still passes through here.
                categoriesDataAvailable = !updateCategories(categories = categories)
            }
        }

        allBooksViewModel.authors.observe(viewLifecycleOwner) { authors ->
            Timber.i("Received updated authors list %s", authors?.size)
            // Empty author lists are ignored, so clearing the view model does not blank an authors
            // list already shown.
            if (authors != null && authors.isNotEmpty()) {
                authorsDataAvailable = !updateAuthors(authors = authors)
            }
        }

        allBooksViewModel.authorsLoadError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                // Author and collection load errors are only logged; the children are not told.
                Timber.e("Authors load error: %s", error)
            }
        }

        allBooksViewModel.bookCollections.observe(viewLifecycleOwner) { collections ->
            Timber.i("Received updated book collections list %s", collections?.size)
            if (collections != null && collections.isNotEmpty()) {
                // As with authors, an empty collection list is skipped and the child keeps its
                // current data.
                bookCollectionsDataAvailable = !updateBookCollections(bookCollections = collections)
            }
        }

        allBooksViewModel.bookCollectionsLoadError.observe(viewLifecycleOwner) { error ->
            if (error != null) {
                Timber.e("Book collections load error: %s", error)
            }
        }


        // Started only after every observer is registered, with this fragment's own
        // lifecycleScope.
        allBooksViewModel.init(lifecycleScope)
    }


    /**
     * Empties four of the view model lists; new books and collections are left as they are. With
     * the lists empty, the next tab selection refetches them. The category observer also forwards
     * the empty list to the child, while the authors observer ignores it.
     */
    fun clearData() {
        allBooksViewModel.featuredBooks.value = ArrayList()
        allBooksViewModel.popularBooks.value = ArrayList()
        allBooksViewModel.categories.value = ArrayList()
        allBooksViewModel.authors.value = ArrayList()
    }

    /**
     * Refreshes the three For you rows and categories. Authors and collections reload on tab
     * selection when empty.
     */
    fun updateData() {
        // Loading dialogs are requested before the four loads start, and only take effect once
        // isCreated is true.
        displayListLoadingDialogsIfNecessary()
        allBooksViewModel.updateFeaturedBooks(requireActivity().lifecycleScope)
        allBooksViewModel.updateMostPopularBooks(requireActivity().lifecycleScope)
        allBooksViewModel.updateNewBooks(requireActivity().lifecycleScope)
        allBooksViewModel.updateCategoriesList(requireActivity().lifecycleScope)
    }

    fun updateBookInLists(book: Book) {
        // Delegates to the view model; any list it changes reaches the children through the
        // observers registered in initViewModel.
        allBooksViewModel.updateBookInLists(book)
    }

    /**
     * Returns false without forwarding when either fragment is not yet created. The observer turns
     * that false into a pending flag for onFragmentCreated.
     */
    private fun updateCategories(categories: List<Category>): Boolean {
        if (isCreated && categoriesFragment != null && categoriesFragment!!.isCreated) {
            return categoriesFragment!!.updateCategories(categories)
        }
        return false
    }

    private fun updateAuthors(authors: List<Author>): Boolean {
        Timber.i(
            "isCreated = %s && authorsFragment!==null = %s && authorsFragment.isCreated = %s",
            isCreated, authorsFragment != null, authorsFragment?.isCreated
        )
        // Logs each of the three conditions separately so a skipped update can be traced to the
        // failing one.
        if (isCreated && authorsFragment != null && authorsFragment!!.isCreated) {
            return authorsFragment!!.updateAuthors(authors)
        }
        return false
    }

    private fun updateBookCollections(bookCollections: List<BookCollection>): Boolean {
        Timber.i(
            "isCreated = %s && bookCollectionsFragment!==null = %s && bookCollectionsFragment.isCreated = %s",
            isCreated, bookCollectionsFragment != null, bookCollectionsFragment?.isCreated
        )
        if (isCreated && bookCollectionsFragment != null && bookCollectionsFragment!!.isCreated) {
            // Returns the child's own result, which the collections observer negates into
            // bookCollectionsDataAvailable.
            return bookCollectionsFragment!!.updateBookCollections(bookCollections)
        }
        return false
    }

    /**
     * Reaches only the For you and categories children, and does nothing before isCreated is true.
     */
    fun displayListLoadingDialogsIfNecessary() {
        if (isCreated) {
            if (forYouFragment != null) forYouFragment!!.setListLoadingDialogIfNecessary()
            if (categoriesFragment != null) categoriesFragment!!.setListLoadingDialogIfNecessary()
        }
    }


    fun connectionLost() {
        // The guard keeps binding from being read before onViewCreated has run and isCreated is
        // true.
        if (isCreated) {
            binding.contentWithRequiredInternet.visibility = View.GONE
        }
    }

    fun connectionGained() {
        if (isCreated) {
            binding.contentWithRequiredInternet.visibility = View.VISIBLE
        }
    }

    /**
     * Called when a child reports itself as created. The exact runtime class picks the branch, so
     * a subclass of a child type matches none of them. The stored reference is replaced with the
     * reporting instance, its loading dialog is requested, and each list whose flag is set is
     * pushed from the view model with value!!.
     */
    fun onFragmentCreated(fragment: Fragment) {

        Timber.i("FRAGMENT_CREATED %s", fragment::class.java.name)

        when (fragment::class.java) {
            ForYouFragment::class.java -> {
                forYouFragment = fragment as ForYouFragment
                if (forYouFragment != null) {
                    forYouFragment!!.setListLoadingDialogIfNecessary()
                    if (featuredBooksDataAvailable) {
                        // Pushes a list cached while the child was not ready. The flag is not
                        // cleared afterwards, so a later creation report pushes the same list
                        // again.
                        forYouFragment!!.updateFeaturedBooks(allBooksViewModel.featuredBooks.value!!)
                    }
                    if (popularBooksDataAvailable) {
                        forYouFragment!!.updatePopularBooks(allBooksViewModel.popularBooks.value!!)
                    }
                    if (newBooksDataAvailable) {
                        forYouFragment!!.updateNewBooks(allBooksViewModel.newBooks.value!!)
                    }
                }
            }

            AuthorsFragment::class.java -> {
                // Authors receive the cached list only when authorsDataAvailable was set by
                // tabSelected or by the authors observer.
                authorsFragment = fragment as AuthorsFragment
                if (authorsFragment != null) {
                    authorsFragment!!.setListLoadingDialogIfNecessary()
                    if (authorsDataAvailable) {
                        authorsFragment!!.updateAuthors(allBooksViewModel.authors.value!!)
                    }
                }
            }

            BookCollectionsFragment::class.java -> {
                bookCollectionsFragment = fragment as BookCollectionsFragment
                if (bookCollectionsFragment != null) {
                    bookCollectionsFragment!!.setListLoadingDialogIfNecessary()
                    if (bookCollectionsDataAvailable) {
                        bookCollectionsFragment!!.updateBookCollections(allBooksViewModel.bookCollections.value!!)
                    }
                }
            }

            CategoriesFragment::class.java -> {
                categoriesFragment = fragment as CategoriesFragment
                if (categoriesFragment != null) {
                    categoriesFragment!!.setListLoadingDialogIfNecessary()
                    if (categoriesDataAvailable) {
                        // The push uses the view model's current value rather than the list that
                        // set the flag, so it sends the latest categories held there.
                        categoriesFragment!!.updateCategories(allBooksViewModel.categories.value!!)
                    }
                }
            }

        }


    }


}
