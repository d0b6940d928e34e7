/*
 * Pairs a ClnoptAdItemBean with a key, a network name and mutable counters that callers update in
 * place on the same instance.
 */
package com.bridazo.clean.master.entity

import strings.LookupStrings

data class  ClnoptAdEvent(val clnopt_key: String,
                     val clnopt_ad_network: String = LookupStrings.lookup("", ""),
                     var clnopt_impression: Int = 0,
                     var clnopt_load_on: Int = 0,
                     val clnopt_ad_item: ClnoptAdItemBean,
                     var clnopt_mico: Long = 0L)
