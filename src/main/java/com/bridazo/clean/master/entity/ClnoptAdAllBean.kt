/*
 * Groups seven required ClnoptAdItemBean lists, one for each named ad placement.
 */
package com.bridazo.clean.master.entity

data class ClnoptAdAllBean(val Clean_open: List<ClnoptAdItemBean>,
    val Clean_mainnative: List<ClnoptAdItemBean>,
    val Clean_resultnative: List<ClnoptAdItemBean>,
    val Clean_IV: List<ClnoptAdItemBean>,
    val Scan_IV: List<ClnoptAdItemBean>,
    val SCAN_NV: List<ClnoptAdItemBean>,
    val Back_IV: List<ClnoptAdItemBean>)
