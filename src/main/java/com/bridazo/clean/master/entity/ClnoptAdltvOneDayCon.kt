/*
 * Holds five Double values named for the top10 through top50 tiers.
 */
package com.bridazo.clean.master.entity

data class ClnoptAdltvOneDayCon(
    val adltv_top10: Double,
    val adltv_top20: Double,
    val adltv_top30: Double,
    val adltv_top40: Double,
    val adltv_top50: Double
)
