package com.selrovex.selrovex.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.selrovex.selrovex.R
import com.selrovex.selrovex.databinding.LayoutPriceTierBinding

/**
 * One borrow tier on the checkout screen: the period, its price and, when discounted, the struck
 * original price beside the new one. setSelected reaches the inflated children, so their
 * backgrounds show the selected state.
 */
class PriceTierLayout : LinearLayout {

  private val binding = LayoutPriceTierBinding.inflate(LayoutInflater.from(context), this, true)

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  init {
    binding.periodPriceDiscounted.visibility = GONE
  }

  /**
   * Shows the period as the app words borrow times; 0 or less reads as unlimited.
   */
  fun setPeriodText(days: Int) {
    binding.periodText.text = when {
      days <= 0 -> context.getString(R.string.book_checkout_duration_string_unlimited)
      days == 1 -> context.getString(R.string.book_time_remaining_day)
      else -> String.format(context.getString(R.string.book_time_remaining_days), days)
    }
  }

  fun setPriceText(value: String) {
    binding.periodPrice.text = value
  }

  fun setDiscountedPriceText(value: String) {
    binding.periodPrice.paintFlags = binding.periodPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    binding.periodPriceDiscounted.text = value
    binding.periodPriceDiscounted.visibility = VISIBLE
  }

  fun displayAsFree() {
    binding.priceLayout.visibility = GONE
  }
}
