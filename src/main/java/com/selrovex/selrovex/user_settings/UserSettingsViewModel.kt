/*
 * Keeps the settings screen's content-language list and sends language and newsletter choices to
 * the user service. fetchContentLanguages fills the shared contentLanguages LiveData.
 * selectLanguage changes one entry in place, sends the ids of all selected entries, and undoes the
 * change if the server refuses. Each request runs in the caller's lifecycle scope and is only sent
 * when a user is signed in.
 */
package com.selrovex.selrovex.user_settings

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.interfaces.ActionCompletedCallback
import com.selrovex.selrovex.network.UserService
import com.selrovex.selrovex.objects.Language
import com.selrovex.selrovex.objects.api_payloads.NewsletterSubscriptionToggleData
import com.selrovex.selrovex.objects.api_payloads.SelectedContentLanguagesData
import java.io.IOException
import kotlinx.coroutines.launch

/** View model for the user settings screen.  */
class UserSettingsViewModel : ViewModel() {

	/**
	 * Starts empty, so selectLanguage's bounds check rejects every position until a fetch
	 * succeeds.
	 */
	var contentLanguages = MutableLiveData<List<Language>>(listOf())
	/**
	 * Set to the same localized message for every fetch failure: no user, a non-200 code or empty
	 * body, or an IOException.
	 */
	var contentLanguagesError = MutableLiveData<String>(null)

	fun fetchContentLanguages(lifecycleCoroutineScope: LifecycleCoroutineScope) {
		if (SelrovexApp.instance.user != null) {
			lifecycleCoroutineScope.launch {
				try {
				val response = UserService.getService(SelrovexApp.instance.baseContext).getAvailableContentLanguages(SelrovexApp.instance.user!!.authenticationTokenBearerString)
				// Only a 200 with a body counts as success; any other code sets the error instead
				// of throwing.
				if (response.code() == 200 && response.body() != null) {
					val responseData = response.body()
					contentLanguages.value = responseData!!.languages
				} else {
					contentLanguagesError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
				}
				} catch (e: IOException) {
					contentLanguagesError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
				}
			}
		} else {
			contentLanguagesError.value = SelrovexApp.instance.getString(R.string.content_retrieval_failed_alert_message)
		}
	}

	fun selectLanguage(lifecycleCoroutineScope: LifecycleCoroutineScope, languagesPosition: Int, selected: Boolean, callback: ActionCompletedCallback?) {
		// With 3 languages, positions 0 to 2 pass, while 3 or -1 return silently without calling
		// back.
		if (contentLanguages.value!!.size > languagesPosition && languagesPosition >= 0) {
			// The flag is changed before the request, so the id list built below already includes
			// this choice.
			contentLanguages.value!![languagesPosition].isSelected = selected
			// Without a user, the local flag stays changed and no callback fires.
			if (SelrovexApp.instance.user != null) {
				lifecycleCoroutineScope.launch {
					try {
						// The full set of selected ids is sent, not just the changed one.
						val selectedContentLanguages = mutableListOf<Int>()
						for (language in contentLanguages.value!!) {
							if (language.isSelected) {
								selectedContentLanguages.add(language.id)
							}
						}
						val data = SelectedContentLanguagesData(selectedContentLanguages)
						val response = UserService.getService(SelrovexApp.instance.baseContext).setContentLanguages(SelrovexApp.instance.user!!.authenticationTokenBearerString, data)
						var success = false
						if (response.code() == 200 && response.body() != null) {
							val responseData = response.body()
							if (responseData!!.success) {
								success = true
							}
						}
						if (success) {
							callback?.onSuccess()
						} else {
							callback?.onFailure(null)
							// Revert the local selection when the server did not accept it
							contentLanguages.value!![languagesPosition].isSelected = !selected
						}
						// Assigning the same list again notifies observers, because changing a
						// flag in place does not.
						contentLanguages.value = contentLanguages.value
					} catch (e: IOException) {
					if (callback != null) {
						// A timeout is recognized only when the message is exactly "timeout"; any
						// other IOException fails with a null message.
						if (e.message == "timeout") {
							callback.onFailure(SelrovexApp.instance.getString(R.string.connection_timeout))
						} else {
							callback.onFailure(null)
						}
					}
					}
				}
			}
		}
	}

	fun toggleEmailNewsletterSubscription(lifecycleCoroutineScope: LifecycleCoroutineScope, subscribe: Boolean, callback: ActionCompletedCallback?) {
		// Without a signed-in user, nothing is sent and the callback is never called.
		if (SelrovexApp.instance.user != null) {
			lifecycleCoroutineScope.launch {
				try {
					val data = NewsletterSubscriptionToggleData(subscribe)
					val response = UserService.getService(SelrovexApp.instance.baseContext).toggleNewsletterSubscription(SelrovexApp.instance.user!!.authenticationTokenBearerString, data)
					var success = false
					if (response.code() == 200 && response.body() != null) {
						val responseData = response.body()
						// A 200 response still fails unless the body's success flag is true.
						success = responseData!!.success
					}
					if (callback != null) {
						if (success) {
							callback.onSuccess()
						} else {
							callback.onFailure(null)
						}
					}
					contentLanguages.value = contentLanguages.value
				} catch (e: IOException) {
				if (callback != null) {
					if (e.message == "timeout") {
						callback.onFailure(SelrovexApp.instance.getString(R.string.connection_timeout))
					} else {
						callback.onFailure(null)
					}
				}
				}
			}
		}
	}

}
