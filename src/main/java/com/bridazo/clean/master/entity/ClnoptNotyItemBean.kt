/*
 * Five mutable integer settings; each defaults to zero except size, two.
 */
package com.bridazo.clean.master.entity

data class ClnoptNotyItemBean(
    var first: Int = 0,
    var time: Int = 0,
    var interval: Int = 0,
    var ip: Int = 0,
    var size: Int = 2
)
