package com.fentavel.androidcore.func.extensions

import android.os.Parcel
import android.os.Parcelable
import androidx.collection.LongSparseArray

/**
 * Parcelable wrapper for the LongSparseArray class. Make use of this class when a LongSparseArray
 * needs to be saved into a Parcelable container such as a Parcelable object, the savedStateHandle,
 * or a Bundle.
 */
@Suppress("UNCHECKED_CAST")
class ParcelableLongSparseArray<T>(
        private val keys: MutableList<Long> = mutableListOf(),
        private val values: MutableList<T> = mutableListOf()
) : Parcelable {

    /**
     * Save the passed LongSparseArray into this ParcelableLongSparseArray instance.
     *
     * @param array LongSparseArray instance to be saved.
     */
    fun saveArray(array: LongSparseArray<T>) {
        // Appends without clearing, so saving twice keeps old entries; on load, a repeated key
        // keeps the later value.
        array.forEach { k, v ->
            keys.add(k)
            values.add(v)
        }
    }

    /**
     * Returns a LongSparseArray instance matching the value currently held in this
     * ParcelableLongSparseArray instance.
     */
    fun loadArray(): LongSparseArray<T> {
        val other = LongSparseArray<T>()
        // Keys and values are matched by index, so values must be at least as long as keys.
        keys.forEachIndexed { index, number -> other.put(number, values[index]) }
        return other
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the sparse array data to a parcel.
     *
     * The keys and the values are written as two separate lists, each preceded by its size.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order must match createFromParcel: key count, keys, value count, then values.
        out.writeInt(keys.size)
        for (key in keys) {
            out.writeLong(key)
        }
        out.writeInt(values.size)
        for (valueItem in values) {
            // writeValue only accepts types Parcel can marshal; any other value throws here.
            out.writeValue(valueItem)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableLongSparseArray<*>> = Creator()

    }

    /**
     * Re-creates the ParcelableLongSparseArray instance from a Parcel.
     */
    class Creator : Parcelable.Creator<ParcelableLongSparseArray<*>> {
        override fun createFromParcel(parcel: Parcel): ParcelableLongSparseArray<*> {
            val keysSize = parcel.readInt()
            val keys = MutableList(keysSize) { parcel.readLong() }
            val valuesSize = parcel.readInt()
            // Value types are not recorded, so the restored list is unchecked and uses this
            // class's loader.
            val values = MutableList(valuesSize) { parcel.readValue(ParcelableLongSparseArray::class.java.classLoader) }
            return ParcelableLongSparseArray(keys, values)
        }

        override fun newArray(size: Int): Array<ParcelableLongSparseArray<*>?> {
            return arrayOfNulls(size)
        }
    }
}
