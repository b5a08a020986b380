package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.T_2
import androidx.fragment.app.b0_2
import androidx.recyclerview.widget.r0_2
import androidx.recyclerview.widget.s0_2
import androidx.recyclerview.widget.x_2
import androidx.versionedparcelable.ParcelImpl
import app.navigation.SavedEntryState

/**
 * One creator serves many types: kind selects both the type built from a parcel and the array
 * type, so the two switches must stay aligned.
 */
class ParcelCreator(
    val kind: Int,
) : Parcelable.Creator<Any> {
    /**
     * Each branch reads fields in the exact order the matching type writes them, so moving one
     * read shifts every later field.
     */
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        0 -> TextPayload(parcel).also { payload -> payload.c = parcel.readInt() }
        1 -> SavedEntryState(parcel)
        2 -> androidx.appcompat.widget.m_2().also { view -> view.c = parcel.readInt() }
        // A nonzero byte means true.
        3 -> androidx.appcompat.widget.Y_2(parcel).also { view ->
            view.c = parcel.readByte().toInt() != 0
        }
        4 -> androidx.fragment.app.b_2(parcel)
        5 -> androidx.fragment.app.c_2(parcel)
        6 -> T_2().also { state ->
            state.c = parcel.readString()
            state.d = parcel.readInt()
        }
        // The lists are reset first, then every field is overwritten from the parcel in write
        // order.
        7 -> androidx.fragment.app.Y_2().also { state ->
            state.i = null
            state.j = ArrayList()
            state.o = ArrayList()
            state.c = parcel.createStringArrayList()
            state.d = parcel.createStringArrayList()
            state.f = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR)
            state.g = parcel.readInt()
            state.i = parcel.readString()
            state.j = parcel.createStringArrayList()
            state.o = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
            state.p = parcel.createTypedArrayList(T_2.CREATOR)
        }
        8 -> b0_2(parcel)
        9 -> x_2().also { state ->
            state.c = parcel.readInt()
            state.d = parcel.readInt()
            // Booleans travel as ints, and only 1 counts as true.
            state.f = parcel.readInt() == 1
        }
        10 -> r0_2().also { state ->
            state.c = parcel.readInt()
            state.d = parcel.readInt()
            state.g = parcel.readInt() == 1
            // The ints follow only when the length is positive. A length of 3 reads three more
            // ints, while zero or less leaves f unset.
            val length = parcel.readInt()
            if (length > 0) {
                state.f = IntArray(length).also { buffer ->
                    parcel.readIntArray(buffer)
                }
            }
        }
        11 -> s0_2().also { state ->
            state.c = parcel.readInt()
            state.d = parcel.readInt()
            // Both arrays are length-prefixed, and f and i keep the length even when no ints
            // follow.
            val length = parcel.readInt()
            state.f = length
            if (length > 0) {
                state.g = IntArray(length).also { buffer ->
                    parcel.readIntArray(buffer)
                }
            }
            val orientationLength = parcel.readInt()
            state.i = orientationLength
            if (orientationLength > 0) {
                state.j = IntArray(orientationLength).also { buffer ->
                    parcel.readIntArray(buffer)
                }
            }
            state.p = parcel.readInt() == 1
            state.s = parcel.readInt() == 1
            state.t = parcel.readInt() == 1
            // Elements are resolved with r0_2's class loader.
            state.o = parcel.readArrayList(r0_2::class.java.classLoader)
        }
        12 -> ActivityResult(parcel)
        13 -> {
            // The sender is required, so a null written here throws. The fill-in intent may be
            // null.
            val intentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
            @Suppress("DEPRECATION")
            val fillInIntent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
            // The two trailing ints go to the constructor in the order they were written.
            IntentSenderRequest(
                intentSender,
                fillInIntent,
                parcel.readInt(),
                parcel.readInt(),
            )
        }
        else -> ParcelImpl(parcel)
    }

    /**
     * Unknown kinds, including negatives, fall back to ParcelImpl here and in createFromParcel.
     * The cast keeps the narrower runtime element type, so storing another type throws
     * ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> = when (kind) {
        0 -> arrayOfNulls<TextPayload>(size)
        1 -> arrayOfNulls<SavedEntryState>(size)
        2 -> arrayOfNulls<androidx.appcompat.widget.m_2>(size)
        3 -> arrayOfNulls<androidx.appcompat.widget.Y_2>(size)
        4 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
        5 -> arrayOfNulls<androidx.fragment.app.c_2>(size)
        6 -> arrayOfNulls<T_2>(size)
        7 -> arrayOfNulls<androidx.fragment.app.Y_2>(size)
        8 -> arrayOfNulls<b0_2>(size)
        9 -> arrayOfNulls<x_2>(size)
        10 -> arrayOfNulls<r0_2>(size)
        11 -> arrayOfNulls<s0_2>(size)
        12 -> arrayOfNulls<ActivityResult>(size)
        13 -> arrayOfNulls<IntentSenderRequest>(size)
        else -> arrayOfNulls<ParcelImpl>(size)
    } as Array<Any?>
}
