package noty

import app.remoteconfig.RemoteConfig
import com.bridazo.clean.master.entity.ClnoptNotyItemBean
import strings.LookupStrings

/** The pop notification's remote settings. */
object NotyFilter {
    /** 1: the pop stays (ongoing). */
    var mode: Int = 1
    var coRef: Int = 1

    /** The remote settings of the pop for [key]. */
    fun findBean(key: String): ClnoptNotyItemBean? = RemoteConfig.notyConfig?.run {
        when (key) {
            LookupStrings.lookup("", "") -> clo_time
            LookupStrings.lookup("", "") -> clo_unl
            LookupStrings.lookup("", "") -> clo_unins
            LookupStrings.lookup("", "") -> clo_char
            LookupStrings.lookup("", "") -> clo_bat
            LookupStrings.lookup("", "") -> clo_net
            else -> null
        }
    }
}
