/*
 * An EditText that, when inflated from XML, reads an integer font code from its styleable
 * attributes, turns it into an asset file name through the companion lookup table, and loads that
 * file as its typeface. Only the constructors that take an AttributeSet run this lookup. The
 * context-only constructor keeps the default typeface until the public setCustomFont(ctx, asset)
 * is called. A font that fails to load is logged and reported as false rather than thrown, so the
 * view keeps whatever typeface it already had.
 */
package com.selrovex.selrovex.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.selrovex.selrovex.R
import timber.log.Timber

class FontViewEditText : AppCompatEditText {
  private var attrs: AttributeSet? = null
  private var defStyle: Int = 0
  private var fontContext: Context? = null

  /**
   * With no attributes there is no font code to read, so no custom typeface is applied here.
   */
  constructor(context: Context) : super(context) {
    fontContext = context
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    fontContext = context
    this.attrs = attrs
    // Runs after super() has finished, so the view is fully built when setTypeface is called on
    // it.
    setCustomFont(context, attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    fontContext = context
    this.attrs = attrs
    this.defStyle = defStyle
    setCustomFont(context, attrs)
  }

  private fun setCustomFont(ctx: Context, attrs: AttributeSet?) {
    // The TypedArray holds the resolved FontViewEditText attributes and is recycled below, once
    // the typeface has been chosen.
    val typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.FontViewEditText)

    // Font selector attribute, first entry of the styleable; defaults to Lato Regular
    val font_EditText = typedArray.getInt(0, 1)
    // A code that is not in the table maps to "". For example, 12 gives "", which the overload
    // below treats as "leave the typeface unchanged".
    val asset: String = fontAsset(font_EditText)

    setCustomFont(ctx, asset)
    // Recycling is reached on every path, because the overload it calls catches its own exceptions
    // instead of throwing.
    typedArray.recycle()
  }

  /**
   * Returns false only when createFromAsset throws. A null or empty asset returns true and leaves
   * the current typeface untouched.
   */
  fun setCustomFont(ctx: Context, asset: String?): Boolean {
    var tf: Typeface? = null
    try {
      // The guard skips the asset lookup entirely for null or "", so unknown codes from fontAsset
      // never reach the asset manager.
      if (asset != null && asset != "")
        tf = Typeface.createFromAsset(ctx.assets, asset)
    } catch (e: Exception) {
      Timber.e("Unable to load typeface: %s", e.message)
      return false
    }

    // tf is null here only when the guard above skipped the load.
    if (tf != null)
      setTypeface(tf)
    return true
  }

