/*
 * Immutable wrapper holding exactly one NotificationNMBean; equality compares that bean.
 */
package com.bridazo.clean.master.entity

data class EventNM(val nmb: NotificationNMBean)
