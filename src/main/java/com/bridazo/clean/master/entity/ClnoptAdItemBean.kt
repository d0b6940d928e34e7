/*
 * Describes one ad item and classifies it by comparing its fields against strings fetched from
 * LookupStrings on each call.
 */
package com.bridazo.clean.master.entity

import strings.LookupStrings

data class ClnoptAdItemBean(val clnopt_s: String,
                       val clnopt_wt: Int,
                       val clnopt_te: String,
                       val clnopt_pd: String) {

    /**
     * Three clnopt_te values map to other looked-up labels; any other value is returned unchanged
     * as its own format.
     */
    fun getFormat(): String {
        return when (clnopt_te) {
            LookupStrings.lookup("", "") -> LookupStrings.lookup("", "")
            LookupStrings.lookup("", "") -> LookupStrings.lookup("", "")
            LookupStrings.lookup("", "") -> LookupStrings.lookup("", "")
            else -> clnopt_te
        }
    }

    fun isMax(): Boolean {
        return LookupStrings.lookup("", "").equals(clnopt_s, ignoreCase = true)
    }

    /**
     * Unlike isMax, this is an exact, case-sensitive match against two looked-up values.
     */
    fun isOpenOrInter(): Boolean {
        return clnopt_te == LookupStrings.lookup("", "") || clnopt_te == LookupStrings.lookup("", "")
    }
}
