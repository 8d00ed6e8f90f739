package com.selrovex.selrovex.application

import android.Manifest
import com.google.firebase.FirebaseApp
import com.posthog.android.PostHog
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.home.LocalBooksRepository
import com.selrovex.selrovex.home.news.NewsRepository
import com.selrovex.selrovex.item_details.ItemDetailsRepository
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * Robolectric runs this in place of SelrovexApp in tests. It does what a device does at install and
 * start that Robolectric leaves out: it grants the manifest's normal permissions (PostHog refuses to
 * start without INTERNET) and runs the manifest's FirebaseInitProvider. After each test it lets go of
 * what outlives the application in Robolectric's reused class loader and JVM, as a process exit would.
 */
class TestSelrovexApp : SelrovexApp(), TestLifecycleApplication {
    private val processHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }

    override fun beforeTest(method: Method) {}
    override fun prepareTest(test: Any) {}
    override fun afterTest(method: Method) {
        val postHog = PostHog.with(this)
        clear(PostHog::class.java, "singleton")
        postHog.shutdown()
        for (singleton in listOf(SelrovexDatabase::class.java, LocalBooksRepository::class.java,
                NewsRepository::class.java, ItemDetailsRepository::class.java)) clear(singleton, "instance")
        Thread.setDefaultUncaughtExceptionHandler(processHandler)
    }

    private fun clear(type: Class<*>, staticField: String) {
        type.getDeclaredField(staticField).apply { isAccessible = true }.set(null, null)
    }
}
