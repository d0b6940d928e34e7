package time

import android.text.format.DateUtils
import java.text.SimpleDateFormat

object TimeWindow {
    /** Date formats cached per thread, keyed by pattern. */
    val formatCache: ThreadLocal<MutableMap<String, SimpleDateFormat>> = ThreadLocal.withInitial { HashMap() }

    fun isToday(time: Long): Boolean = DateUtils.isToday(time)
}
