/*
 * Rebuilds DetailNavArgs from the single string that writeToParcel stores.
 */
package app.detail

import android.os.Parcel
import android.os.Parcelable

class DetailNavArgsCreator : Parcelable.Creator<DetailNavArgs> {
    public override fun createFromParcel(source: Parcel): DetailNavArgs {
        // The !! throws if that string reads back as null.
        return DetailNavArgs(source.readString()!!, )
    }

    public override fun newArray(size: Int): Array<DetailNavArgs?> {
        return arrayOfNulls<DetailNavArgs>(size)
    }
}
