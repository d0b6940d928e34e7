// Stand-in for Tencent MMKV (its native library does not load on a JVM): a key-value store over SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import java.util.Base64

class MMKV private constructor(private val prefs: SharedPreferences) {
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()

    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()

    fun encode(key: String, value: Parcelable?): Boolean {
        if (value == null) return prefs.edit().remove(key).commit()
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            return prefs.edit().putString(key, Base64.getEncoder().encodeToString(parcel.marshall())).commit()
        } finally {
            parcel.recycle()
        }
    }

    fun decodeBool(key: String, default: Boolean) = prefs.getBoolean(key, default)

    fun decodeInt(key: String, default: Int) = prefs.getInt(key, default)

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = Base64.getDecoder().decode(prefs.getString(key, null) ?: return null)
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            val creator = tClass.getField("CREATOR").get(null) as Parcelable.Creator<*>
            return tClass.cast(creator.createFromParcel(parcel))
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        private var context: Context? = null

        /**
         * Only keeps the application context and returns the path; no folder is made there, unlike
         * MMKV's initialize, which loads its native library and keeps its files under that root.
         */
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        fun defaultMMKV() = MMKV(checkNotNull(context) { "MMKV.initialize was not called" }.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
    }
}
