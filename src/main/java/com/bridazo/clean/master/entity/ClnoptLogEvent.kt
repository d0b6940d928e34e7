/*
 * Pairs an event name with an optional Bundle of parameters; null means no parameters.
 */
package com.bridazo.clean.master.entity

import android.os.Bundle

data class ClnoptLogEvent(
    val clnopt_log_name: String, // 事件名
    val clnopt_log_param: Bundle? // 参数
)
