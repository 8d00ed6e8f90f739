/*
 * Shows a bottom sheet that asks the user whether they like the app, then either asks for a star
 * rating or offers a free-text feedback box. Each yes/no tap, rating and feedback text is written
 * into one shared payload, and the whole payload is sent to the server after every change, so the
 * server always gets the answers given so far. The view code and onClick force-unwrap the payload,
 * so init must have run before the view is created. A rating of five also opens the Play in-app
 * review flow before the sheet closes.
 */
package com.selrovex.selrovex.home

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.DialogFragment

import com.selrovex.selrovex.R
import com.selrovex.selrovex.application.SelrovexApp
import com.selrovex.selrovex.databinding.FragmentAppRatingFeedbackBinding
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.User
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.review.ReviewManagerFactory

import okhttp3.Response

import org.json.JSONObject

import timber.log.Timber

import kotlin.math.roundToInt

/**
 * mContext is used both to create the review manager and, cast to Activity, to launch the review
 * flow, so it must be an Activity for the five-star path.
 */
class AppRatingFeedbackFragment(private val mContext: Context, private val user: User) :
    BottomSheetDialogFragment(),
    View.OnClickListener {

    /**
     * Set in onCreateView; null until then.
     */
    private var binding: FragmentAppRatingFeedbackBinding? = null
    /**
     * Null until onViewCreated shows the first step; onClick branches on it to decide what yes and
     * no mean.
     */
    private var activeStep: AppRatingFeedbackStep? = null
    /**
     * Created in init and filled in step by step; every reportProgress call sends it whole.
     */
    private var ratingReviewPayload: AppRatingReviewPayload? = null

    // Used by the framework when it recreates the fragment, which then closes.
    constructor() : this(SelrovexApp.instance, User())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated sheet has neither the context nor the user it was given, so it closes
        // without reporting.
        if (savedInstanceState != null) dismissAllowingStateLoss() else init()
    }

    /**
     * The first reportProgress call sends an empty JSON object, because every field still holds
     * its unanswered value.
     */
    fun init() {
        ratingReviewPayload = AppRatingReviewPayload()
        setStyle(DialogFragment.STYLE_NORMAL, R.style.floatingBottomSheetDialog)
        reportProgress()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAppRatingFeedbackBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (view.parent as View).let {
            it.backgroundTintMode = PorterDuff.Mode.CLEAR
            it.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            it.setBackgroundColor(Color.TRANSPARENT)
            // Expanding at once shows the full content without the user having to drag the sheet
            // up.
            BottomSheetBehavior.from(it).let { behavior ->
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        setStep(AppRatingFeedbackStep.STEP_LIKE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // "No" at the like step moves on to the feedback offer. At the other two yes/no steps
            // it ends the sheet.
            R.id.button_no -> when (activeStep) {
                AppRatingFeedbackStep.STEP_LIKE -> {
                    ratingReviewPayload!!.like = 0
                    reportProgress()

                    setStep(AppRatingFeedbackStep.STEP_LEAVE_FEEDBACK)
                }
                AppRatingFeedbackStep.STEP_RATE -> {
                    ratingReviewPayload!!.rate = 0
                    reportProgress()

                    dismiss()
                }
                AppRatingFeedbackStep.STEP_LEAVE_FEEDBACK -> {
                    ratingReviewPayload!!.leaveFeedback = 0
                    reportProgress()

                    dismiss()
                }
                else -> {}
            }
            // Trace: yes at like, then yes at rate, sends {"like":true} and then
            // {"like":true,"rate":true}, and opens the star picker.
            R.id.button_yes -> when (activeStep) {
                AppRatingFeedbackStep.STEP_LIKE -> {
                    ratingReviewPayload!!.like = 1
                    reportProgress()

                    setStep(AppRatingFeedbackStep.STEP_RATE)
                }
                AppRatingFeedbackStep.STEP_RATE -> {
                    ratingReviewPayload!!.rate = 1
                    reportProgress()

                    setStep(AppRatingFeedbackStep.STEP_RATING)
                }
                AppRatingFeedbackStep.STEP_LEAVE_FEEDBACK -> {
                    ratingReviewPayload!!.leaveFeedback = 1
                    reportProgress()

                    setStep(AppRatingFeedbackStep.STEP_FEEDBACK)
                }
                else -> {}
            }
            R.id.button_rate -> {
                // The star value is rounded first, so a 0.4 rounds to 0 and the tap is ignored,
                // leaving the sheet open. A 4.5 rounds up to 5 and triggers the review prompt.
                if (binding!!.ratingBar.rating.roundToInt() > 0) {
                    ratingReviewPayload!!.rating = binding!!.ratingBar.rating.roundToInt().toShort()
                    reportProgress()

                    if (ratingReviewPayload!!.rating.toInt() == 5) {
                        displaySdkReviewPrompt()
                    }

                    dismiss()
                }
            }
            R.id.button_send_feedback -> {
                // The text is sent exactly as typed, with no check on its length or content.
                ratingReviewPayload!!.feedback = binding!!.feedbackInput.editableText.toString()
                reportProgress()

                dismiss()
            }
        }
    }

    private fun setStep(step: AppRatingFeedbackStep) {
        // All three containers are hidden first, so only the one container the new step shows
        // stays visible.
        binding!!.let {
            it.yesNoContainer.visibility = View.GONE
            it.ratingContainer.visibility = View.GONE
            it.feedbackContainer.visibility = View.GONE

            when (step) {
                AppRatingFeedbackStep.STEP_LIKE -> {
                    it.titleText.setText(R.string.app_rating_title)
                    it.text.setText(R.string.app_rating_like_text)
                    // The like step labels the negative button as a plain no, while the rate and
                    // leave-feedback steps label it as "later".
                    it.buttonNo.setText(R.string.app_rating_feedback_no)
                    it.yesNoContainer.visibility = View.VISIBLE
                    it.buttonYes.setOnClickListener(this)
                    it.buttonNo.setOnClickListener(this)
                }
                AppRatingFeedbackStep.STEP_RATE -> {
                    it.titleText.setText(R.string.app_rating_title)
                    it.text.setText(R.string.app_rating_rate_text)
                    it.buttonNo.setText(R.string.app_rating_feedback_later)
                    it.yesNoContainer.visibility = View.VISIBLE
                    it.buttonYes.setOnClickListener(this)
                    it.buttonNo.setOnClickListener(this)
                }
                AppRatingFeedbackStep.STEP_LEAVE_FEEDBACK -> {
                    it.titleText.setText(R.string.app_feedback_title)
                    it.text.setText(R.string.app_leave_feedback_text)
                    it.buttonNo.setText(R.string.app_rating_feedback_later)
                    it.yesNoContainer.visibility = View.VISIBLE
                    it.buttonYes.setOnClickListener(this)
                    it.buttonNo.setOnClickListener(this)
                }
                AppRatingFeedbackStep.STEP_RATING -> {
                    it.titleText.setText(R.string.app_rating_title)
                    it.ratingBar.rating = 0F
                    it.ratingContainer.visibility = View.VISIBLE
                    it.buttonRate.setOnClickListener(this)
                }
                AppRatingFeedbackStep.STEP_FEEDBACK -> {
                    it.titleText.setText(R.string.app_feedback_title)
                    it.feedbackText.setText(R.string.app_feedback_text)
                    it.feedbackInput.imeOptions = EditorInfo.IME_ACTION_DONE
                    it.feedbackContainer.visibility = View.VISIBLE
                    it.buttonSendFeedback.setOnClickListener(this)
                }
            }

            // Recorded last, after the views for the new step are in place, so onClick only ever
            // sees a step whose buttons are showing.
            activeStep = step
        }
    }

    private fun reportProgress() {
        val data = ratingReviewPayload.toString()

        Timber.i(data)

        // The three callbacks do nothing, so a failed or timed-out report neither retries nor
        // changes what the sheet shows next.
        UserEndpoints.reportAppRatingFeedbackProgress(
            user,
            object : OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) = Unit
                override fun onFailure(responseCode: Int, responseBody: String?, response: Response) = Unit
                override fun onTimeout() = Unit
            },
            data
        ).execute()
    }

    private fun displaySdkReviewPrompt() {
        val manager = ReviewManagerFactory.create(mContext)
        // The review flow is only launched if the request task succeeds; otherwise nothing is
        // shown.
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(mContext as Activity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // Review completed... Does not consider whether or not the user has followed through
                }
            }
        }
    }

    /**
     * Each Short field uses -1 for unanswered, 0 for no and 1 for yes. The rating field instead
     * holds the rounded star count.
     */
    private class AppRatingReviewPayload {
        var like: Short = -1
        var rate: Short = -1
        var leaveFeedback: Short = -1
        var rating: Short = -1
        var feedback: String? = null
        var canContact = false

        /**
         * Only answered fields are written. For example, like=0 and leaveFeedback=1 give
         * {"like":false,"leave_feedback":true}.
         */
        override fun toString(): String {
            val data = JSONObject()
            if (like > -1) {
                data.put("like", like.toInt() == 1)
            }

            if (rate > -1) {
                data.put("rate", rate.toInt() == 1)
            }

            if (leaveFeedback > -1) {
                data.put("leave_feedback", leaveFeedback.toInt() == 1)
            }

            if (rating > -1) {
                data.put("rating", rating)
            }

            // can_contact is written only alongside feedback, never on its own.
            feedback?.let {
                data.put("feedback", it)
                data.put("can_contact", canContact)
            }

            return data.toString()
        }
    }

    /**
     * Two paths are possible: LIKE leads to RATE and then RATING on yes answers, and LIKE leads to
     * LEAVE_FEEDBACK and then FEEDBACK when the first answer is no.
     */
    private enum class AppRatingFeedbackStep {
        STEP_LIKE,
        STEP_RATE,
        STEP_RATING,
        STEP_LEAVE_FEEDBACK,
        STEP_FEEDBACK,
    }
}
