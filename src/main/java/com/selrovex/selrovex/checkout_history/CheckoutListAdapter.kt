/*
 * Binds checkout records into rows that show the title, a created-to-expires date range, the price
 * and a checkout type. The constructor copies the caller's list into its own dataset, so later
 * changes to that list are not seen by this adapter. Each bind chooses the type: a nonzero library
 * membership id gives a library borrow with the price hidden, a null expiry gives a purchase, and
 * anything else gives a borrow with the price shown. Clicks report this adapter's tag and the
 * row's current position to the listener held by the base adapter.
 */
package com.selrovex.selrovex.checkout_history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.selrovex.R
import com.selrovex.selrovex.adapters.RecyclerViewAdapter
import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.objects.CheckoutData
import com.selrovex.selrovex.views.FontView

class CheckoutListAdapter : RecyclerViewAdapter<RecyclerView.ViewHolder>, AppConstants {
    /**
     * Items are stored untyped and cast back to CheckoutData on each bind.
     */
    private val mDataset: MutableList<Any?> = ArrayList()
    private val mContext: Context
    private var adapterTAG: String

    constructor(context: Context, checkoutDataList: List<CheckoutData?>?, tag: String) : super() {
        // The list passed in must be non-null, because the !! throws otherwise.
        mDataset.addAll(checkoutDataList!!)
        mContext = context
        this.adapterTAG = tag
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_row_checkout, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, holderPosition: Int) {
        if (viewHolder is ViewHolder) {
            // The index comes from the holder's binding position rather than from holderPosition.
            val checkoutData = mDataset[viewHolder.getBindingAdapterPosition()] as CheckoutData
            viewHolder.title_text.setText(checkoutData.product_title)
            viewHolder.timestamp_text.setText(
                checkoutData.getCreatedAtDateString() + " - " + checkoutData.getExpiresAtDateString()
            )
            // Borrow is the default type; the branches below override it.
            var checkoutTypeString = mContext.getString(R.string.checkout_type_borrow)
            if (checkoutData.payment != null) {
                // The payment amount is printed as it is, followed by a euro sign; a checkout with
                // no payment shows "0,00 €".
                viewHolder.price_text.setText(String.format("%s \u20AC", checkoutData.payment.amount))
            } else {
                viewHolder.price_text.setText("0,00 \u20AC")
            }
            if (checkoutData.user_cobiss_membership_id != 0L) {
                viewHolder.price_text.setVisibility(View.INVISIBLE)
                checkoutTypeString = mContext.getString(R.string.checkout_type_library_borrow)
            } else if (checkoutData.expires_at == null) {
                checkoutTypeString = mContext.getString(R.string.checkout_type_purchase)
            } else {
                viewHolder.price_text.setVisibility(View.VISIBLE)
            }
            viewHolder.checkout_type_text.setText(checkoutTypeString)
            // The listener is read at bind time, so rows bound before a listener is set get no
            // click handler until they are rebound.
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(View.OnClickListener {
                    onItemClickListener!!.onListItemClick(
                        adapterTAG,
                        viewHolder.getBindingAdapterPosition()
                    )
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return mDataset.size
    }

    /**
     * Looks up the four text views once per inflated row so that rebinding does not search the
     * view tree again.
     */
    private class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title_text: FontView
        var timestamp_text: FontView
        var price_text: FontView

        var checkout_type_text: FontView

        init {
            title_text = itemView.findViewById<FontView>(R.id.book_title)
            timestamp_text = itemView.findViewById<FontView>(R.id.checkout_timestamp)
            price_text = itemView.findViewById<FontView>(R.id.checkout_price)
            checkout_type_text = itemView.findViewById<FontView>(R.id.checkout_type_text)
        }
    }
}
