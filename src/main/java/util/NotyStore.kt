/*
 * Reads and writes Int and Boolean values in MMKV's default instance, and each read returns the
 * given default when the key is absent.
 */
package util

import com.tencent.mmkv.MMKV

/** The app's own key-value store. */
object NotyStore {
    /**
     * This key counts how often the guide has been opened. The test expects 2 after two openings.
     */
    const val openCountKey = "nm_guide_open_count"
    const val firstLaunchKey = "first_launch"

    /**
     * The instance is fetched on every access, so MMKV must be initialized before the first read
     * or write.
     */
    val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun read(key: String, default: Int): Int = mmkv.decodeInt(key, default)

    fun read(key: String, default: Boolean): Boolean = mmkv.decodeBool(key, default)

    fun write(key: String, value: Int) = mmkv.encode(key, value)

    fun write(key: String, value: Boolean) = mmkv.encode(key, value)
}
