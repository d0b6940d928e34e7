package com.bridazo.clean.master.entity

data class NotificationNMBeanGroup(
    val pkg: String,
    var isExpanded: Boolean = false,
    var childList: List<NotificationNMBean> = arrayListOf()
)
