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
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            val networkType: Int = NetworkUtil.networkType

            Timber.i("Network connectivity change received.")
            
            // A network type of 0 is sent as message 0 with no payload. Any other type is sent as
            // message 1, with the type as obj.
            if(networkType == 0) {
                mHandler?.obtainMessage(0)?.sendToTarget()
            }
            else{
                mHandler?.obtainMessage(1, networkType)?.sendToTarget()
            }
        }
    }

}
