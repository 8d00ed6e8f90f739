/*
 * Shows a bottom sheet where a signed-in user picks one of three borrow price tiers for a book and
 * either borrows it free or pays by card or PayPal through the Braintree Drop-in. The host calls
 * setBook before the view is created. onViewCreated then fetches a fresh BookPrice, and init fills
 * the tier views from it. The confirm button drives a two-step flow held in shouldConfirmPayment:
 * the first tap builds CheckoutPaymentData, either directly for a free tier or from the Drop-in
 * result in setPaymentData, and the next confirm tap posts it with makeItemBorrow. For a free tier
 * that second tap is made automatically. On success the hosting ItemDetailsActivity receives the
 * new BookCheckout and the sheet closes.
 */
package com.selrovex.selrovex.item_details

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.selrovex.selrovex.AnalyticsEventUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.FragmentItemCheckoutBinding
import com.selrovex.selrovex.network.ItemCheckoutService
import com.selrovex.selrovex.network.ItemService
import com.selrovex.selrovex.objects.Book
import com.selrovex.selrovex.objects.BookCheckout
import com.selrovex.selrovex.objects.BookPrice
import com.selrovex.selrovex.objects.ServerError
import com.selrovex.selrovex.objects.api_payloads.CheckoutPaymentData
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.UserCanceledException
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements View.OnClickListener itself, so init registers this one onClick for the three tiers,
 * the two payment methods and the confirm button, and onClick tells them apart by view id.
 */
class ItemCheckoutFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Assigned in onCreateView; every UI helper here reads it, including the ones called from
     * onDismiss and onDestroy.
     */
    private lateinit var binding: FragmentItemCheckoutBinding
    /**
     * Set only through setBook; onViewCreated dereferences it for the title, so it must be set
     * before the sheet is shown.
     */
    private var mBook: Book? = null
    /**
     * Starts as the price carried by the book and is replaced by the server's answer in
     * onViewCreated; many methods dereference it with !!, so it must be non-null before any tier
     * tap or Drop-in callback runs.
     */
    private var mBookPrice: BookPrice? = null
    /**
     * Defaults to CREDIT_CARD in onViewCreated and changes only on the card and PayPal taps;
     * startBraintreePayments uses it to disable the other Drop-in option.
     */
    private var selectedPaymentMethod: PaymentMethod? = null
    /**
     * 0 means no tier is highlighted and 1 to 3 name a tier; it picks the amount sent to the
     * Drop-in and the tier and price stored in the payment data.
     */
    internal var selectedTier = 0
    /**
     * Rebuilt on each onStart, so the listener attached there is the one that receives Drop-in
     * results.
     */
    private lateinit var dropInClient: DropInClient
    /**
     * False means a confirm tap starts tier payment selection; true means paymentData is built and
     * a confirm tap sends the borrow request. It is only ever set to true, for free tiers and in
     * setPaymentData.
     */
    private var shouldConfirmPayment = false
    /**
     * Last tier tapped, null until the first tier tap; the confirm tap that starts payment
     * selection reads it with !!.
     */
    private var paymentTier: Int? = null
    /**
     * Recomputed by init from isFreeCheckout; when true, every tier is borrowed at price 0.0
     * without opening the Drop-in.
     */
    private var freeCheckout = false
    /**
     * Request body for makeItemBorrow, built either for a free tier in
     * proceedToPaymentDetailsSelection or from a Drop-in result in setPaymentData.
     */
    private var paymentData: CheckoutPaymentData? = null
    /**
     * Created in onCreateView and used only to parse error bodies into ServerError.
     */
    private lateinit var gson: Gson

    /**
     * Creates the Drop-in client with a token provider that shows the loading indicator when token
     * retrieval starts. It then attaches the listener that turns a Drop-in result into payment
     * data or reports the failure.
     */
    override fun onStart() {
        dropInClient = DropInClient(
            this,
            SelrovexBraintreeClientTokenProvider(this, object : BraintreeClientTokenCallback {
                override fun tokenRetrievalStarted() {
                    showLoadingIndicator()
                }
            }))
        dropInClient.setListener(object : DropInListener {
            override fun onDropInSuccess(dropInResult: DropInResult) {
                // Builds paymentData and arms the borrow step of the confirm button; the user
                // still has to tap confirm to send it. The indicator is hidden here only when a
                // tier is selected.
                setPaymentData(dropInResult, mBookPrice!!)
                if (selectedTier > 0) {
                    hideLoadingIndicator()
                }
            }

            override fun onDropInFailure(error: Exception) {
                // A user cancel clears the tier highlight and selectedTier and shows the tiers
                // again. paymentTier, paymentData and shouldConfirmPayment keep their values.
                if (error is UserCanceledException) {
                    setSelectedTier(0)
                    hideLoadingIndicator()
                } else {
                    Timber.e("onDropInFailure %s", error.message)
                    // Any other failure means payments cannot go on: both the OK button and
                    // cancelling the alert close the whole sheet.
                    val alertDialog = AlertDialog.Builder(requireContext())
                        .setMessage(R.string.string_payments_unavailable)
                        .setPositiveButton("Ok") { _, _ ->
                            dismiss()
                        }
                        .setOnCancelListener {
                            dismiss()
                        }.create()
                    (requireActivity() as BaseActivity).showAlertDialog(alertDialog)
                    hideLoadingIndicator()
                }
            }
        })
        super.onStart()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        gson = Gson()
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned root itself.
        binding = FragmentItemCheckoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // This is the bottom sheet's container view: tint mode CLEAR, a zero tint list and a zero
        // background color make it transparent, so only the layout's own background shows.
        val parentView = view.parent as View
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
        parentView.backgroundTintList = ColorStateList.valueOf(0)
        parentView.setBackgroundColor(0)
        // Without a signed-in user the login screen opens instead and init never runs, so no
        // control of this sheet gets a click listener.
        if (SelrovexApp.instance.user != null) {
            if (mBook != null) {
                FirebaseCrashlytics.getInstance().log("Book id: ${mBook!!.id}")
            }
            binding.titleText.text = requireContext().getString(R.string.borrow_book_title, mBook!!.title)

            // Set payment method
            selectedPaymentMethod = PaymentMethod.CREDIT_CARD
            binding.creditCard.setBackgroundResource(R.drawable.payment_method_selected)
            binding.paypal.setBackgroundResource(R.drawable.price_tier_main_bg)
            // On a first view creation paymentTier is still null, so this check returns false and
            // the button keeps its layout state.
            if (shouldEnablePaymentConfirmationButton()) {
                enablePaymentConfirmationButton(true)
            }
            if (mBook != null) {
                // Refreshes the price from the server. On a 200 reply with a body, the new
                // BookPrice replaces the one from setBook and init redraws the tiers; any other
                // status is only logged to Crashlytics, and the tiers keep the earlier price.
                lifecycleScope.launch {
                    try {
                        val itemPriceResponse =
                            ItemService.getService(requireContext()).getItemPrice(
                                SelrovexApp.instance.user!!.authenticationTokenBearerString,
                                mBook!!.id
                            )
                        if (itemPriceResponse.code() == 200 && itemPriceResponse.body() != null) {
                            mBookPrice = itemPriceResponse.body()
                            init()
                        } else {
                            FirebaseCrashlytics.getInstance()
                                .log("Book price retrieval failure.")
                        }
                    } catch (e: IOException) {
                        // An IOException whose message is exactly timeout gets the timeout alert,
                        // and any other I/O failure gets the payments-unavailable alert; both then
                        // fall through to hiding the indicator.
                        if (e.message == "timeout") {
                            (requireActivity() as BaseActivity).showAlertDialog(getString(R.string.connection_timeout))
                        } else {
                            (requireActivity() as BaseActivity).showAlertDialog(
                                getString(
                                    R.string.string_payments_unavailable
                                )
                            )
                        }
                    }
                    hideLoadingIndicator()
                }
            }
            // Runs when launch returns, which on the main dispatcher is once the price request has
            // suspended, so the indicator appears before the coroutine's hideLoadingIndicator.
            showLoadingIndicator()
            FirebaseCrashlytics.getInstance().log("Checkout is free: $freeCheckout")
            Timber.i("Checkout is free: %s", freeCheckout)

            // Draws the tiers from the price given by setBook; if that was null, init does nothing
            // and the fetched price fills the tiers later.
            init()
        } else {
            (requireActivity() as BaseActivity).showLoginScreen()
        }
    }

    /**
     * Swaps the checkout controls for the spinner; hideLoadingIndicator reverses each of these
     * three steps.
     */
    internal fun showLoadingIndicator() {
        binding.checkoutControlsContainer.visibility = View.GONE
        binding.loadingIndicatorContainer.visibility = View.VISIBLE
        binding.loadingIndicator.show()
    }

    internal fun hideLoadingIndicator() {
        binding.checkoutControlsContainer.visibility = View.VISIBLE
        binding.loadingIndicatorContainer.visibility = View.GONE
        binding.loadingIndicator.hide()
    }

    /**
     * Called once synchronously from onViewCreated and again after the price fetch, so it is
     * written to run twice: click listeners are replaced, not added.
     */
    private fun init() {
        // Skips all work when the fragment is detached or no price is known yet.
        if (isAdded && mBookPrice != null) {
            binding.confirmPayment.setOnClickListener(this)

            binding.priceTier1.setOnClickListener(this)
            binding.priceTier2.setOnClickListener(this)
            binding.priceTier3.setOnClickListener(this)
            binding.creditCard.setOnClickListener(this)
            binding.paypal.setOnClickListener(this)

            binding.priceTier1.setPeriodText(mBookPrice!!.getBorrowPeriod(1))
            binding.priceTier2.setPeriodText(mBookPrice!!.getBorrowPeriod(2))
            binding.priceTier3.setPeriodText(mBookPrice!!.getBorrowPeriod(3))

            // Prices are shown with a euro suffix; the analytics event on a successful borrow
            // reports the same currency as EUR.
            binding.priceTier1.setPriceText(mBookPrice!!.getBorrowPriceText(1) + " €")
            binding.priceTier2.setPriceText(mBookPrice!!.getBorrowPriceText(2) + " €")
            binding.priceTier3.setPriceText(mBookPrice!!.getBorrowPriceText(3) + " €")

            // Computed here, once the price is known, because the free branch below and
            // proceedToPaymentDetailsSelection both read it.
            freeCheckout = isFreeCheckout()

            // If every tier's discounted price is exactly 0.0, all three tiers show as free
            // and the payment method choice is hidden.
            if (freeCheckout || (mBookPrice!!.discountedPrice1 == 0.0 && mBookPrice!!.discountedPrice2 == 0.0 && mBookPrice!!.discountedPrice3 == 0.0)) {
                binding.priceTier1.displayAsFree()
                binding.priceTier2.displayAsFree()
                binding.priceTier3.displayAsFree()

                // Hide payment methods
                binding.paypal.visibility = View.GONE
                binding.creditCard.visibility = View.GONE

                binding.choosePaymentMethod.visibility = View.GONE

                binding.confirmPayment.text = requireContext().getString(R.string.confirm_borrow)
            } else {
                // Only the tiers the price reports as discounted get the discounted text; the
                // others get none.
                if (mBookPrice!!.isBorrowDiscountedPrice1()) {
                    binding.priceTier1.setDiscountedPriceText(mBookPrice!!.getBorrowDiscountedPriceText(1) + " €")
                }
                if (mBookPrice!!.isBorrowDiscountedPrice2()) {
                    binding.priceTier2.setDiscountedPriceText(mBookPrice!!.getBorrowDiscountedPriceText(2) + " €")
                }
                if (mBookPrice!!.isBorrowDiscountedPrice3()) {
                    binding.priceTier3.setDiscountedPriceText(mBookPrice!!.getBorrowDiscountedPriceText(3) + " €")
                }
            }
        }
    }

    /**
     * Must be called before the view is created; it seeds mBookPrice so init can draw the tiers
     * before the fetch returns.
     */
    fun setBook(book: Book) {
        mBook = book
        mBookPrice = book.bookPrice
    }

    /**
     * True only for a signed-in editor whose app settings do not enable editor payments. A missing
     * preference reads as false, so editors borrow free by default.
     */
    private fun isFreeCheckout(): Boolean {
        if (SelrovexApp.instance.user != null) {
            if (SelrovexApp.instance.user!!.isEditor) {
                // Editors can purchase items for free if this option is not
                // enabled at the moment in app settings.
                val isEditorPaymentsEnabled =
                    SelrovexApp.instance.getSharedPreferences(
                        getString(R.string.app_settings_prefs),
                        Context.MODE_PRIVATE
                    ).getBoolean(
                        getString(R.string.app_settings_enable_editor_payments),
                        false
                    )
                return !isEditorPaymentsEnabled
            }
            return false
        }
        return false
    }

    /**
     * true gives the enabled blue style with white text (-0x1 is the ARGB int with all bits set);
     * false gives the disabled grey style.
     */
    private fun enablePaymentConfirmationButton(enable: Boolean) {
        if (enable) {
            binding.confirmPayment.isEnabled = true
            binding.confirmPayment.setBackgroundResource(R.drawable.blue_button)
            binding.confirmPayment.setTextColor(-0x1)
        } else {
            binding.confirmPayment.let {
                it.isEnabled = false
                it.setBackgroundResource(R.drawable.grey_button)
                it.setTextColor(Color.parseColor("#878787"))
            }
        }
    }

    /**
     * Opens the Drop-in for the chosen tier's discounted price, with 3-D Secure version 2 and the
     * user's email, and with the vault manager on; with no user nothing is launched.
     */
    private fun startBraintreePayments() {
        val user = SelrovexApp.instance.user
        Timber.i("startBraintreePayments() user!==null = %s", user != null)
        user?.let {
            val threeDSecureRequest = ThreeDSecureRequest()
            // The amount is the Double's toString; for example, a tier price of 5.0 sends the
            // string 5.0.
            threeDSecureRequest.amount = "${mBookPrice!!.getBorrowDiscountedPrice(selectedTier)}"
            threeDSecureRequest.email = it.email
            threeDSecureRequest.versionRequested = "2"
            val dropInRequest = DropInRequest()
            dropInRequest.threeDSecureRequest = threeDSecureRequest
            dropInRequest.isVaultManagerEnabled = true
            dropInRequest.cardholderNameStatus = 1
            // A card pick disables PayPal and a PayPal pick disables cards; GOOGLE_PAY matches
            // neither branch, so both stay offered.
            if (selectedPaymentMethod == PaymentMethod.CREDIT_CARD) {
                dropInRequest.isPayPalDisabled = true
            } else if (selectedPaymentMethod == PaymentMethod.PAYPAL) {
                dropInRequest.isCardDisabled = true
            }
            dropInClient.launchDropIn(dropInRequest)
        }
    }

    /**
     * Requires a signed-in, non-guest user; guests and signed-out users get the login-required
     * dialog instead.
     */
    private fun proceedToPaymentDetailsSelection(paymentTier: Int) {
        val user = SelrovexApp.instance.user
        if (user != null && !user.isGuest) {
            setSelectedTier(paymentTier)
            val bookCheckoutPrice = mBookPrice!!.getBorrowDiscountedPrice(paymentTier)
            // A free checkout or a tier price of 0.0 skips the Drop-in. The payment data gets
            // final price 0.0 and no nonce, and onClick on the confirm button is called directly,
            // so the borrow is sent in the same tap.
            if (freeCheckout || bookCheckoutPrice == 0.0) {
                paymentData = CheckoutPaymentData()
                    .bookPriceId(mBookPrice!!.id)
                    .priceTier(selectedTier)
                    .finalPrice(0.0)
                FirebaseCrashlytics.getInstance().log("Payment data created: free")
                shouldConfirmPayment = true
                onClick(binding.confirmPayment)
            } else {
                Timber.i("Should start payment")
                // Paid tiers go through the Drop-in; its listener, set in onStart, continues the
                // flow.
                startBraintreePayments()
            }
        } else {
            (requireActivity() as BaseActivity).showLoginRequiredDialog {
                (requireActivity() as BaseActivity).showLoginScreen()
            }
        }
    }

    /**
     * Keeps selectedTier and the tier highlight in step: 0 clears every highlight, and a value
     * outside 0 to 3 is stored without touching the views.
     */
    private fun setSelectedTier(tier: Int) {
        selectedTier = tier
        when (tier) {
            0 -> {
                binding.priceTier1.isSelected = false
                binding.priceTier2.isSelected = false
                binding.priceTier3.isSelected = false
            }
            1 -> {
                binding.priceTier1.isSelected = true
                binding.priceTier2.isSelected = false
                binding.priceTier3.isSelected = false
            }
            2 -> {
                binding.priceTier1.isSelected = false
                binding.priceTier2.isSelected = true
                binding.priceTier3.isSelected = false
            }
            3 -> {
                binding.priceTier1.isSelected = false
                binding.priceTier2.isSelected = false
                binding.priceTier3.isSelected = true
            }
        }
    }

    /**
     * False until a tier is tapped. After that it is true if checkout is free, a payment method is
     * chosen, or the tier costs 0.0; since onViewCreated picks a method before any listener
     * exists, any tier tap makes it true.
     */
    private fun shouldEnablePaymentConfirmationButton(): Boolean {
        if (paymentTier != null) {
            return freeCheckout || selectedPaymentMethod != null ||
                mBookPrice!!.getBorrowDiscountedPrice(paymentTier!!) == 0.0
        }
        return false
    }

    private enum class PaymentMethod {
        CREDIT_CARD, PAYPAL, GOOGLE_PAY
    }

    /**
     * Tier and method taps only record the choice and may enable the confirm button; the confirm
     * tap runs whichever step shouldConfirmPayment selects.
     */
    override fun onClick(v: View) {
        val itemId = v.id
        when (itemId) {
            R.id.price_tier1 -> {
                selectedTier = 1
                paymentTier = 1

                setSelectedTier(1)

                if (shouldEnablePaymentConfirmationButton()) {
                    enablePaymentConfirmationButton(true)
                }
            }

            R.id.price_tier2 -> {
                selectedTier = 2
                paymentTier = 2

                setSelectedTier(2)

                if (shouldEnablePaymentConfirmationButton()) {
                    enablePaymentConfirmationButton(true)
                }
            }

            R.id.price_tier3 -> {
                selectedTier = 3
                paymentTier = 3

                setSelectedTier(3)

                if (shouldEnablePaymentConfirmationButton()) {
                    enablePaymentConfirmationButton(true)
                }
            }

            R.id.confirm_payment -> {
                if (shouldConfirmPayment) {
                    if (SelrovexApp.instance.user != null) {
                        if (paymentData != null) {
                            // Disabled while the request runs, so a second tap cannot post the
                            // same paymentData again; only the IOException path below turns it
                            // back on.
                            enablePaymentConfirmationButton(false)

                            lifecycleScope.launch {
                                try {
                                    val itemCheckoutResponse = ItemCheckoutService.getService(
                                        requireContext()
                                    ).makeItemBorrow(
                                        "Bearer ${SelrovexApp.instance.user!!.authenticationToken}",
                                        paymentData!!
                                    )
                                    // Success needs both status 200 and a body; any other status,
                                    // or a 200 with no body, goes to the error branch.
                                    if (itemCheckoutResponse.code() == 200 && itemCheckoutResponse.body() != null) {
                                        val checkout: BookCheckout = itemCheckoutResponse.body()!!
                                        // Success
                                        hideLoadingIndicator()
                                        // The analytics event and the activity callback need an
                                        // attached fragment, and the cast requires the host to be
                                        // ItemDetailsActivity; dismiss runs either way.
                                        if (isAdded) {
                                            AnalyticsEventUtils.logItemPaidBorrowFinish(requireActivity(),
                                                mBook!!.title,
                                                mBook!!.id,
                                                paymentData!!.final_price,
                                                "EUR")
                                            (requireActivity() as ItemDetailsActivity).onBookCheckoutSuccess(
                                                checkout)
                                        }
                                        dismiss()
                                    } else {
                                        hideLoadingIndicator()
                                        (requireActivity() as BaseActivity).hideLoadingDialog()
                                        // The error body can be read only once
                                        val errorBodyText = itemCheckoutResponse.errorBody()?.string().toString()
                                        // fromJson returns null for empty input, and that is
                                        // turned into a JsonSyntaxException so it reaches the
                                        // generic alert. For example, with no error body,
                                        // errorBody()?.string() is null and toString gives the
                                        // text null, which Gson also parses to null.
                                        try {
                                            val error: ServerError = gson.fromJson(
                                                errorBodyText,
                                                ServerError::class.java
                                            ) ?: throw JsonSyntaxException(errorBodyText)
                                            (requireActivity() as BaseActivity).showAlertDialog(
                                                error.error,
                                                error.errorText)
                                        } catch (jsonSyntaxException: JsonSyntaxException) {
                                            // An unparseable body shows the generic borrow-failed
                                            // alert and is sent to Crashlytics both as a log line
                                            // and as recorded exceptions.
                                            FirebaseCrashlytics.getInstance()
                                                .recordException(Exception(errorBodyText))
                                            (requireActivity() as BaseActivity).showAlertDialog(
                                                getString(
                                                    R.string.string_borrow_failed
                                                )
                                            )
                                            FirebaseCrashlytics.getInstance()
                                                .log(errorBodyText)
                                            FirebaseCrashlytics.getInstance()
                                                .recordException(jsonSyntaxException)
                                        }
                                    }
                                } catch (e: IOException) {
                                    // A network failure re-enables confirm, so the user can retry
                                    // with the same paymentData; the message text picks the alert
                                    // as in the price fetch.
                                    hideLoadingIndicator()
                                    (requireActivity() as BaseActivity).hideLoadingDialog()
                                    enablePaymentConfirmationButton(true)
                                    if (e.message == "timeout") {
                                        (requireActivity() as BaseActivity).showAlertDialog(
                                            getString(
                                                R.string.connection_timeout
                                            )
                                        )
                                    } else {
                                        (requireActivity() as BaseActivity).showAlertDialog(
                                            getString(
                                                R.string.content_retrieval_failed_alert_message
                                            )
                                        )
                                    }
                                }
                            }
                            // Shown after launch returns, while the request is in flight; the
                            // coroutine hides both the indicator and the dialog when it finishes.
                            showLoadingIndicator()
                            (requireActivity() as BaseActivity).showLoadingDialog(
                                getString(R.string.string_processing_book_checkout_loading_dialog_text),
                                false
                            )
                        } else {
                            // A confirm step with no payment data only clears the tier highlight
                            // and sends nothing.
                            setSelectedTier(0)
                        }
                    } else {
                        // The signed-in user is gone, so the sheet closes.
                        dismiss()
                    }
                } else {
                    // First step: this reads paymentTier with !!, and this class only enables the
                    // button once paymentTier is set.
                    proceedToPaymentDetailsSelection(paymentTier!!)
                }
            }

            R.id.creditCard -> {
                selectedPaymentMethod = PaymentMethod.CREDIT_CARD
                // The two method views swap between the selected and the plain background, so one
                // of them looks selected at a time.
                binding.creditCard.setBackgroundResource(R.drawable.payment_method_selected)
                binding.paypal.setBackgroundResource(R.drawable.price_tier_main_bg)
                if (shouldEnablePaymentConfirmationButton()) {
                    enablePaymentConfirmationButton(true)
                }
            }

            R.id.paypal -> {
                selectedPaymentMethod = PaymentMethod.PAYPAL
                binding.creditCard.setBackgroundResource(R.drawable.price_tier_main_bg)
                binding.paypal.setBackgroundResource(R.drawable.payment_method_selected)
                if (shouldEnablePaymentConfirmationButton()) {
                    enablePaymentConfirmationButton(true)
                }
            }
        }
    }

    /**
     * Builds the borrow request from the Drop-in result, using the tier selected when the result
     * arrives. The nonce and method type must be present, and device data is added only when it
     * exists. It then relabels confirm and arms shouldConfirmPayment, so the next confirm tap
     * sends the request.
     */
    private fun setPaymentData(
        result: DropInResult,
        bookPrice: BookPrice
    ) {
        paymentData = CheckoutPaymentData()
            .nonce(result.paymentMethodNonce!!.string)
            .bookPriceId(bookPrice.id)
            .priceTier(selectedTier)
            .finalPrice(bookPrice.getBorrowDiscountedPrice(selectedTier))
            .paymentType(result.paymentMethodType!!.name)
        if (result.deviceData != null) {
            paymentData!!.deviceData(result.deviceData!!)
        }
        binding.confirmPayment.text = requireContext().getString(R.string.confirm_borrow)
        shouldConfirmPayment = true
    }

    /**
     * Restores the controls' visibility whenever the sheet closes, including after a successful
     * borrow or a failure alert.
     */
    override fun onDismiss(dialog: DialogInterface) {
        hideLoadingIndicator()
        super.onDismiss(dialog)
    }

    /**
     * Also restores the controls on destroy; binding still holds the views here, as it is never
     * cleared.
     */
    override fun onDestroy() {
        hideLoadingIndicator()
        super.onDestroy()
    }
}
