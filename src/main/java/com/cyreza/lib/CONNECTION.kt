/*
 * Reports whether the device has connectivity and whether the active network is Wi-Fi. On API 23
 * and later it checks the capabilities of the active network, and on older versions it checks the
 * legacy active network info.
 */
package com.cyreza.lib

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun checkNetwork(context: Context?): Boolean {
    if (context != null) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (cm != null) {
                val n = cm.activeNetwork
                if (n != null) {
                    val nc = cm.getNetworkCapabilities(n)
                    // For a network that is neither Wi-Fi, cellular nor VPN, the legacy
                    // connected-or-connecting flag decides. Any other network with known
                    // capabilities counts as connected.
                    if (nc != null && !nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        if (!nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            return cm.activeNetworkInfo?.isConnectedOrConnecting ?: false
                        }
                    }
                    return nc != null
                }
            }
            return false
        } else {
            return cm?.activeNetworkInfo?.isConnected ?: false
        }
    }
    // Without a context the check assumes the network is available.
    return true
}

fun hasWifi(context: Context?): Boolean {
    if (context != null) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (cm != null) {
                val n = cm.activeNetwork
                if (n != null) {
                    val nc = cm.getNetworkCapabilities(n)
                    if (nc != null) {
                        return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    }
                }
            }
            return false
        } else {
            val nInfo = cm?.activeNetworkInfo
            // Before API 23 the active network must be connected and of Wi-Fi type.
            return nInfo != null && nInfo.isConnected && nInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }
    // Unlike checkNetwork, a null context yields false here.
    return false
}
