/*
 * Fills item_recommend rows with each ClnoptItem's home icon and name. items.toMutableList() gives
 * the adapter a list of its own, so edits made through the adapter leave the caller's list as it
 * was.
 */
package ui

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Rows of features, each with its icon and name. */
class SettingsItemAdapter(items: List<ClnoptItem>, activity: Activity) :
    BaseQuickAdapter<ClnoptItem, BaseViewHolder>(R.layout.item_recommend, items.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: ClnoptItem) {
        holder.getView<ImageView>(R.id.iv_item_icon).setImageResource(item.icon_home)
        holder.getView<TextView>(R.id.tv_item_name).text = item.name
    }
}
