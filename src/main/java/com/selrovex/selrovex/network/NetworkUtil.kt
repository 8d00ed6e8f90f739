/*
 * Reports the device's connectivity from the capabilities of the active network, read through the
 * application context so callers pass no Context. networkType classifies the transport,
 * networkSpeedQuality buckets the estimated downstream bandwidth, and networkState and
 * isNetworkConnected build on them. Every getter queries ConnectivityManager again, so each value
 * reflects the moment of the call.
 */
package com.selrovex.selrovex.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.selrovex.selrovex.application.SelrovexApp

object NetworkUtil {
    const val TYPE_NOT_CONNECTED = 0
    const val TYPE_WIFI = 1
    const val TYPE_MOBILE = 2
    const val TYPE_ETHERNET = 3

    const val STATE_POOR = 0
    const val STATE_GOOD = 1
    const val STATE_GREAT = 2

    @JvmStatic
    val networkType: Int
        get() {
            val connectivityManager =
                    SelrovexApp.instance.applicationContext.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                    ) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    // Transports are checked in the order Ethernet, Wi-Fi, cellular, so a network
                    // with several of them reports the first match, and a network with none of the
                    // three yields TYPE_NOT_CONNECTED.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                        return TYPE_ETHERNET
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        return TYPE_WIFI
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                        return TYPE_MOBILE
                }
            }
            return TYPE_NOT_CONNECTED
        }

    @JvmStatic
    val networkSpeedQuality: Int
        get() {
            val connectivityManager =
                SelrovexApp.instance.applicationContext.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    // For example, 1500 kbps gives STATE_POOR, 4000 gives STATE_GOOD and 6000 or
                    // more gives STATE_GREAT. The figure is the system's bandwidth estimate, not a
                    // measured speed.
                    if (networkCapabilities.linkDownstreamBandwidthKbps >= 2000) {
                        return if (networkCapabilities.linkDownstreamBandwidthKbps >= 6000) STATE_GREAT
                        else STATE_GOOD
                    }
                }
            }
            return STATE_POOR
        }

    @JvmStatic
    val networkState: Int
        get() {
            // Returns 0 when disconnected, the same number as STATE_POOR. Otherwise it looks up
            // the active network a second time to get the speed bucket.
            return if (networkType == TYPE_NOT_CONNECTED) 0 else networkSpeedQuality
        }

    @JvmStatic
    val isNetworkConnected: Boolean
        get() {
            return networkType != TYPE_NOT_CONNECTED
        }
}
