/*
 * Binds AppInfo entries to scan-result rows, each showing an icon, a name and a check mark. The
 * check mark's image follows the item's isChecked flag. Its click goes to an
 * AppCheckClickListener, which is given both the item and this adapter.
 */
package app.clean.flow

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import ui.AppCheckClickListener
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.entity.AppInfo

class ScanEndAdapter(private val act: ClnoptBstAct) :
    BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_list_scan_end, null) {

    companion object {
        const val TYPE_NONE = 0
    }

    /**
     * Runs each time a row is bound. The click listener is set again on every bind, so a recycled
     * row never keeps the previous item's listener.
     */
    override fun convert(helper: BaseViewHolder, item: AppInfo) {
        helper.itemView.findViewById<AppCompatImageView>(R.id.iv_icon).setImageDrawable(item.icon)
        helper.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text = item.appName
        helper.itemView.findViewById<ImageView>(R.id.iv_check).run {
            setImageResource(if (item.isChecked) R.mipmap.ic_scanend_checked else R.mipmap.ic_scanend_checked_no)
            setOnClickListener(AppCheckClickListener(item, this@ScanEndAdapter))
        }
    }
}
