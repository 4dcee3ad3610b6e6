/*
 * Builds objects from a Parcel for one fixed type picked by the constructor argument i, so a
 * single creator class serves several parcelable types. createFromParcel reads the sparse boolean
 * and sparse int arrays as a count followed by a key array and a value array. It reads a
 * RemoteMessage from a safe-parcel object whose field 2 holds a Bundle, and hands the other types
 * to their own Parcel constructors. newArray switches on the same i, so the arrays it builds match
 * the objects createFromParcel returns.
 */
package app.paging.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import com.google.firebase.messaging.RemoteMessage
import com.x.secret.browser.ui.garbage.bean.AppInfo
import com.x.secret.browser.ui.garbage.bean.GarbageChild
import com.x.secret.browser.ui.garbage.bean.GarbageGroup
import com.x.secret.browser.ui.garbage.bean.SystemCache
import com.x.secret.browser.ui.garbage.bean.TrasjChildDetails

/**
 * i fixes the type for both createFromParcel and newArray. Values 5 to 7 and 14 to 17 are listed,
 * and any other value falls to TrasjChildDetails.
 */
class ParcelCreator(val i: Int) : Parcelable.Creator<Any> {


    override fun createFromParcel(parcel: Parcel): Any {
        return when (i) {
            5 -> {
                // The layout read here is the count, then all keys, then all values, and the
                // writer must use the same order. Parcel.readIntArray and readBooleanArray throw
                // if the stored length differs from size.
                val size = parcel.readInt()
                val sparseArray = ParcelableSparseBooleanArray(size)
                val keys = IntArray(size)
                val values = BooleanArray(size)
                parcel.readIntArray(keys)
                parcel.readBooleanArray(values)
                // This local i shadows the constructor's i inside this branch. It pairs keys[i]
                // with values[i], and with a size of 0 the loop does nothing and an empty array is
                // returned.
                var i = 0
                while (i < size) {
                    sparseArray.put(keys[i], values[i])
                    i++
                }
                sparseArray
            }
            6 -> {
                val size = parcel.readInt()
                val sparseArray = ParcelableSparseIntArray(size)
                val keys = IntArray(size)
                val values = IntArray(size)
                parcel.readIntArray(keys)
                parcel.readIntArray(values)
                var i = 0
                while (i < size) {
                    sparseArray.put(keys[i], values[i])
                    i++
                }
                sparseArray
            }
            7 -> {

                // validateObjectHeader returns the position where the object ends, so the loop
                // below reads field headers until the read position reaches it.
                val validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel)
                run {
                    var bundle: Bundle? = null
                    while (parcel.dataPosition() < validateObjectHeader) {
                        val readHeader = SafeParcelReader.readHeader(parcel)
                        when (SafeParcelReader.getFieldId(readHeader)) {
                            // Field id 2 holds the message Bundle, and any other field is skipped,
                            // so extra fields do not stop the read. If field 2 is absent, bundle
                            // stays null when it is passed to RemoteMessage.
                            2 -> bundle = SafeParcelReader.createBundle(parcel, readHeader)

                            else -> SafeParcelReader.skipUnknownField(parcel, readHeader)
                        }
                    }
                    // ensureAtEnd checks that reading stopped exactly at the object's end
                    // position.
                    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader)


                    RemoteMessage(bundle)
                }
            }
            // Types 14 to 17, and any other i, read their own fields through their Parcel
            // constructors.
            14 -> AppInfo(parcel)
            15 -> GarbageChild(parcel)
            16 -> GarbageGroup(parcel)
            17 -> SystemCache(parcel)
            else -> TrasjChildDetails(parcel)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Types 5 to 7 give arrays of nulls, while the others fill each slot with an object built
        // by a no-argument constructor. The cast widens the typed array to Array<Any?> to fit the
        // Creator<Any> signature.
        return when (i) {
            5 -> arrayOfNulls<ParcelableSparseBooleanArray>(size)
            6 -> arrayOfNulls<ParcelableSparseIntArray>(size)
            7 -> arrayOfNulls<RemoteMessage>(size)
            14 -> Array(size) {
                AppInfo(

                )
            }

            15 -> Array(size) {
                GarbageChild(
                )
            }

            16 -> Array(size) {
                GarbageGroup(

                )
            }

            17 -> Array(size) {
                SystemCache(

                )
            }
            else -> Array(size) {
                TrasjChildDetails(

                )
            }

        } as Array<Any?>
    }
}
