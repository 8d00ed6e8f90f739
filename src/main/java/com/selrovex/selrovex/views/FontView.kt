package com.selrovex.selrovex.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.selrovex.selrovex.R
import timber.log.Timber

/**
 * A TextView that picks a bundled font file from the numeric fontCode in its XML attributes, with
 * the same code table as FontViewEditText. A view built in code keeps the platform typeface.
 */
class FontView : AppCompatTextView {

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setCustomFont(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    setCustomFont(context, attrs)
  }

  private fun setCustomFont(ctx: Context, attrs: AttributeSet?) {
    val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.FontView)
    // Defaults to Lato Regular; codes missing from the table give "" and keep the typeface.
    val asset = FontViewEditText.fontAsset(typedArray.getInt(0, 1))
    typedArray.recycle()
    if (asset != "") {
      try {
        typeface = Typeface.createFromAsset(ctx.assets, asset)
      } catch (e: Exception) {
        Timber.e("Unable to load typeface: %s", e.message)
      }
    }
  }
}
