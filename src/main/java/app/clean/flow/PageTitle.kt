package app.clean.flow

import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import util.ResUtil

/** The title of the screens of a feature [type]. */
fun getPageTitle(type: String): String =
    ClnoptItem.Items.list.firstOrNull { it.id == type }?.name ?: ResUtil.getString(R.string.app_name)
