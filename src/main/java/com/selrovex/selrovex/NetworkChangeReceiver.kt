/*
 * Receives connectivity-change broadcasts, reads the current network type from NetworkUtil and
 * reports it as a message to the Handler given at construction. Without a Handler the receiver
 * still logs each change but sends nothing.
 */
package com.selrovex.selrovex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.selrovex.selrovex.interfaces.AppConstants
import com.selrovex.selrovex.network.NetworkUtil

import timber.log.Timber

class NetworkChangeReceiver(handler: Handler? = null) : BroadcastReceiver(),
    AppConstants{

    private val TAG = "NetworkChangeReceiver"
    private var mHandler: Handler? = handler

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored entirely.
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            // The type is read from NetworkUtil when the broadcast arrives, not from the intent's
            // extras.
            val networkType: Int = NetworkUtil.networkType

            Timber.i("Network connectivity change received.")
            
            // TYPE_NOT_CONNECTED is sent as NETWORK_STATUS_DISCONNECTED with no payload. Any
            // other type is sent as NETWORK_STATUS_CONNECTED, with the type as obj.
            if(networkType == NetworkUtil.TYPE_NOT_CONNECTED) {
                mHandler?.obtainMessage(AppConstants.NETWORK_STATUS_DISCONNECTED)?.sendToTarget()
            }
            else{
                mHandler?.obtainMessage(AppConstants.NETWORK_STATUS_CONNECTED, networkType)?.sendToTarget()
            }
        }
    }

}
