/*
 * A bottom sheet that sells one book: setBook supplies the book, onViewCreated fetches its current
 * price, init wires the payment-method choice and the confirm button, and the Braintree Drop-in UI
 * collects a payment method that makePurchaseApiCall then sends to the checkout service. The
 * confirm button acts in two stages: while paymentData is null a tap launches Drop-in, and once
 * onDropInSuccess has filled paymentData and set shouldConfirmPayment the next tap sends the
 * purchase. On success it logs analytics, passes the checkout to ItemDetailsActivity and
 * dismisses. Failures are shown as alert dialogs through BaseActivity, and the loading indicator
 * swaps places with the checkout controls while work is pending.
 */
package com.selrovex.selrovex.item_details

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.FragmentItemPurchaseBinding
import com.selrovex.selrovex.network.ItemCheckoutService
import com.selrovex.selrovex.network.ItemService
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookPrice
import com.selrovex.selrovex.objects.ServerError
import com.selrovex.selrovex.objects.User
import com.selrovex.selrovex.objects.api_payloads.ItemPurchasePaymentData
import com.selrovex.selrovex.objects.api_responses.ItemPurchaseAPIResponse
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.UserCanceledException
import com.braintreepayments.cardform.view.CardForm
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException

import kotlinx.coroutines.launch

import timber.log.Timber

class ItemPurchaseFragment : BottomSheetDialogFragment() {
    /**
     * Must be set through setBook before the sheet's view is created, otherwise onViewCreated
     * dismisses the sheet at once.
     */
    private var mBook: Book? = null

    /**
     * Stays null until Drop-in succeeds; whether it is null decides if the confirm button opens
     * Drop-in or submits the purchase.
     */
    private var paymentData: ItemPurchasePaymentData? = null

    /**
     * Set to true only in onDropInSuccess, together with paymentData, and never reset here.
     */
    private var shouldConfirmPayment = false
    /**
     * The selected value decides which option startBraintreePayments disables in the Drop-in
     * request.
     */
    private enum class PaymentMethod {
        CREDIT_CARD,
        PAYPAL,
        GOOGLE_PAY
    }
    private var selectedPaymentMethod: PaymentMethod? = null

    /**
     * Starts as the book's own price and is replaced by the server price in onViewCreated; its id
     * goes into paymentData and its discounted price becomes the 3-D Secure amount.
     */
    private var mBookPrice: BookPrice? = null
    private lateinit var binding: FragmentItemPurchaseBinding
    private lateinit var gson: Gson
    private lateinit var dropInClient: DropInClient

    /**
     * A new DropInClient and listener are built each time the fragment starts, so the listener is
     * in place before the confirm button can call launchDropIn.
     */
    override fun onStart() {
        val packageHandler =
            SelrovexBraintreeClientTokenProvider(this, object : BraintreeClientTokenCallback {
                override fun tokenRetrievalStarted() {
                    showLoadingIndicator()
                }
            })
        dropInClient = DropInClient(this, packageHandler)
        dropInClient.setListener(object : DropInListener {
            override fun onDropInSuccess(dropInResult: DropInResult) {
                // Both non-null asserts hold because the confirm button only gets its listener in
                // init, which runs after the price has loaded.
                paymentData = ItemPurchasePaymentData(
                    dropInResult,
                    mBookPrice!!.id,
                    mBook!!.id
                )
                binding.selectedPaymentMethodDescription.text =
                    getString(
                        R.string.credit_card_payment_method_description,
                        dropInResult.paymentMethodType,
                        dropInResult.paymentDescription
                    )
                binding.selectedPaymentMethodInfoSection.visibility = View.VISIBLE
                binding.confirmPayment.text =
                    requireContext()
                        .getString(R.string.confirm_purchase)
                // From here on a tap on the confirm button goes to makePurchaseApiCall instead of
                // reopening Drop-in.
                shouldConfirmPayment = true
                hideLoadingIndicator()
            }

            override fun onDropInFailure(error: Exception) {
                // A user cancelling Drop-in is not logged. Any failure still hides the indicator,
                // and paymentData stays null, so the next tap opens Drop-in again.
                if (error !is UserCanceledException) {
                    Timber.e("onDropInFailure %s", error.message)
                }
                hideLoadingIndicator()
            }
        })
        super.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Used by makePurchaseApiCall to parse error bodies into ServerError.
        gson = Gson()
        binding = FragmentItemPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Clears the tint and colour of the bottom sheet's container so only the inflated layout's
        // own background shows.
        val parent = view.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parent.setBackgroundColor(Color.TRANSPARENT)

        // Without a signed-in user the price is not loaded and the login screen is opened instead.
        if (SelrovexApp.instance.user != null) {

            if (mBook != null) {
                showLoadingIndicator()
                FirebaseCrashlytics.getInstance().log("Book id: " + mBook!!.id)
                binding.titleText.text = requireContext().getString(
                    R.string.purchase_book_title,
                    mBook!!.title,
                )
                // Credit card is preselected and the button enabled before the price arrives, but
                // taps do nothing until init attaches the click listener.
                selectedPaymentMethod = PaymentMethod.CREDIT_CARD
                binding.creditCard.setBackgroundResource(R.drawable.payment_method_selected)
                enablePaymentConfirmationButton()

                lifecycleScope.launch {
                    try {
                        val response = ItemService.getService(requireContext()).getItemPrice(
                            SelrovexApp.instance.user!!.authenticationTokenBearerString, mBook!!.id
                        )
                        // Only HTTP 200 with a body counts as success; any other code shows the
                        // payments-unavailable dialog and closes the sheet.
                        if (response.code() == 200 && response.body() != null) {
                            mBookPrice = response.body()
                            init()
                            hideLoadingIndicator()
                        } else {
                            FirebaseCrashlytics.getInstance().log("Book price retrieval failure.")
                            hideLoadingIndicator()
                            (requireActivity() as BaseActivity).showAlertDialog(R.string.string_payments_unavailable)
                            dismiss()
                        }
                    } catch (e: IOException) {
                        // An IOException whose message is exactly "timeout" gets the timeout text;
                        // every other IOException gets the payments-unavailable text.
                        if (e.message == "timeout") (requireActivity() as BaseActivity).showAlertDialog(
                            getString(
                                R.string.connection_timeout
                            )
                        );
                        else {
                            (requireActivity() as BaseActivity).showAlertDialog(
                                getString(
                                    R.string.string_payments_unavailable
                                )
                            );
                        }
                    }
                }
            } else {
                dismiss()
            }
        } else {
            (requireActivity() as BaseActivity).showLoginScreen()
        }
    }

