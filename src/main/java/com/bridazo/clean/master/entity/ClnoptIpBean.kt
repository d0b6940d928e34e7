package com.bridazo.clean.master.entity

/**
 * IP信息
 */
data class ClnoptIpBean(
    val ip: String = "",
    val country: String = "",
    val cc: String = ""
)
