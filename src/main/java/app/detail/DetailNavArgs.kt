/*
 * Wraps a single name string as a Parcelable; only name is written, and DetailNavArgsCreator reads
 * it back.
 */
package app.detail

import android.os.Parcel
import android.os.Parcelable

data class DetailNavArgs(
    val name: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DetailNavArgs> = DetailNavArgsCreator()
    }
}
