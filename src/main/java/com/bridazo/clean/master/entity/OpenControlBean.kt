/*
 * Two mutable integer settings, first and notify, both zero by default.
 */
package com.bridazo.clean.master.entity

data class OpenControlBean(
    var first: Int = 0,
    var notify: Int = 0
)
