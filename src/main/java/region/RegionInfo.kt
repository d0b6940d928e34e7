package region

import java.util.Locale

object RegionInfo {
    /** The device's country code. */
    fun getRegion(): String = Locale.getDefault().country
}
