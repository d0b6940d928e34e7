package com.bridazo.clean.master.entity

/**
 * 一键清理 操作
 */
class ClnoptCleanEvent(
    var isCleanRAM: Boolean = true
)
