/*
 * Keeps the one signed-in user in memory and mirrors it into the local database as row id 1. The
 * constructor blocks on reading that row. After that, isUserActive checks the Facebook token,
 * refreshes the user from the server at most once per 30 seconds and reports whether the session
 * is usable. Server replies go through updateUser, which merges the JSON into the cached user,
 * inserts or updates the stored row and asks the data manager to refresh local books, while a 401
 * leads to logout. Database writes are started on background schedulers and not awaited.
 */
package com.selrovex.selrovex.application

import android.content.Context
import com.selrovex.selrovex.application.database.SelrovexDatabase
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.UserChangeListener
import com.selrovex.selrovex.network.NetworkUtil
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.TrialPeriod
import com.selrovex.selrovex.objects.User
import com.facebook.AccessToken
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Response
import timber.log.Timber
import java.util.Date

class LoginManager(private val mContext: Context) {

    private var mUser: User? = null

    private var userChangeListener: UserChangeListener? = null

    /**
     * Time of the last getUser request; while null, the throttle in isUserActive treats a request
     * as due.
     */
    private var lastLoginCall: Date? = null

    /**
     * The non-null assertion throws if the database has not been created yet, so it must exist
     * before this class is constructed.
     */
    private val selrovexDatabase: SelrovexDatabase = SelrovexDatabase.database!!

    init {
        // The saved user is read (on the io thread) before the first screen asks isUserActive, so
        // a logged-in user is not sent to the login screen; with none saved mUser stays null.
        mUser = selrovexDatabase.userDao().getUserById(1)
                .subscribeOn(Schedulers.io())
                .toMaybe()
                .doOnError { onError -> Timber.i(onError) }
                .onErrorComplete()
                .blockingGet()
    }

    /**
     * Returns false with no cached user, but a Facebook user without a current token also returns
     * false. Both the server refresh and the Crashlytics tagging are side effects of reading this
     * property.
     */
    val isUserActive: Boolean get() {
        if (mUser != null) {
            var userIsOk = true
            var accessTokenFB: AccessToken? = null

            // auth type 1 is a Facebook login
            if (mUser!!.authType == 1) {
                accessTokenFB = AccessToken.getCurrentAccessToken()
                if (accessTokenFB != null) {
                    // Copies the SDK's current token onto the user so the saved row carries the
                    // latest value.
                    mUser!!.setAuthToken(accessTokenFB.token)
                    // A local copy is captured because mUser is a var that may be replaced or
                    // nulled before the background write runs.
                    val currentUser = mUser!!
                    Completable.fromAction { selrovexDatabase.createOrUpdate(currentUser) }
                            .subscribeOn(Schedulers.single())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                } else {
                    Timber.i("accessTokenFB==null")
                    userIsOk = false
                }
            }

            if (NetworkUtil.isNetworkConnected) {
                val currentTimeForUser = Date()
                // Example: with no earlier call the gap is 35000, which exceeds 30000, so the
                // first check requests; a call 10 s ago gives 10000 and is skipped.
                val lastIterations = if (lastLoginCall != null) currentTimeForUser.time - lastLoginCall!!.time else 35000L

                // log in time interval, once per half minute
                if (lastIterations > 30000) {
                    // The reply is handled by getUserResponse. The timestamp is set whatever the
                    // outcome, so a failed request still waits out the 30 s.
                    UserEndpoints.getUser(user, getUserResponse).execute()
                    lastLoginCall = currentTimeForUser
                }
            } else {
                Timber.i("Network not connected!")
            }
            if (userIsOk) {
                // The crash reporter is tagged with the user id only when the session passed the
                // token check.
                FirebaseCrashlytics.getInstance().setUserId(mUser!!.id.toString())
            }
            return userIsOk
        }
        return false
    }

    private val getUserResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            updateUser(responseBody)
        }

        // Only 401 ends the session; other failures keep the cached user.
        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            if (responseCode == 401) {
                logout()
            }
        }

        override fun onTimeout() {
            Timber.i("Get user timeout.")
        }
    }

    fun setUserChangeListener(listener: UserChangeListener?) {
        userChangeListener = listener
    }


    fun removeUserChangeListener() {
        userChangeListener = null
    }

    /**
     * A null argument throws at the assertion. The id is forced to 1 so the table holds a single
     * user row.
     */
    fun setUser(user: User?) {
        mUser = user
        mUser!!.setUser_id(1)
        Completable.fromAction { selrovexDatabase.createOrUpdate(user!!) }
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    /**
     * With no cached user, builds one from the JSON and inserts it. Otherwise merges into the
     * cached user, then looks up row 1 to choose between update and insert.
     */
    fun updateUser(json: String?) {

        if (mUser == null) {
            mUser = User()
            mUser!!.fromServerJSON(json)
            mUser!!.setUser_id(1)
            val currentUser = mUser!!
            Completable.fromAction { selrovexDatabase.userDao().insertUserData(currentUser) }
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()

        } else {
            mUser!!.fromServerJSON(json)
            mUser!!.setUser_id(1)
            val compositeDisposable = CompositeDisposable()
            // Any error from the lookup is treated as no saved row and leads to an insert.
            compositeDisposable.add(selrovexDatabase.userDao().getUserById(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { savedUser -> updateUserFromResult(savedUser) }
                    .subscribe({}, { onError -> updateUserFromResult(null) }))

        }
    }

    private fun updateUserFromResult(savedUser: User?) {
        // The user may have been cleared by logout while the lookup ran; then nothing is written
        // or refreshed.
        val currentUser = mUser ?: return
        if (savedUser != null) {
            currentUser.setUser_id(1)
            Completable.fromAction { selrovexDatabase.userDao().updateUser(currentUser) }
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        } else {
            currentUser.setUser_id(1)
            Completable.fromAction { selrovexDatabase.userDao().insertUserData(currentUser) }
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
        }
        val dataManager = SelrovexApp.instance.dataManager
        // Skipped when the app has no data manager.
        dataManager?.updateLocalUserBooks()
    }

    fun updateUserTrialPeriod(trialPeriod: TrialPeriod?) {
        // Precondition: a cached user must exist, or this throws.
        mUser!!.trialPeriod = trialPeriod
        mUser!!.setUser_id(1)
        Completable.fromAction { selrovexDatabase.createOrUpdate(mUser!!) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    fun clear() {
        clearUser()
    }

    /**
     * The server is told only when there is a user and a network. Every outcome, including failure
     * and timeout, clears locally and notifies the listener with true.
     */
    fun logout() {
        if (mUser != null && NetworkUtil.isNetworkConnected) {
            val call = UserEndpoints.logout(mUser, object : OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) {
                    clearUser()
                    if (userChangeListener != null) userChangeListener!!.onUserLogout(true)
                }

                override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                    clearUser()
                    if (userChangeListener != null) userChangeListener!!.onUserLogout(true)
                }

                override fun onTimeout() {
                    clearUser()
                    if (userChangeListener != null) userChangeListener!!.onUserLogout(true)
                }
            })
            call!!.execute()
        } else {
            clearUser()
            if (userChangeListener != null) userChangeListener!!.onUserLogout(true)
        }
    }


    /**
     * Does nothing when no user is cached and, unlike logout, never notifies the listener.
     */
    fun clearUser() {
        if (mUser != null) {
            mUser!!.setUser_id(1)
            Completable.fromAction { selrovexDatabase.userDao().deleteUserById(1) }
                    .subscribeOn(Schedulers.single())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            mUser = null
            Timber.i("User cleared")
        }
    }

    /**
     * Returns the cached user as is; the token and server checks happen only in isUserActive.
     */
    val user: User?
        get() = mUser
}
