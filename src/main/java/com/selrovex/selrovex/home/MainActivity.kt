/*
 * Runs the home screen: a four-page pager with tabs for all books, the shelf of local books, news
 * and the user page, plus a custom action bar with search and a mini player bar. onCreate restores
 * the saved sort option into MainActivityViewModel and mirrors its local-book list into the shelf.
 * It then builds the pager through init, listens for connectivity changes, creates the download
 * notification channel and routes any deep link in the launching intent. onStart starts a Branch
 * session, which can route another deep link, and asks the server whether a newer app build
 * exists. Fragment fields start as the instances init creates and are replaced in
 * onFragmentCreated; several methods dereference them with !!, so init must run before those
 * methods.
 */
package com.selrovex.selrovex.home

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.multidex.MultiDex
import com.selrovex.selrovex.BuildConfig
import com.selrovex.selrovex.NetworkChangeReceiver
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.adapters.BookListAdapter
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.ActivityMainBinding
import com.selrovex.selrovex.databinding.MainActionBarLayoutBinding
import com.selrovex.selrovex.databinding.PlayerInappLayoutBinding
import com.selrovex.selrovex.helper.ActivityOpenHelper
import com.selrovex.selrovex.helper.BookFilterOption
import com.selrovex.selrovex.helper.BookSortOption
import com.selrovex.selrovex.home.all_books.AllBooksFragment
import com.selrovex.selrovex.home.all_books.AuthorsFragment
import com.selrovex.selrovex.home.all_books.BookCollectionsFragment
import com.selrovex.selrovex.home.all_books.CategoriesFragment
import com.selrovex.selrovex.home.all_books.ForYouFragment
import com.selrovex.selrovex.home.all_books.FragmentViewPagerAdapter
import com.selrovex.selrovex.home.news.NewsFragment
import com.selrovex.selrovex.home.news.NewsRepository
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.BookOpenRequestedListener
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.OnListItemChildClickListener
import com.selrovex.selrovex.interfaces.OnSupportFragmentCreatedListener
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.login.LoginActivity
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.AppVersionAndStatusEndpoints
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.Deeplink
import com.selrovex.selrovex.objects.NewsMessage
import com.selrovex.selrovex.player.AudioPlayerService
import com.selrovex.selrovex.player.PlayerActivity
import com.selrovex.selrovex.search.SearchActivity
import com.selrovex.selrovex.services.BookDownloadService
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.branch.referral.Branch
import java.util.Timer
import java.util.TimerTask
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Implements the listener interfaces so that its fragments and list adapters call back into it for
 * clicks, play buttons, fragment creation and book-open requests.
 */
