/*
 * A CleanTypeGroup entry, groupType 1 by default, holding paths, icon, size and display flags;
 * each new instance starts selected and not visible.
 */
package com.bridazo.clean.master.entity

import android.graphics.drawable.Drawable
import java.util.ArrayList

class ClnoptCleanChildBean(
    var  name: String,
     var pathList: List<String> = ArrayList(),
     var icon: Drawable? = null,
     var size: Long = 0,
    var isSelected: Boolean = true,
    var visible: Boolean = false,
    var   parentIndex : Int = 0,
    var isEnd: Boolean = false,
    override val groupType: Int=1
) : CleanTypeGroup {
}
