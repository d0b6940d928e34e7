/*
 * Holds an app's name, package name, optional icon and system flag, plus two mutable flags that
 * both default to true.
 */
package com.bridazo.clean.master.entity

import android.graphics.drawable.Drawable

data class AppInfo(
    val appName: String,
    val pkgName: String,
    val icon: Drawable?,
    val isSystem: Boolean = false,
    var isNotDnd: Boolean = true,
    var isChecked: Boolean = true
) {

}
