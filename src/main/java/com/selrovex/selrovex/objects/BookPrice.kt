/*
 * Holds one book's prices: three borrow tiers, each with a price, a discounted price and a period,
 * plus a purchase price and its discounted form and a currency code. The JSON constructor fills
 * every field, putting a default in place of any missing key, and the Gson names match the same
 * keys. A loan type of 1, 2 or 3 picks a tier, and any other value falls back to tier 1. The text
 * getters format amounts to exactly two decimals with no currency symbol.
 */
package com.selrovex.selrovex.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.NumberFormat
import org.json.JSONObject

class BookPrice : Serializable {

    @SerializedName("id")
    val id: Long

    @SerializedName("price1")
    val price1: Double

    @SerializedName("price2")
    val price2: Double

    @SerializedName("price3")
    val price3: Double

    @SerializedName("period1")
    val period1: Int

    @SerializedName("period2")
    val period2: Int

    @SerializedName("period3")
    val period3: Int

    @SerializedName("discounted_price_1")
    val discountedPrice1: Double

    @SerializedName("discounted_price_2")
    val discountedPrice2: Double

    @SerializedName("discounted_price_3")
    val discountedPrice3: Double

    @SerializedName("purchase_price")
    val purchasePrice: Double

    @SerializedName("purchase_price_discounted")
    val purchasePriceDiscounted: Double

    @SerializedName("currency_code")
    val currencyCode: String

    /**
     * Missing or unreadable amounts become 0.0, the periods default to 7, 14 and 30, and the
     * currency defaults to "EUR".
     */
    constructor(priceObject: JSONObject) {
        id = priceObject.optLong("id", 0)

        price1 = priceObject.optDouble("price1", 0.0)
        price2 = priceObject.optDouble("price2", 0.0)
        price3 = priceObject.optDouble("price3", 0.0)

        period1 = priceObject.optInt("period1", 7)
        period2 = priceObject.optInt("period2", 14)
        period3 = priceObject.optInt("period3", 30)

        discountedPrice1 = priceObject.optDouble("discounted_price_1", 0.0)
        discountedPrice2 = priceObject.optDouble("discounted_price_2", 0.0)
        discountedPrice3 = priceObject.optDouble("discounted_price_3", 0.0)

        purchasePrice = priceObject.optDouble("purchase_price", 0.0)
        purchasePriceDiscounted = priceObject.optDouble("purchase_price_discounted", 0.0)

        currencyCode = priceObject.optString("currency_code", "EUR")
    }

    fun getPurchasePriceText(): String {
        // getNumberInstance follows the default locale, so 12.5 shows as "12.50" in an English
        // locale but "12,50" in a German one. Fixing both digit limits at 2 also pads whole
        // numbers, so 3.0 shows as "3.00".
        return NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }.format(purchasePrice)
    }

    fun getPurchaseDiscountedPriceText(): String {
        return NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }.format(purchasePriceDiscounted)
    }

    /**
     * Takes its amount from getBorrowPrice, so the same fallback to tier 1 applies here.
     */
    fun getBorrowPriceText(loanType: Int): String {
        return NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }.format(getBorrowPrice(loanType))
    }

    fun getBorrowDiscountedPriceText(loanType: Int): String {
        return NumberFormat.getNumberInstance().apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 2
        }.format(getBorrowDiscountedPrice(loanType))
    }

    /**
     * Private, so other code reaches the raw tier price only as formatted text. For example, a
     * loanType of 0 or 4 returns price1.
     */
    private fun getBorrowPrice(loanType: Int): Double {
        return when (loanType) {
            1 -> price1
            2 -> price2
            3 -> price3
            else -> price1
        }
    }

    fun getBorrowDiscountedPrice(loanType: Int): Double {
        return when (loanType) {
            1 -> discountedPrice1
            2 -> discountedPrice2
            3 -> discountedPrice3
            else -> discountedPrice1
        }
    }

    fun getBorrowPeriod(loanType: Int): Int {
        return when (loanType) {
            1 -> period1
            2 -> period2
            3 -> period3
            else -> period1
        }
    }

    /**
     * The comparison is strict, so a discounted price equal to the full price counts as not
     * discounted.
     */
    fun isBorrowDiscountedPrice1(): Boolean = discountedPrice1 < price1
    fun isBorrowDiscountedPrice2(): Boolean = discountedPrice2 < price2
    fun isBorrowDiscountedPrice3(): Boolean = discountedPrice3 < price3


    /**
     * As with the borrow tiers, equal prices give false.
     */
    fun isPurchasePriceDiscounted(): Boolean = purchasePriceDiscounted < purchasePrice
}