    /**
     * Call before the fragment is shown; the book's own price is used until onViewCreated loads
     * the server price.
     */
    fun setBook(book: Book) {
        mBook = book
        mBookPrice = book.bookPrice
    }

    private fun init() {
        // The isAdded check keeps the coroutine from touching views or the context after the
        // fragment has been detached.
        if (isAdded && mBookPrice != null) {
            binding.confirmPayment.setOnClickListener { _ ->
                if (SelrovexApp.instance.user != null && !SelrovexApp.instance.user!!.isGuest) {
                    // Guests and signed-out users are sent to the login prompt before either
                    // branch runs.
                    if (paymentData == null) {
                        startBraintreePayments()
                        return@setOnClickListener
                    } else if (shouldConfirmPayment) {
                        makePurchaseApiCall()
                        return@setOnClickListener
                    }

                } else {
                    (requireActivity() as BaseActivity).showLoginRequiredDialog {
                        (requireActivity() as BaseActivity).showLoginScreen()
                    }
                }
            }

            // Changing the method after Drop-in has succeeded does not clear paymentData, so it
            // only affects the next Drop-in launch.
            binding.creditCard.setOnClickListener {
                selectedPaymentMethod = PaymentMethod.CREDIT_CARD
                binding.creditCard.setBackgroundResource(R.drawable.payment_method_selected)
                binding.paypal.setBackgroundResource(R.drawable.price_tier_main_bg)
            }
            binding.paypal.setOnClickListener {
                selectedPaymentMethod = PaymentMethod.PAYPAL
                binding.creditCard.setBackgroundResource(R.drawable.price_tier_main_bg)
                binding.paypal.setBackgroundResource(R.drawable.payment_method_selected)
            }

            // If either price is 0.0 the method choice is hidden, but the click path is unchanged,
            // so a tap still opens Drop-in first.
            if (mBookPrice!!.purchasePrice == 0.0 || mBookPrice!!.purchasePriceDiscounted == 0.0) {
                binding.paypal.visibility = View.GONE
                binding.creditCard.visibility = View.GONE
                binding.choosePaymentMethod.visibility = View.GONE

                binding.confirmPayment.text =
                    requireContext().getString(R.string.confirm_purchase)
            } else if (mBookPrice!!.isPurchasePriceDiscounted()) {
                // For example, a price of 10 discounted to 7 shows the original "10 €" text next
                // to "7 €"; the exact text comes from the BookPrice formatting methods.
                binding.originalPurchasePriceText.text = mBookPrice!!.getPurchasePriceText() + " €"
                binding.originalPurchasePriceText.visibility = View.VISIBLE
            }
            // The discounted text is shown in every case, including when no discount applies.
            binding.purchasePriceText.text =
                mBookPrice!!.getPurchaseDiscountedPriceText() + " €"
        }
    }

