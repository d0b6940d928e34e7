package com.bridazo.clean.master.entity

/**
 * 常驻通知推送
 */
data class ClnoptNotyBean(
    val clo_up: Int = 1,
    val co_fixed: Int = 1,
    val co_ref: Int = 1,
    val clo_time: ClnoptNotyItemBean? = null,
    val clo_unl: ClnoptNotyItemBean? = null,
    val clo_unins: ClnoptNotyItemBean? = null,
    val clo_char: ClnoptNotyItemBean? = null,
    val clo_bat: ClnoptNotyItemBean? = null,
    val clo_net: ClnoptNotyItemBean? = null
)
