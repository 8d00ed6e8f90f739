/*
 * Lets the user link a library membership card to their account. When the view is created it
 * fetches the library list through LibraryBorrowEndpoints and fills a selection list. When the add
 * button is pressed it checks the chosen library, the card number and the password, then sends the
 * add request. The shared addCobissMembershipResponse handler hides the loading dialog and logs
 * the outcome to analytics, then either tells the LibraryBorrowCallback to switch screens or turns
 * the server's error_code into a specific alert. The libraries and selectedLibrary fields fill
 * asynchronously, so adding depends on the list request finishing and the user picking an entry.
 */
package com.selrovex.selrovex.library_membership_management

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.databinding.AddLibraryMembershipBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.library_membership_management.helper.Library
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowCallback
import com.selrovex.selrovex.library_membership_management.helper.LibraryBorrowError
import com.selrovex.selrovex.network.endpoints.actual.LibraryBorrowEndpoints
import com.selrovex.selrovex.views.EditTextLibrariesSelectionList
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AddMembershipFragment : Fragment(), AppConstants {

    /**
     * The host activity, cached in onViewCreated; the response handlers dereference it with !!, so
     * they rely on onViewCreated having run first.
     */
    private var activity: BaseActivity? = null

    /**
     * The fragment's root view, kept so it can be handed to EditTextLibrariesSelectionList when
     * the list arrives.
     */
    private lateinit var parent: View

    private lateinit var binding: AddLibraryMembershipBinding

    /**
     * Filled from the list response; the same instance is passed to the selection list, so
     * refilling it changes what that list holds.
     */
    private val libraries: MutableList<Library> = ArrayList()
    /**
     * Stays null until a list response with code 200 has been parsed without error.
     */
    private var librariesSelectionList: EditTextLibrariesSelectionList? = null

    /**
     * Set from outside through setLibraryBorrowCallback; onSuccess dereferences it with !!, so it
     * must be set before an add request succeeds.
     */
    private var libraryBorrowCallback: LibraryBorrowCallback? = null

    /**
     * Created in onViewCreated; onFailure checks it for null before parsing an error body.
     */
    private var gson: Gson? = null

    /**
     * Starts false, matching a hidden password; togglePasswordInputVisibility flips it and
     * switches the input type and icon to match.
     */
    private var passwordIsVisible = false

    /**
     * Set only by the selection-list listener; it gates the add button and supplies the id and
     * name for analytics.
     */
    private var selectedLibrary: Library? = null



    /**
     * One handler shared by every add request; each callback first checks isAdded, so a reply
     * arriving after the fragment has left its activity does nothing and getString is never called
     * while detached.
     */
    private val addCobissMembershipResponse: OnApiResponse = object : OnApiResponse {
        override fun onSuccess(responseCode: Int, responseBody: String) {
            if (this@AddMembershipFragment.isAdded) {
                activity!!.hideLoadingDialog()

                // A local copy of the mutable field gives a fixed value that Kotlin can smart-cast
                // to non-null.
                val selectedLibrary = selectedLibrary
                if (selectedLibrary != null) {
                    AnalyticsEventUtils.logLibraryMembershipAddSuccess(
                        activity,
                        selectedLibrary.id,
                        selectedLibrary.name
                    )
                }


                // On success the response code and body are not looked at; the callback switches
                // straight to the success screen.
                libraryBorrowCallback!!.switchFragment("membershipAddSuccess")
            }
        }

        override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
            if (this@AddMembershipFragment.isAdded) {
                activity!!.hideLoadingDialog()

                val selectedLibrary = selectedLibrary
                if (selectedLibrary != null) {
                    AnalyticsEventUtils.logLibraryMembershipAddFailed(
                        activity,
                        selectedLibrary.id,
                        selectedLibrary.name
                    )
                }

                // Specific messages need both a body and a parser; otherwise the generic error
                // dialog at the end is shown.
                if (responseBody != null && gson != null) {
                    var error: LibraryBorrowError? = null

                    try {
                        error = gson!!.fromJson(responseBody, LibraryBorrowError::class.java)
                    } catch (ex: JsonSyntaxException) {
                        // An unparsable body falls through to the generic error dialog
                    }

                    if (error != null) {
                        // Each known code shows its own dialog and returns. Any other code,
                        // including null, falls through to the generic dialog below. For example
                        // "library_membership_expired" shows the expired texts, while an unknown
                        // "xyz" shows the other-errors texts.
                        when (error.error_code) {
                            // Invalid membership number
                            "invalid_membership_number" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.invalid_membership_number_title),
                                    getString(R.string.invalid_membership_number_body))
                                return
                            }

                            "missing_membership_authentication" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.library_borrow_missing_membership_authentication_title),
                                    getString(R.string.library_borrow_missing_membership_authentication_body))
                                return
                            }

                            "library_membership_exists" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.library_membership_exists_title),
                                    getString(R.string.library_membership_exists_body))
                                return
                            }

                            "library_membership_in_use" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.library_membership_in_use_title),
                                    getString(R.string.library_membership_in_use_body))
                                return
                            }

                            "membership_authentication_failed" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.library_borrow_membership_authentication_failed_title),
                                    getString(R.string.library_borrow_membership_authentication_failed_body))
                                return
                            }

                            "library_membership_expired" -> {
                                activity!!.showAlertDialog(
                                    getString(R.string.library_membership_expired_title),
                                    getString(R.string.library_membership_expired_body))
                                return
                            }
                        }

                        activity!!.showAlertDialog(
                            getString(R.string.library_membership_other_errors_title),
                            getString(R.string.library_membership_other_errors_body))
                    } else {
                        // Reached when fromJson returned null or threw JsonSyntaxException.
                        activity!!.showAlertDialog(
                            getString(R.string.library_membership_other_errors_title),
                            getString(R.string.library_membership_other_errors_body))
                    }
                } else {
                    activity!!.showAlertDialog(
                        getString(R.string.library_membership_other_errors_title),
                        getString(R.string.library_membership_other_errors_body))
                }
            }
        }

        // A timeout counts as a failed add in analytics and always ends with the generic error
        // dialog.
        override fun onTimeout() {
            if (this@AddMembershipFragment.isAdded) {
                val selectedLibrary = selectedLibrary
                if (selectedLibrary != null) {
                    AnalyticsEventUtils.logLibraryMembershipAddFailed(
                        activity,
                        selectedLibrary.id,
                        selectedLibrary.name
                    )
                }

                activity!!.hideLoadingDialog()

                activity!!.showAlertDialog(
                    getString(R.string.library_membership_other_errors_title),
                    getString(R.string.library_membership_other_errors_body))
            }
        }
    }


    // Fragment =======================================================================================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so every use of it must come after this inflate.
        binding = AddLibraryMembershipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host must be a BaseActivity; any other host makes this cast throw.
        activity = requireActivity() as BaseActivity?
        parent = view

        gson = Gson()

        // The font is loaded from the app's assets each time the view is created and is applied to
        // both input fields.
        val typeface = Typeface.createFromAsset((requireActivity() as BaseActivity).assets, "LatoLight.ttf")
        binding.inputLibraryMembershipCardNumber.typeface = typeface
        binding.inputLibraryMembershipPassword.typeface = typeface

        // The request starts before the listeners are set, but the loading dialog stays up while
        // it runs; resetFields then clears the card number.
        getLibrariesFromAPI()

        setupOnClickListeners()

        resetFields()
    }


    /**
     * Requests the library list for the current user and turns the reply into the contents of the
     * selection field.
     */
    private fun getLibrariesFromAPI() {
        (requireActivity() as BaseActivity).showLoadingDialog("Loading data..", false)

        val libraryListApi = LibraryBorrowEndpoints
            .getLibraryList(
                (requireActivity() as BaseActivity).user,
                object : OnApiResponse {
                    override fun onSuccess(responseCode: Int, responseBody: String) {
                        if (this@AddMembershipFragment.isAdded) {
                            // Only code 200 is parsed as a list, and the loading dialog is hidden
                            // inside this branch.
                            if (responseCode == 200) {
                                try {
                                    // The body must be a JSON array. Each element is turned back
                                    // into a string and parsed as a JSONObject before being passed
                                    // to the Library constructor.
                                    val jsonArray = JSONArray(responseBody)
                                    // The list is cleared only after the array has parsed. If a
                                    // later element fails to parse, the list keeps the entries
                                    // added before it, and the selection list is not rebuilt.
                                    libraries.clear()
                                    for (i in 0 until jsonArray.length()) {
                                        val jsonStr = jsonArray.get(i).toString()
                                        val json = JSONObject(jsonStr)
                                        libraries.add(Library(json))
                                    }

                                    // A new selection list is built on every successful response,
                                    // bound to librarySelectText and the shared libraries list.
                                    librariesSelectionList = EditTextLibrariesSelectionList(
                                        binding.librarySelectText, parent, parentFragmentManager, libraries
                                    )

                                    // Picking a library shows its name and closes the list
                                    librariesSelectionList!!.setOnResultSelectedListener { result: Library ->
                                        selectedLibrary = result
                                        binding.librarySelectText.setText(result.name)
                                        librariesSelectionList!!.close()
                                    }
                                } catch (e: JSONException) {
                                    // After a parse error the exception is only printed; the
                                    // dialog is still hidden just below.
                                    e.printStackTrace()
                                }

                                activity!!.hideLoadingDialog()
                            }
                        }
                    }

                    override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                        // Unlike the add handler, these list handlers also check activity for null
                        // before hiding the dialog.
                        if (this@AddMembershipFragment.isAdded && activity != null) {
                            activity!!.hideLoadingDialog()
                        }
                    }

                    override fun onTimeout() {
                        if (this@AddMembershipFragment.isAdded && activity != null) {
                            activity!!.hideLoadingDialog()
                        }
                    }
                })
        // The endpoint object is built above with its handler; the request is started only by this
        // call.
        libraryListApi.execute()
    }


    /**
     * Clear the membership card number input.
     */
    private fun resetFields() {
        (requireActivity() as BaseActivity).runOnUiThread {
            // Clears only the card number; text!! assumes the field already holds an Editable.
            binding.inputLibraryMembershipCardNumber.text!!.clear()
        }
    }


    private fun setupOnClickListeners() {
        binding.addLibraryMembershipCardButton.setOnClickListener {
            // A missing library gets its own dialog here, before any field validation runs.
            if (selectedLibrary != null) {
                // Validation shows its own alert for the first failed check, so nothing more is
                // needed when it returns false.
                if (checkInputFieldDataOk()) {
                    (requireActivity() as BaseActivity).showLoadingDialog(
                        getString(R.string.library_borrow_adding_membership), true)

                    val user = (requireActivity() as BaseActivity).user
                    val membershipNumber = binding.inputLibraryMembershipCardNumber.text.toString()
                    // The library id is read from the selection at the moment of the click.
                    val libraryId = selectedLibrary!!.id

                    // If the EditText has been left empty, set the password to null, otherwise to the user
                    // input password string.
                    val password = if (binding.inputLibraryMembershipPassword.text.toString().isEmpty()) 
                        null else binding.inputLibraryMembershipPassword.text.toString()

                    val apiEndpoint = LibraryBorrowEndpoints.addCobissMembership(
                        user,
                        membershipNumber,
                        libraryId,
                        password,
                        addCobissMembershipResponse
                    )
                    apiEndpoint.execute()
                }
            } else {
                (requireActivity() as BaseActivity).showAlertDialog(
                    getString(R.string.library_membership_no_libarary_selected_title),
                    getString(R.string.library_membership_no_libarary_selected_body))
            }
        }

        binding.libraryInfoButton.setOnClickListener {
            showLibraryHelp()
        }


        binding.membershipCardNumberInfoButton.setOnClickListener {
            showMembershipHelp()
        }

        binding.membershipPasswordInfoButton.setOnClickListener {
            showPasswordHelp()
        }

        binding.inputLibraryMembershipPasswordShowHideIcon.setOnClickListener {
            togglePasswordInputVisibility()
        }

        binding.libraryMembershipForgottenPassword.setOnClickListener {
            // Analytics
            val libraryId = selectedLibrary?.id ?: 0
            val libraryName = selectedLibrary?.name
            AnalyticsEventUtils.logLibraryMembershipForgottenPassword(activity, libraryId, libraryName)

            // Opens the password reset page through ACTION_VIEW with whichever app handles that
            // URI.
            val intent = Intent(Intent.ACTION_VIEW)
            val url = "https://plus.cobiss.net/cobiss/si/sl/mylib/password?pass=reset"
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    /**
     * Show/hide the password text for the user to see as well as update the eye icon
     */
    private fun togglePasswordInputVisibility() {
        passwordIsVisible = !passwordIsVisible
        // Changing inputType can move the cursor, so the end of the selection is saved first and
        // restored at the end.
        val cursorPosition = binding.inputLibraryMembershipPassword.selectionEnd

        if (passwordIsVisible) {
            // Show the password in text form by setting the correct flag
            binding.inputLibraryMembershipPassword.inputType = InputType.TYPE_CLASS_TEXT
            // Set the icon corresponding to the eye with a slash
            binding.inputLibraryMembershipPasswordShowHideIcon.setImageResource(R.drawable.ic_hidepass)
        } else {
            // Hide the password in * form
            binding.inputLibraryMembershipPassword.inputType = (InputType.TYPE_CLASS_TEXT
                    or InputType.TYPE_TEXT_VARIATION_PASSWORD)
            // Set the icon corresponding to the eye without a slash
            binding.inputLibraryMembershipPasswordShowHideIcon.setImageResource(R.drawable.ic_showpass)
        }

        // Restore the previous position of the cursor
        binding.inputLibraryMembershipPassword.setSelection(cursorPosition)
    }

    private fun showMembershipHelp() {
        // The three help buttons open the same popup class with a different InfoType, all under
        // one fragment tag.
        LibraryMembershipInfoPopupFragment(LibraryMembershipInfoPopupFragment.InfoType.TYPE_MEMBERSHIP)
            .show(parentFragmentManager, "LIBRARY_MEMBERSHIP_INFO_FRAGMENT")
    }

    private fun showPasswordHelp() {
        LibraryMembershipInfoPopupFragment(LibraryMembershipInfoPopupFragment.InfoType.TYPE_PASSWORD)
            .show(parentFragmentManager, "LIBRARY_MEMBERSHIP_INFO_FRAGMENT")
    }

    private fun showLibraryHelp() {
        LibraryMembershipInfoPopupFragment(LibraryMembershipInfoPopupFragment.InfoType.TYPE_LIBRARY)
            .show(parentFragmentManager, "LIBRARY_MEMBERSHIP_INFO_FRAGMENT")
    }


    /**
     * Check if the input data in the EditText fields are valid.
     *
     * @return true if valid, otherwise false
     */
    private fun checkInputFieldDataOk(): Boolean {
        // Checks are ordered library, card number, password, and only the first failure shows a
        // dialog. A card number of "123456" or "1234567" passes and "12345" fails; a password
        // needs more than 3 characters, so "abcd" passes and "abc" fails.
        val libraryMembershipCardNumberInput = binding.inputLibraryMembershipCardNumber.text
        val cardNumberOk = (libraryMembershipCardNumberInput != null
                && (libraryMembershipCardNumberInput.length == 7 || libraryMembershipCardNumberInput.length == 6))
        val libraryIsSelected = selectedLibrary != null
        val password = binding.inputLibraryMembershipPassword.text
        val passwordIsOk = password != null && password.length > 3


        if (!libraryIsSelected) {
            // No selected library
            (requireActivity() as BaseActivity).showAlertDialog(
                R.string.library_membership_select_library_input_not_ok)
        } else if (!cardNumberOk) {
            // Invalid membership card input (not 6 or 7 characters)
            (requireActivity() as BaseActivity).showAlertDialog(
                R.string.library_membership_number_length_not_ok)
        } else if (!passwordIsOk) {
            (requireActivity() as BaseActivity).showAlertDialog(
                R.string.library_membership_password_not_ok)
        }

        // Returns true only when all three checks pass.
        return cardNumberOk && libraryIsSelected && passwordIsOk
    }


    /**
     * The current card number text, read from the field on each access; it needs binding to be
     * set.
     */
    val membershipNumberInput: String
        get() = binding.inputLibraryMembershipCardNumber.text.toString()

    /**
     * Returns the library picked in the selection list, or null if none has been chosen yet.
     */
    fun getSelectedLibrary(): Library? {
        return selectedLibrary
    }

    /**
     * Sets the callback used to switch to the success screen after a successful add; it must be
     * set before that response arrives.
     */
    fun setLibraryBorrowCallback(libraryBorrowCallback: LibraryBorrowCallback?) {
        this.libraryBorrowCallback = libraryBorrowCallback
    }
}