class MainActivity : BaseActivity(), View.OnClickListener, AppConstants,
    OnSupportFragmentCreatedListener, RecyclerAdapterItemClickListener,
    OnListItemChildClickListener, BookOpenRequestedListener {
    /**
     * Debounce flag for opening item details. Both openItemDetails overloads set it and a Timer
     * clears it 500 ms later, on the timer's thread; while it is true, further open requests are
     * dropped.
     */
    private var clickTimeout = false

    /**
     * Set to this at the start of onCreate; being lateinit, any earlier read throws.
     */
    lateinit var mContext: Context
    /**
     * Holds a parsed deep link between parsing and routing. Both routing paths set it back to null
     * once the link is handled, so the same link is not acted on twice.
     */
    private var mDeeplinkData: Deeplink? = null

    //All Selrovex fragments
    private var shelfFragment: ShelfFragment? = null
    /**
     * Created in init and replaced in onFragmentCreated. onUserLogout, onResume, tab 0 and the
     * child-tab forwarding use !! on it, so it must be set before any of those run.
     */
    private var allBooksFragment: AllBooksFragment? = null
    /**
     * onResume calls showTrialActivationNotificationsUI on this with !!, so it must already be set
     * by then.
     */
    private var userFragment: UserFragment? = null
    private var newsFragment: NewsFragment? = null
    /**
     * The sort and filter dialogs are built lazily on the first button press and then reused, with
     * their selection refreshed from the view model.
     */
    private var localBooksSortSelectionFragment: LocalBooksSortSelectionFragment? = null
    private var localBooksFilterSelectionFragment: LocalBooksFilterSelectionFragment? = null

    private lateinit var viewModel: MainActivityViewModel

    /**
     * Copy of viewModel.localBooks, replaced in full on each emission. List click positions from
     * the shelf adapters index into this list.
     */
    private val booksLocal = mutableListOf<Book>()
    private val newsFeed = mutableListOf<NewsMessage>()
    /**
     * The order here defines the pager positions 0 to 3 that the tab-selection switch and
     * fragmentNames rely on.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * Set by the version check in onStart; it stays false if that request fails or returns
     * anything but 200.
     */
    private var appUpdateAvailable = false

    private lateinit var binding: ActivityMainBinding
    private lateinit var actionBarLayoutBinding: MainActionBarLayoutBinding
    private lateinit var playerBinding: PlayerInappLayoutBinding

    // Connectivity changes hide or show the all-books content.
    private val networkChangeReceiver = NetworkChangeReceiver(Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == AppConstants.NETWORK_STATUS_CONNECTED) allBooksFragment?.connectionGained()
        else allBooksFragment?.connectionLost()
        // Returning true marks the message as handled. Any what other than
        // NETWORK_STATUS_CONNECTED counts as a lost connection.
        true
    })

    /**
     * Clears the all-books lists when that fragment is created, then shows the login screen on
     * success or an alert on failure. It throws if allBooksFragment is still null.
     */
    override fun onUserLogout(success: Boolean) {
        val allBooksFragment = allBooksFragment!!
        if (allBooksFragment.isCreated) {
            allBooksFragment.clearData()
        }
        if (success) {
            showLoginScreen()
        } else {
            showAlertDialog("Logout failed!")
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Installs MultiDex once the base context is attached, which it needs before other classes
        // load.
        MultiDex.install(this)
    }

    /**
     * The order matters: the view model and its observer come first, then the binding, then init
     * (which needs playerBinding), then the receiver (which needs allBooksFragment), and the deep
     * link last.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.mContext = this

        val prefs = this.getSharedPreferences(
            getString(R.string.app_settings_prefs),
            MODE_PRIVATE
        )

        // Falls back to sort option id 1 when no choice was saved yet; the sort dialog's callback
        // writes this key.
        val bookSortOptionId = prefs.getInt(
            getString(R.string.book_list_sort_selection_saved_setting_id),
            1
        )

        viewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        viewModel.setLocalBooksSortOption(BookSortOption.getById(bookSortOptionId))

        // booksLocal is refreshed on every emission even when the shelf fragment is not created
        // yet, so later list clicks still see the current books.
        viewModel.localBooks.observe(this) { localBooks ->
            booksLocal.clear()
            booksLocal.addAll(localBooks)
            shelfFragment?.let { shelfFragment ->
                if (shelfFragment.isCreated()) {
                    shelfFragment.updateBookList(booksLocal)
                    shelfFragment.setSelectedSortOption(viewModel.getLocalBooksSortOption())
                    shelfFragment.setSelectedFilterOption(viewModel.getLocalBooksFilterOption())
                }
            }
        }

        // Called after the observer is registered, so an emission caused by init reaches the
        // observer.
        viewModel.init()

        binding = ActivityMainBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // init wires click listeners on this binding, so it has to be assigned before init() runs.
        playerBinding = binding.playerview

        init()
        // Registered after init so allBooksFragment exists when a broadcast arrives; onDestroy
        // unregisters it.
        registerReceiver(networkChangeReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Create notification channel for downloading notifications
        val mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every onCreate. Creating a channel whose id already exists only updates its name
        // and description, so repeated calls do not create duplicate channels.
        val channel = NotificationChannel(
            BookDownloadService.NOTIFICATION_CHANNEL_ID,
            getString(R.string.notification_channel_name_download),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        // Configure the notification channel.
        channel.description =
            getString(R.string.notification_channel_description_download)

        // Lights, vibration and sound are all off, so download progress updates on this channel
        // stay silent.
        channel.enableLights(false)
        channel.enableVibration(false)
        channel.setSound(null, null)

        mNotificationManager.createNotificationChannel(channel)

        val intentData: Uri? = intent?.data

        intentData?.let { intentDdata ->
            if (intentDdata.path != null) {
                Timber.i("intent data = %s", intentDdata.path)

                // parsePath may return null, in which case nothing is opened and mDeeplinkData
                // ends up null.
                val deeplinkData = Deeplink.parsePath(intentDdata.path!!)

                this.mDeeplinkData = deeplinkData

                deeplinkData?.let { deeplinkData ->
                    if (deeplinkData.contentType == "item") {
                        ActivityOpenHelper.openBookDetails(
                            mContext,
                            deeplinkData.contentId
                        )
                    } else if (deeplinkData.contentType == "avtor" || deeplinkData.contentType == "author") {
                        if (deeplinkData.contentId > 0) {
                            ActivityOpenHelper.openAuthorDetails(
                                mContext,
                                deeplinkData.contentId.toInt()
                            )
                        } else {
                            ActivityOpenHelper.openAuthorsListActivity(mContext)
                        }
                    }
                    // Cleared whatever the content type was, so onStart's Branch callback never
                    // re-routes this link.
                    this.mDeeplinkData = null
                }

            }
        }

        // Each change of the app-wide player service toggles the mini player bar, for example
        // showing it once a service exists.
        val playerService = SelrovexApp.instance.playerService

        playerService.observe(this) { _ ->
            togglePlayerView(mContext, viewModel, binding.playerview)
        }
    }

    /**
     * Called from every onStart. On success it parses a deep link from the Branch metadata and
     * opens item details for "item" links; a failed init is only logged.
     */
    private fun setupBranch() {
        Branch.sessionBuilder(this).withCallback(
            Branch.BranchUniversalReferralInitListener { branchUniversalObject, linkProperties, error ->
                if (error != null) {
                    Timber.e("BranchSDK_Tester branch init failed. Caused by - %s", error.message)
                } else {
                    Timber.i("BranchSDK_Tester branch init complete!")

                    if (branchUniversalObject != null) {
                        Timber.i(
                            "BranchSDK_Tester metadata %s",
                            branchUniversalObject.contentMetadata.convertToJson()
                        )

                        branchUniversalObject.contentMetadata.customMetadata.let { customMetadata ->
                            for ((key, value) in customMetadata) {
                                Timber.i("Branch customMetadata: %s => %s", key, value)
                            }

                            // The backslash escapes Kotlin's string template, so the key looked up
                            // is literally "$deeplink_path".
                            val deeplinkPath = customMetadata["\$deeplink_path"]

                            if (deeplinkPath != null) {
                                Timber.i("Branch deeplinkPath: %s", deeplinkPath)
                                this.mDeeplinkData = Deeplink.parsePath(deeplinkPath)
                            }

                            val deeplinkUrl = customMetadata["+non_branch_link"]

                            if (deeplinkUrl != null) {
                                Timber.i("Branch deeplinkUrl: %s", deeplinkUrl)
                                // When both keys are present, the URL is parsed last and its
                                // result replaces the one from the path.
                                this.mDeeplinkData = Deeplink.parseUrl(deeplinkUrl)
                            }
                        }

                        // Runs only when one of the two keys produced a link. The referring link
                        // is attached to it before routing.
                        this.mDeeplinkData?.let { deeplinkData ->

                            val referringLink =
                                branchUniversalObject.contentMetadata.customMetadata["~referring_link"]

                            if (referringLink != null) {
                                deeplinkData.referringLink = referringLink
                            }

                            when (deeplinkData.contentType) {
                                "item" -> {
                                    // Uses the id overload, which shows a loading dialog and asks
                                    // the details screen to skip its own loading.
                                    openItemDetails(deeplinkData.contentId)
                                }
                                "author" -> {

                                }
                                "category" -> {

                                }
                                "book_collection" -> {

                                }
                            }
                            // Cleared after routing so a later onStart does not open the same item
                            // again.
                            this.mDeeplinkData = null
                        }
                    }

                    if (linkProperties != null) {
                        Timber.i("BranchSDK_Tester Channel %s", linkProperties.channel)
                        Timber.i(
                            "BranchSDK_Tester control params %s",
                            linkProperties.controlParams
                        )
                    }
                }
            }
        ).withData(this.intent.data).init()
    }

    /**
     * Each start re-runs Branch setup and, when online, the app version check. An offline start
     * skips the check, and appUpdateAvailable keeps its last value.
     */
    override fun onStart() {
        super.onStart()
        setupBranch()

        if (NetworkUtil.isNetworkConnected) {
            AppVersionAndStatusEndpoints.getLastAvailableAppVersionData(object :
                OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) {
                    // Only HTTP 200 is parsed. A body without "android" is ignored, and a missing
                    // last_available_version throws a JSONException, which is caught and printed.
                    if (responseCode == 200) {
                        try {
                            val jObject = JSONObject(responseBody)

                            if (jObject.has("android")) {
                                val androidJSONObj = jObject.getJSONObject("android")
                                val lastAvailableVersion = androidJSONObj
                                    .getInt("last_available_version")
                                // VERSION_CODE is the build number also shown in the version text
                                // in init(). For example, with VERSION_CODE 180 a server value of
                                // 181 flags an update, while 180 does not.
                                appUpdateAvailable = (BuildConfig.VERSION_CODE < lastAvailableVersion)
                                // On a newer build, the user page shows its update button if that
                                // fragment exists, and the update dialog opens.
                                if (appUpdateAvailable) {
                                    userFragment?.let { userFragment ->
                                        userFragment.showUpdateAppButton()
                                    }
                                    openAppUpdateDialog(false)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                // Failures and timeouts are ignored, so appUpdateAvailable keeps its previous
                // value.
                override fun onFailure(
                    responseCode: Int,
                    responseBody: String?,
                    response: Response
                ) {

                }

                override fun onTimeout() {

                }
            }).execute()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replaces the stored intent, so the next setupBranch call in onStart passes this intent's
        // data to Branch.
        setIntent(intent)

        // Only an intent whose "branch_force_new_session" extra is true re-initialises the Branch
        // session. Its callback only logs the referring parameters or the error.
        if (intent != null && intent.hasExtra("branch_force_new_session")) {
            if (intent.getBooleanExtra("branch_force_new_session", false)) {
                Branch.sessionBuilder(this).withCallback(
                    Branch.BranchReferralInitListener { referringParams, error ->
                        if (error != null) {
                            Timber.e("BranchSDK_Tester %s", error.message)
                        } else if (referringParams != null) {
                            Timber.i("BranchSDK_Tester %s", referringParams.toString())
                        }
                    }
                ).reInit()
            }
        }
    }

    /**
     * Everything here runs only for an active user: the header is filled in, all-books loading
     * dialogs are shown if needed, the logout label is set, the player bar is toggled and the
     * trial notice is shown.
     */
    override fun onResume() {
        super.onResume()

        Timber.i("onResume")

        if (loginManager.isUserActive) {
            Timber.i("isUserActive()")

            login()

            allBooksFragment!!.displayListLoadingDialogsIfNecessary()

            userFragment?.let { userFragment ->
                if (userFragment.isCreated()) {
                    // Guests see the login label and other users the logout label. user is
                    // dereferenced with !!, so an active login is expected to have a user.
                    userFragment.setLogoutButtonText(if (user!!.isGuest) R.string.loginLoginButton else R.string.nav_drawer_logout)
                }
            }

            togglePlayerView(mContext, viewModel, binding.playerview)

            // Show free trial activation notification UI
            userFragment!!.showTrialActivationNotificationsUI()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selected tab index is saved under STATE_SELECTED_HOME_TAB and read back in
        // onRestoreInstanceState.
        outState.putInt(STATE_SELECTED_HOME_TAB, binding.tabs.selectedTabPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the restored page replaces the page 0 that init selects;
        // without a saved value it falls back to 0.
        binding.viewPager.currentItem =
            savedInstanceState.getInt(STATE_SELECTED_HOME_TAB, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        val decorView = window.decorView

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(networkChangeReceiver)

        // The data manager listener is removed using this class's name as its key.
        SelrovexApp.instance.removeDataManagerInitListener(this.javaClass.name)
    }

    /**
     * Builds the four fragments, the pager and tabs, the action bar and the player bar. It must
     * run once, from onCreate, before anything that uses the fragment fields with !!.
     */
    private fun init() {
        newsFragment = NewsFragment()
        shelfFragment = ShelfFragment()
        allBooksFragment = AllBooksFragment()
        userFragment = UserFragment.newInstance()
        // With VERSION_NAME "2.3" and VERSION_CODE 180, for example, the text reads "Version: 2.3
        // / Build: A180".
        userFragment!!.setVersionText(String.format("Version: %s / Build: A%s", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE))

        // Tab titles are matched to pages by index, so this order must follow fragmentList.
        val fragmentNames = ArrayList<String>()
        fragmentNames.add(getString(R.string.fragment_name_library))
        fragmentNames.add(getString(R.string.fragment_name_shelf))
        fragmentNames.add(getString(R.string.fragment_name_updates))
        fragmentNames.add(getString(R.string.fragment_name_user))

        fragmentList.add(allBooksFragment!!)
        fragmentList.add(shelfFragment!!)
        fragmentList.add(newsFragment!!)
        fragmentList.add(userFragment!!)

        val viewPagerAdapter = FragmentViewPagerAdapter(
            fragmentList,
            this.supportFragmentManager,
            this.lifecycle
        )

        // With four pages, a limit of 3 keeps every other page within reach of the current one, so
        // all four fragments stay created once built.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.adapter = viewPagerAdapter
        // Swiping is disabled; pages change only through the tabs or by setting currentItem in
        // code.
        binding.viewPager.isUserInputEnabled = false
        // The bounds check leaves a tab without a title if there were ever more pages than names;
        // with four of each, every tab gets one.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab: TabLayout.Tab, position: Int ->
            if (fragmentNames.size >= position + 1) {
                tab.text = fragmentNames[position]
            }
        }.attach()

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any tab change cancels the review-prompt timer; only the shelf tab starts it
                // again.
                cancelReviewPromptInactivityTimer()

                when (tab.position) {
                    // The fragment is refreshed only when online and created; otherwise it is told
                    // the connection is lost, even when it merely is not created yet.
                    0 -> {
                        val allBooksFragment = allBooksFragment!!
                        if (NetworkUtil.isNetworkConnected && allBooksFragment.isCreated) {
                            allBooksFragment.connectionGained()
                            allBooksFragment.updateData()

                        } else {
                            allBooksFragment.connectionLost()
                        }

                        // The user header is shown only on tab 3 and hidden on the other three.
                        binding.userInfoLayout.visibility =
                            View.GONE
                    }
                    1 -> {
                        // Without a data manager the shelf is neither refreshed nor timed,
                        // although the header is still hidden.
                        dataManager?.let {
                            it.updateLocalUserBooks()
                            Timber.i("ON TAB SELECTED localbooks: %s", booksLocal.size)
                            viewModel.refreshLocalBooks()
                            initilizeReviewPromptInactivityTimer()
                        }
                        binding.userInfoLayout.visibility =
                            View.GONE
                    }
                    2 -> {
                        Timber.i("onNewsTabSelected")
                        // The news list is loaded in the activity's lifecycleScope, which ties the
                        // work to this activity's lifecycle.
                        NewsRepository.getInstance().initList(lifecycleScope)

                        binding.userInfoLayout.visibility =
                            View.GONE
                    }
                    3 -> {
                        binding.userInfoLayout.visibility =
                            View.VISIBLE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            // Tapping the current tab again re-runs its selection logic, for example reloading all
            // books on tab 0.
            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabSelected(tab)
            }
        })

        // TabLayoutMediator.attach created one tab per adapter page, so tabs 0 to 3 exist here;
        // each then gets its custom layout.
        binding.tabs.getTabAt(0)!!
            .setCustomView(com.selrovex.selrovex.R.layout.tab_view_all_books)
        binding.tabs.getTabAt(1)!!.setCustomView(com.selrovex.selrovex.R.layout.tab_view_mybooks)
        binding.tabs.getTabAt(2)!!.setCustomView(com.selrovex.selrovex.R.layout.tab_view_news)
        binding.tabs.getTabAt(3)!!.setCustomView(com.selrovex.selrovex.R.layout.tab_view_user)

        setSupportActionBar(binding.actionBar)
        val actionBar = this.supportActionBar
        actionBar?.apply {
            setDisplayShowCustomEnabled(true)
            setDisplayHomeAsUpEnabled(false)
            // The custom bar is inflated and set only when a support action bar exists; its search
            // button opens SearchActivity.
            actionBarLayoutBinding = MainActionBarLayoutBinding.inflate(layoutInflater)
            setCustomView(actionBarLayoutBinding.root)

            actionBarLayoutBinding.searchButton.setOnClickListener {
                val intent = Intent(mContext, SearchActivity::class.java)
                startActivity(intent)
            }
        }

        // Clicks on the bar and its two buttons go to onClick. The bar starts hidden until
        // togglePlayerView shows it.
        playerBinding.root.setOnClickListener(this)
        showPlayerView(false, playerBinding.root)
        playerBinding.audioPlaypause.setOnClickListener(this)
        playerBinding.audioRewind.setOnClickListener(this)

        binding.viewPager.currentItem = 0
    }

    /**
     * Fills the header from the current user and refreshes all books. It does nothing when there
     * is no user.
     */
    fun login() {
        user?.let { user ->
            if (user.isGuest || user.email.equals("visitor@app.example", ignoreCase = true)) {
                binding.userNameText.text =
                    resources.getString(R.string.nav_drawer_guest_account_name)
            } else {
                var userName = user.name;

                // A null, empty or literal "null" name is shown as empty text; for example, a name
                // of "NULL" displays nothing.
                if (userName == null || userName.isNullOrEmpty() || userName.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    userName = ""
                }

                binding.userNameText.text = userName
            }

            // For the visitor email, the email text keeps whatever it showed before.
            if (!user.email.equals("visitor@app.example", ignoreCase = true)) {
                binding.userEmailText.text = user.email
            }

            allBooksFragment?.let { allBooksFragment ->
                if (allBooksFragment.isCreated) {
                    allBooksFragment.updateData()
                }
            }
        }
    }

    override fun startLogout() {
        // Pauses playback before the base class logs the user out.
        viewModel.pausePlayer(mContext)
        super.startLogout()
    }

    override fun showLoginScreen() {
        // Hides the player bar, then opens login through loginScreenResultLauncher so its result
        // is handled there.
        showPlayerView(false, playerBinding.root)
        val intent = Intent(applicationContext, LoginActivity::class.java)
        loginScreenResultLauncher.launch(intent)
    }

    /**
     * Used for list clicks and bookOpenRequested. It passes both the id and the whole book to the
     * details screen.
     */
    private fun openItemDetails(book: Book) {
        if (!clickTimeout) {
            clickTimeout = true

            val intent = Intent(applicationContext, ItemDetailsActivity::class.java)
            intent.putExtra("book_id", book.id)
            intent.putExtra("book", book)
            itemDetailsResultLauncher.launch(intent)


            // The Timer runs on its own thread and cancels itself after clearing the flag. For
            // example, a second tap 200 ms after the first is dropped, while a tap at 600 ms
            // opens.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    clickTimeout = false
                    timer.cancel()
                }
            }, 500)
        }
    }

    /**
     * Used for deep links, where only an id is known. It shows a loading dialog and tells the
     * details screen to skip its own loading.
     */
    private fun openItemDetails(itemId: Long) {
        if (!clickTimeout) {
            clickTimeout = true

            showLoadingDialog(null, false)

            val intent = Intent(applicationContext, ItemDetailsActivity::class.java)
            intent.putExtra("book_id", itemId)
            intent.putExtra("disableLoading", true)
            itemDetailsResultLauncher.launch(intent)

            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    clickTimeout = false
                    timer.cancel()
                }
            }, 500)
        }
    }

    /**
     * Legacy result path. RESULT_CODE_LOGOUT logs out whatever the request code was.
     * ACTIVITY_REQUEST_CODE_LOGIN handles results the same way as loginScreenResultLauncher.
     */
    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(
        requestCode: Int, resultCode: Int, data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == AppConstants.RESULT_CODE_LOGOUT) {
            startLogout()
        } else {
            when (requestCode) {
                AppConstants.ACTIVITY_REQUEST_CODE_LOGIN -> when (resultCode) {
                    AppConstants.RESULT_CODE_CANCELED -> finish()
                    // The Timer fires on a background thread, so the trial prompt is posted back
                    // with runOnUiThread.
                    AppConstants.RESULT_CODE_LOGIN_OK -> Timer().schedule(
                        object : TimerTask() {
                            override fun run() {
                                runOnUiThread {
                                    showTrialPrompt(mContext)
                                }
                            }
                        },
                        1000
                    )
                    else -> {}
                }

                // A successful library return refreshes the shelf, and an added membership
                // switches to the all-books tab.
                AppConstants.ACTIVITY_REQUEST_CODE_LIBRARY_BORROW -> when (resultCode) {
                    AppConstants.RESULT_CODE_COBISS_RETURN_SUCCESS -> viewModel.refreshLocalBooks()
                    AppConstants.RESULT_CODE_COBISS_MEMBERSHIP_ADDED_SHOW_ALL_BOOKS -> binding.tabs.getTabAt(0)?.select()
                    else -> {}
                }
            }
        }
    }

    /**
     * Registered as a property initializer, because registerForActivityResult must be called
     * before the activity is started. RESULT_CODE_CANCELED closes the home screen, and
     * RESULT_CODE_LOGIN_OK shows the trial prompt after one second.
     */
    private var loginScreenResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            AppConstants.RESULT_CODE_CANCELED -> finish()
            AppConstants.RESULT_CODE_LOGIN_OK -> Timer().schedule(
                object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            showTrialPrompt(mContext)
                        }
                    }
                },
                1000
            )
            else -> {}
        }
    }

    /**
     * Result 1 only refreshes the shelf. Result 2, which the log calls RESULT_CODE_REFRESH_BOOK,
     * also updates the returned book in the all-books lists when that fragment is created.
     */
    private var itemDetailsResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        when (result.resultCode) {
            1 -> {
                viewModel.refreshLocalBooks()
            }
            2 -> {
                viewModel.refreshLocalBooks()
                Timber.i("ItemDetails result code: RESULT_CODE_REFRESH_BOOK")

                result.data?.let { data ->
                    if (data.hasExtra("book")) {
                        // From API 33 the typed getSerializableExtra is used and may return null;
                        // older versions use the untyped call and cast it.
                        val book = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getSerializableExtra("book", Book::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            data.getSerializableExtra("book") as Book
                        }

                        book?.let {
                            allBooksFragment?.let { allBooksFragment ->
                                if (allBooksFragment.isCreated) {
                                    allBooksFragment.updateBookInLists(book)
                                }
                            }

                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Started when the shelf tab is selected. The prompt is scheduled with a 2000 ms delay only
     * when isAsk_for_rating is true; otherwise the reason is logged.
     */
    fun initilizeReviewPromptInactivityTimer() {
        if (user?.isAsk_for_rating == true) {
            startReviewPromptWithDelay(2000)
        } else {
            if (user != null) {
                Timber.i(
                    "Review prompt timer initialization conditions not met: ask_for_rating = %s",
                    if (user!!.ask_for_rating) "true" else "false"
                )
            }
        }
    }

    /**
     * On the shelf tab, any touch or key press cancels the pending review prompt timer. The prompt
     * can therefore show only if the user stays idle for the delay after opening the tab.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        if (binding.tabs.selectedTabPosition == 1) {
            cancelReviewPromptInactivityTimer()
        }
    }

    override fun onClick(v: View) {
        // Dispatches by view id. It covers the player bar's buttons, the shelf's sort, filter and
        // display buttons, and the player bar itself.
        when (v.id) {
            R.id.audio_rewind -> viewModel.skipBackPlayer(mContext)
            R.id.audio_playpause -> viewModel.playPausePlayer(mContext)
            R.id.sortItemsByButton -> {
                // The sort dialog is built once, starting from the saved choice. Later presses
                // only sync its selection from the view model.
                if (this.localBooksSortSelectionFragment == null) {
                    val prefs = this.getSharedPreferences(
                        this.getString(R.string.app_settings_prefs),
                        MODE_PRIVATE
                    )

                    val bookSortOptionId = prefs.getInt(
                        getString(R.string.book_list_sort_selection_saved_setting_id),
                        1
                    )

                    this.localBooksSortSelectionFragment = LocalBooksSortSelectionFragment(
                        BookSortOption.getById(bookSortOptionId)
                    ) { bookSortOption ->
                        viewModel.setLocalBooksSortOption(bookSortOption)
                        // The chosen id is saved with apply, which writes in the background;
                        // onCreate reads it back on the next launch.
                        val editor = prefs.edit()
                        editor.putInt(
                            getString(R.string.book_list_sort_selection_saved_setting_id),
                            bookSortOption.id
                        )
                        editor.apply()
                        val shelfFragment = shelfFragment
                        if (shelfFragment != null && shelfFragment.isCreated()) {
                            shelfFragment.setSelectedSortOption(
                                bookSortOption)
                        }
                        localBooksSortSelectionFragment?.dismiss()
                    }
                } else {
                    localBooksSortSelectionFragment?.setSelectedSortOption(
                        viewModel.getLocalBooksSortOption())
                }
                localBooksSortSelectionFragment?.show(
                    supportFragmentManager,
                    "LOCAL_BOOKS_SORT_SELECTION_FRAGMENT"
                )
            }
            R.id.filterItemsByButton -> {
                Timber.i("Filter button clicked")
                // The filter dialog starts at ALL and, unlike sorting, its choice is kept only in
                // the view model, not saved.
                if (this.localBooksFilterSelectionFragment == null) {
                    this.localBooksFilterSelectionFragment = LocalBooksFilterSelectionFragment(
                        BookFilterOption.ALL
                    ) { bookFilterOption: BookFilterOption ->
                        viewModel.setLocalBooksFilterOption(bookFilterOption)
                        val shelfFragment = shelfFragment
                        if (shelfFragment != null && shelfFragment.isCreated()) {
                            shelfFragment.setSelectedFilterOption(
                                bookFilterOption)
                        }
                        localBooksFilterSelectionFragment?.dismiss()
                    }
                } else {
                    localBooksFilterSelectionFragment?.setSelectedFilterOption(
                        viewModel.getLocalBooksFilterOption())
                }
                localBooksFilterSelectionFragment?.show(
                    supportFragmentManager,
                    "LOCAL_BOOKS_FILTER_SELECTION_FRAGMENT"
                )
            }
            // The display button only asks the view model to reload the local books.
            R.id.displayAsButton -> viewModel.refreshLocalBooks()
            R.id.playerview -> openPlayerActivity(mContext)
        }
    }

    /**
     * Both shelf tags index into booksLocal. An out-of-range position is logged and ignored; for
     * example, with 3 books, position 3 is rejected.
     */
    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i("onListItemClick(%s,%s)", adapterTag, position)
        //Local book list (ShelfFragment)
        when (adapterTag) {
            "vertical_shelf" -> {
                Timber.i("Vertical shelf click %s", position)
                if (position <= -1 || position >= booksLocal.size) {
                    Timber.e("onListItemClick: List index out of bounds! Size: ${booksLocal.size} index: $position")
                    return
                }

                openItemDetails(booksLocal[position])
            }
            "shelf" -> {
                Timber.i("Shelf click %s", position)
                if (position <= -1 || position >= booksLocal.size) {
                    Timber.e("onListItemClick: List index out of bounds! Size: ${booksLocal.size} index: $position")
                    return
                }

                openItemDetails(booksLocal[position])
            }
        }
    }

    /**
     * The shelf list's play button: the book in the player plays or pauses; another book is loaded
     * and played. Without a player service the service is started with the book, and the player
     * screen starts playback once the book is loaded.
     */
    override fun onListItemChildClick(adapterTag: String, what: String, o: Any) {
        // Other child actions are ignored, and the item is cast to Book.
        if (what != BookListAdapter.ON_LIST_ITEM_CHILD_CLICK_PLAY_ITEM) return
        val book = o as Book
        if (viewModel.isBookActiveInPlayer(book)) {
            viewModel.playPausePlayer(mContext)
        } else if (viewModel.canAccessPlayerService()) {
            // Playback resumes from the book's lastPosition.
            viewModel.getPlayerService()!!.setAudiobookByPosition(book, book.lastPosition.toLong())
            viewModel.getPlayerService()!!.play()
        } else {
            // The position is saved before the service is started. The player screen is asked to
            // wait for the service and then start playing.
            AudioPlayerService.saveAudiobookPosition(mContext, book, book.lastPosition.toLong())
            SelrovexApp.instance.startPlayerService()
            val intent = Intent(mContext, PlayerActivity::class.java)
            intent.putExtra("wait_for_service", true)
            intent.putExtra("start_playing", true)
            startActivity(intent)
        }
    }

    /**
     * Picks up fragments created by the framework, for example after recreation, so the fields
     * point at the live instances. Matching is by exact class, so a subclass would fall through to
     * else. The four all-books child tabs are forwarded to allBooksFragment.
     */
    override fun onFragmentCreated(fragment: Fragment) {
        Timber.i("FRAGMENT_CREATED %s", fragment.javaClass.name)
        when (fragment.javaClass) {
            ShelfFragment::class.java -> {
                this.shelfFragment = fragment as ShelfFragment
                return
            }
            AllBooksFragment::class.java -> {
                this.allBooksFragment = fragment as AllBooksFragment
                return
            }
            NewsFragment::class.java -> return
            UserFragment::class.java -> {
                this.userFragment = fragment as UserFragment
                return
            }
            ForYouFragment::class.java, CategoriesFragment::class.java, AuthorsFragment::class.java, BookCollectionsFragment::class.java -> {
                allBooksFragment!!.onFragmentCreated(fragment)
                return
            }
            else -> return
        }
    }

    override fun bookOpenRequested(book: Book) {
        // Routes through the same 500 ms debounce as list clicks.
        openItemDetails(book)
    }

    companion object {
        /**
         * Bundle key for the selected home tab index.
         */
        const val STATE_SELECTED_HOME_TAB = "STATE_SELECTED_HOME_TAB"
    }
}
