/*
 * Package name with a mutable NotificationNMBean child list, collapsed by default.
 */
package com.bridazo.clean.master.entity

data class NotificationNMBeanGroup(
    val pkg: String,
    var isExpanded: Boolean = false,
    var childList: MutableList<NotificationNMBean> = arrayListOf()
)