  companion object {
    /**
     * Maps a font code from the XML attributes to its asset file name, or "" for an unknown code.
     * FontView shares this table.
     */
    fun fontAsset(font_EditText: Int): String = when (font_EditText) {
      // Lato codes use 1–7 for weights, and weight×10+1 for the italic of that weight. For
      // example, 2 is Light and 21 is Light Italic, while 1 is Regular and 11 is Italic.
      1 -> FONT_ASSET_LATO_REGULAR
      2 -> FONT_ASSET_LATO_LIGHT
      3 -> FONT_ASSET_LATO_THIN
      4 -> FONT_ASSET_LATO_BOLD
      5 -> FONT_ASSET_LATO_BLACK
      6 -> FONT_ASSET_LATO_HEAVY
      7 -> FONT_ASSET_LATO_MEDIUM
      11 -> FONT_ASSET_LATO_ITALIC
      21 -> FONT_ASSET_LATO_LIGHT_ITALIC
      31 -> FONT_ASSET_LATO_THIN_ITALIC
      41 -> FONT_ASSET_LATO_BOLD_ITALIC
      51 -> FONT_ASSET_LATO_BLACK_ITALIC
      61 -> FONT_ASSET_LATO_HEAVY_ITALIC
      71 -> FONT_ASSET_LATO_MEDIUM_ITALIC

      // Roboto codes use hundreds blocks where +1 selects the italic of the same weight, such as
      // 900 Bold and 901 Bold Italic. Plain Italic and Regular have their own blocks, 1000 and
      // 1300.
      800 -> FONT_ASSET_ROBOTO_BLACK
      900 -> FONT_ASSET_ROBOTO_BOLD
      1100 -> FONT_ASSET_ROBOTO_LIGHT
      1200 -> FONT_ASSET_ROBOTO_MEDIUM
      1400 -> FONT_ASSET_ROBOTO_THIN
      801 -> FONT_ASSET_ROBOTO_BLACK_ITALIC
      901 -> FONT_ASSET_ROBOTO_BOLD_ITALIC
      1101 -> FONT_ASSET_ROBOTO_LIGHT_ITALIC
      1201 -> FONT_ASSET_ROBOTO_MEDIUM_ITALIC
      1401 -> FONT_ASSET_ROBOTO_THIN_ITALIC
      1000 -> FONT_ASSET_ROBOTO_ITALIC
      1300 -> FONT_ASSET_ROBOTO_REGULAR

      // Source Sans Pro follows the same +1 italic rule within 2000–2601, with Italic at 2300 and
      // Regular at 2500.
      2000 -> FONT_ASSET_SOURCE_SANS_PRO_BLACK
      2100 -> FONT_ASSET_SOURCE_SANS_PRO_BOLD
      2200 -> FONT_ASSET_SOURCE_SANS_PRO_EXTRA_LIGHT
      2400 -> FONT_ASSET_SOURCE_SANS_PRO_LIGHT
      2600 -> FONT_ASSET_SOURCE_SANS_PRO_SEMI_BOLD
      2001 -> FONT_ASSET_SOURCE_SANS_PRO_BLACK_ITALIC
      2101 -> FONT_ASSET_SOURCE_SANS_PRO_BOLD_ITALIC
      2201 -> FONT_ASSET_SOURCE_SANS_PRO_EXTRA_LIGHT_ITALIC
      2401 -> FONT_ASSET_SOURCE_SANS_PRO_LIGHT_ITALIC
      2601 -> FONT_ASSET_SOURCE_SANS_PRO_SEMI_BOLD_ITALIC
      2300 -> FONT_ASSET_SOURCE_SANS_PRO_ITALIC
      2500 -> FONT_ASSET_SOURCE_SANS_PRO_REGULAR

      // Lora covers 3000–3401 with the same +1 rule. Italic is 3100 and Regular is 3300.
      3000 -> FONT_ASSET_LORA_BOLD
      3200 -> FONT_ASSET_LORA_MEDIUM
      3300 -> FONT_ASSET_LORA_REGULAR
      3400 -> FONT_ASSET_LORA_SEMI_BOLD
      3001 -> FONT_ASSET_LORA_BOLD_ITALIC
      3201 -> FONT_ASSET_LORA_MEDIUM_ITALIC
      3401 -> FONT_ASSET_LORA_SEMI_BOLD_ITALIC
      3100 -> FONT_ASSET_LORA_ITALIC

      else -> ""
    }

    /**
     * The values are file names relative to the app's assets root, passed unchanged to
     * Typeface.createFromAsset. A name with no matching file makes setCustomFont return false.
     */
    const val FONT_ASSET_LATO_THIN = "LatoThin.ttf"
    const val FONT_ASSET_LATO_LIGHT = "LatoLight.ttf"
    const val FONT_ASSET_LATO_REGULAR = "LatoRegular.ttf"
    const val FONT_ASSET_LATO_MEDIUM = "LatoMedium.ttf"
    const val FONT_ASSET_LATO_ITALIC = "LatoItalic.ttf"
    const val FONT_ASSET_LATO_THIN_ITALIC = "LatoThinItalic.ttf"
    const val FONT_ASSET_LATO_LIGHT_ITALIC = "LatoLightItalic.ttf"
    const val FONT_ASSET_LATO_MEDIUM_ITALIC = "LatoMediumItalic.ttf"
    const val FONT_ASSET_LATO_BLACK_ITALIC = "LatoBlackItalic.ttf"
    const val FONT_ASSET_LATO_BOLD_ITALIC = "LatoBoldItalic.ttf"
    const val FONT_ASSET_LATO_HEAVY_ITALIC = "LatoHeavyItalic.ttf"
    const val FONT_ASSET_LATO_BOLD = "LatoBold.ttf"
    const val FONT_ASSET_LATO_BLACK = "LatoBlack.ttf"
    const val FONT_ASSET_LATO_HEAVY = "LatoHeavy.ttf"

    const val FONT_ASSET_ROBOTO_BOLD = "RobotoBold.ttf"
    const val FONT_ASSET_ROBOTO_BOLD_ITALIC = "RobotoBoldItalic.ttf"

    const val FONT_ASSET_ROBOTO_BLACK = "RobotoBlack.ttf"
    const val FONT_ASSET_ROBOTO_BLACK_ITALIC = "RobotoBlackItalic.ttf"

    const val FONT_ASSET_ROBOTO_MEDIUM = "RobotoMedium.ttf"
    const val FONT_ASSET_ROBOTO_MEDIUM_ITALIC = "RobotoMediumItalic.ttf"

    const val FONT_ASSET_ROBOTO_LIGHT = "RobotoLight.ttf"
    const val FONT_ASSET_ROBOTO_LIGHT_ITALIC = "RobotoLightItalic.ttf"

    const val FONT_ASSET_ROBOTO_THIN = "RobotoThin.ttf"
    const val FONT_ASSET_ROBOTO_THIN_ITALIC = "RobotoThinItalic.ttf"

    const val FONT_ASSET_ROBOTO_REGULAR = "RobotoRegular.ttf"
    const val FONT_ASSET_ROBOTO_ITALIC = "RobotoItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_BOLD = "SourceSansProBlackBold.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_BOLD_ITALIC = "SourceSansProBoldItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_BLACK = "SourceSansProBlack.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_BLACK_ITALIC = "SourceSansProBlackItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_SEMI_BOLD = "SourceSansProSemiBold.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_SEMI_BOLD_ITALIC = "SourceSansProSemiBoldItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_EXTRA_LIGHT = "SourceSansProExtraLight.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_EXTRA_LIGHT_ITALIC = "SourceSansProExtraLightItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_LIGHT = "SourceSansProLight.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_LIGHT_ITALIC = "SourceSansProLightItalic.ttf"

    const val FONT_ASSET_SOURCE_SANS_PRO_REGULAR = "SourceSansProRegular.ttf"
    const val FONT_ASSET_SOURCE_SANS_PRO_ITALIC = "SourceSansProItalic.ttf"


    /**
     * Lora has four weights plus Italic.
     */
    const val FONT_ASSET_LORA_BOLD = "LoraBold.ttf"
    const val FONT_ASSET_LORA_BOLD_ITALIC = "LoraBoldItalic.ttf"

    const val FONT_ASSET_LORA_ITALIC = "LoraItalic.ttf"

    const val FONT_ASSET_LORA_REGULAR = "LoraRegular.ttf"

    const val FONT_ASSET_LORA_MEDIUM = "LoraMedium.ttf"
    const val FONT_ASSET_LORA_MEDIUM_ITALIC = "LoraMediumItalic.ttf"

    const val FONT_ASSET_LORA_SEMI_BOLD = "LoraSemiBold.ttf"
    const val FONT_ASSET_LORA_SEMI_BOLD_ITALIC = "LoraSemiBoldItalic.ttf"
  }
}
