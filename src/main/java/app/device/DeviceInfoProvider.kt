package app.device

import android.content.Context

/** Where the device's identity (its Android id) is read from. */
class DeviceInfoProvider(val context: Context)
