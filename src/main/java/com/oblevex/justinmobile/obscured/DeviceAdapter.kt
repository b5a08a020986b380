/*
 * Keeps found ScanDevice entries in a list behind a BaseAdapter: count and items come from that
 * list, each item id is the entry's rssi, and getView returns null.
 */
package com.oblevex.justinmobile.obscured

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.oblevex.justinmobile.sdk.common.OpenForTesting

/**
 * An adapter holding the devices found
 */
@OpenForTesting
class DeviceAdapter : BaseAdapter() {

    internal val devices: ArrayList<ScanDevice> = arrayListOf()
    override fun getView(position: Int, convertView: View, parent: ViewGroup): View? {
        return null
    }

    fun clearDevices() {
        devices.clear()
    }

    override fun getCount() = devices.size

    override fun getItem(position: Int): Any = devices[position]

    override fun getItemId(position: Int) = devices[position].rssi.toLong()
}
