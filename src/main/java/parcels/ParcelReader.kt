package parcels

import android.os.Parcel
import android.os.Parcelable

/** Reads a Parcelable written with writeParcelable, with the class loader given. */
object ParcelReader {
    @JvmStatic
    fun readParcelable(parcel: Parcel, loader: ClassLoader?): Parcelable? =
        parcel.readParcelable(loader, Parcelable::class.java)
}