    private fun makePurchaseApiCall() {
        if (SelrovexApp.instance.user != null) {
            lifecycleScope.launch {
                try {
                    showLoadingIndicator()
                    val response = ItemCheckoutService.getService(
                        requireContext(),
                        15000
                    ).makeBraintreeItemPurchase(
                        SelrovexApp.instance.user!!.authenticationTokenBearerString,
                        paymentData!!
                    )
                    // The body is cast to ItemPurchaseAPIResponse, and its bookCheckout is handed
                    // to the activity.
                    if (response.code() == 200 && response.body() != null) {
                        val bookCheckout =
                            response.body() as ItemPurchaseAPIResponse

                        hideLoadingIndicator()
                        // Analytics and the activity callback run only while the fragment is still
                        // attached; dismiss runs either way. The analytics event uses
                        // purchasePrice, not the discounted price.
                        if (isAdded) {
                            // Log analytics
                            AnalyticsEventUtils.logItemPurchaseFinish(
                                requireActivity(),
                                mBook!!.title,
                                mBook!!.id,
                                mBookPrice!!.purchasePrice,
                                "EUR"
                            )
                            (requireActivity() as ItemDetailsActivity).onBookCheckoutSuccess(
                                bookCheckout.bookCheckout
                            )
                        }
                        dismiss()
                    } else {
                        // The error body can be read only once
                        val errorBodyText = response.errorBody()?.string().toString()
                        // A JSON error body is shown as the server's title and text. A body that
                        // is not JSON gets the generic purchase-failed message, and the raw text
                        // is sent to Crashlytics.
                        try {
                            val parsedError: ServerError = gson.fromJson(
                                errorBodyText, ServerError::class.java
                            )
                            (requireActivity() as BaseActivity).showAlertDialog(
                                parsedError.error, parsedError.errorText
                            )
                        } catch (e: JsonSyntaxException) {
                            FirebaseCrashlytics.getInstance()
                                .recordException(Exception(errorBodyText))
                            (requireActivity() as BaseActivity).showAlertDialog(
                                getString(
                                    R.string.purchase_failed
                                )
                            )
                            FirebaseCrashlytics.getInstance()
                                .log(errorBodyText)
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                } catch (e: Exception) {
                    // Any other exception, such as a network failure, hides the indicator and
                    // shows the generic purchase-failed message.
                    hideLoadingIndicator()
                    (requireActivity() as BaseActivity).showAlertDialog(
                        getString(
                            R.string.purchase_failed
                        )
                    )
                }

            }
        } else {
            (requireActivity() as BaseActivity).showLoginRequiredDialog {
                (requireActivity() as BaseActivity).showLoginScreen()
            }
        }
    }

    /**
     * Returns false and launches nothing when no user is signed in; otherwise it builds the
     * request and returns true.
     */
    private fun startBraintreePayments(): Boolean {
        val user: User? = SelrovexApp.instance.user
        Timber.i("startBraintreePayments() user!==null = %s", user != null)
        if (user == null) return false
        val threeDSecureRequest = ThreeDSecureRequest()
        // The Double's toString gives the amount, so 4.99 becomes "4.99" and 5.0 becomes "5.0".
        threeDSecureRequest.amount = mBookPrice!!.purchasePriceDiscounted.toString()
        threeDSecureRequest.email = user.email
        threeDSecureRequest.versionRequested = ThreeDSecureRequest.VERSION_2
        val request = DropInRequest()
        request.threeDSecureRequest = threeDSecureRequest
        request.isVaultManagerEnabled = true
        request.cardholderNameStatus = CardForm.FIELD_OPTIONAL
        // Choosing card disables PayPal in Drop-in and choosing PayPal disables card; with no
        // selection both stay available.
        if (selectedPaymentMethod == PaymentMethod.CREDIT_CARD) {
            request.isPayPalDisabled = true
        } else if (selectedPaymentMethod == PaymentMethod.PAYPAL) {
            request.isCardDisabled = true
        }
        dropInClient.launchDropIn(request)
        return true
    }

    /**
     * Enables the button and gives it its active look; this does not attach a click listener.
     */
    private fun enablePaymentConfirmationButton() {
        binding.confirmPayment.isEnabled = true
        binding.confirmPayment.setBackgroundResource(R.drawable.blue_button)
        binding.confirmPayment.setTextColor(Color.WHITE)
    }

    /**
     * Also called from the client token provider's callback, so it relies on binding being
     * inflated before Drop-in is launched.
     */
    internal fun showLoadingIndicator() {
        binding.checkoutControlsContainer.visibility = View.GONE
        binding.loadingIndicatorContainer.visibility = View.VISIBLE
        binding.loadingIndicator.show()
    }

    /**
     * Reverses showLoadingIndicator; both change the same three views in opposite directions.
     */
    internal fun hideLoadingIndicator() {
        binding.checkoutControlsContainer.visibility = View.VISIBLE
        binding.loadingIndicatorContainer.visibility = View.GONE
        binding.loadingIndicator.hide()
    }
}
