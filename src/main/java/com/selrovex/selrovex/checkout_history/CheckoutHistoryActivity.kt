/*
 * Shows the signed-in user's past book checkouts in a vertical list and opens a book's details
 * when a row is tapped. onCreate sets up the toolbar and list, shows a loading dialog and calls
 * the checkout endpoint. On success, the JSON array is parsed into checkoutDataList and the
 * adapter is built. Parse errors, failures and timeouts hide the dialog and show the same
 * retrieval-failed alert. With no user, the login screen is shown instead of making the request.
 */
package com.selrovex.selrovex.checkout_history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.AppUtils
import com.selrovex.selrovex.R
import com.selrovex.selrovex.activities.BaseActivity
import com.selrovex.selrovex.databinding.ActivityCheckoutHistoryBinding
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.interfaces.OnApiResponse
import com.selrovex.selrovex.interfaces.RecyclerAdapterItemClickListener
import com.selrovex.selrovex.item_details.ItemDetailsActivity
import com.selrovex.selrovex.network.endpoints.actual.UserEndpoints
import com.selrovex.selrovex.objects.CheckoutData
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import timber.log.Timber

class CheckoutHistoryActivity : BaseActivity(), AppConstants, View.OnClickListener,
    RecyclerAdapterItemClickListener {
    private var binding: ActivityCheckoutHistoryBinding? = null
    private lateinit var mContext: Context
    private var checkoutListAdapter: CheckoutListAdapter? = null
    /**
     * Replaced as a whole by each parsed response; row clicks index into this list.
     */
    private var checkoutDataList: List<CheckoutData?> = ArrayList<CheckoutData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result stays RESULT_CANCELED unless something sets another result before the
        // activity finishes.
        setResult(RESULT_CANCELED)
        binding = ActivityCheckoutHistoryBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        mContext = this
        init()
        showLoadingDialog(getString(R.string.default_loading_dialog_message), true)
        if (user != null) {
            UserEndpoints.getPastBookCheckoutsData(user, object : OnApiResponse {
                override fun onSuccess(responseCode: Int, responseBody: String) {
                    try {
                        // The body must be a JSON array; a JSONException thrown while parsing is
                        // caught below and shown as an alert.
                        checkoutDataList = AppUtils.checkoutDataListJSONparser(JSONArray(responseBody))
                        populateList()
                        // The dialog is hidden after the list is populated, so it stays up while
                        // the adapter is attached.
                        hideLoadingDialog()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        hideLoadingDialog()
                        showAlertDialog(R.string.content_retrieval_failed_alert_message)
                    }
                }

                // The response code and body are not shown to the user; every failure gets the
                // same generic alert.
                override fun onFailure(responseCode: Int, responseBody: String?, response: Response) {
                    hideLoadingDialog()
                    showAlertDialog(R.string.content_retrieval_failed_alert_message)
                }

                override fun onTimeout() {
                    hideLoadingDialog()
                    showAlertDialog(R.string.content_retrieval_failed_alert_message)
                }
            }).execute()
        } else {
            showLoginScreen()
        }
    }

    override fun onUserLogout(success: Boolean) {}
    private fun init() {
        setupToolbar(R.string.activity_name_checkout_history)
        binding!!.recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
    }

    private fun populateList() {
        // The first call creates the adapter from the current list and registers this activity as
        // its click listener; later calls only notify the existing adapter.
        if (checkoutListAdapter == null) {
            checkoutListAdapter = CheckoutListAdapter(this, checkoutDataList, "checkout_history_list")
            binding!!.recyclerView.setAdapter(checkoutListAdapter)
            checkoutListAdapter!!.setOnItemClickListener(this)
        } else {
            checkoutListAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {}
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.getItemId() == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * The adapter passes its binding position, which can be -1 when a row has no position, so
     * out-of-range values are ignored here.
     */
    override fun onListItemClick(adapterTag: String, position: Int) {
        Timber.i(adapterTag + " " + position)
        if (position >= 0 && position < checkoutDataList.size) {
            // Entries reached through a click are expected to be non-null; the !! throws
            // otherwise.
            val checkoutData: CheckoutData = checkoutDataList[position]!!
            val book_id: Long = checkoutData.book_id
            Timber.i(checkoutData.toString())
            // Checkouts whose book id is 0 or less open nothing.
            if (book_id > 0) {
                val intent = Intent(applicationContext, ItemDetailsActivity::class.java)
                intent.putExtra("book_id", book_id)
                startActivity(intent)
            }
        }
    }
}
