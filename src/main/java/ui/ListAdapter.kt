/*
 * Shows the blocked notifications grouped by app, one row each, with the app's icon and label, how
 * many notifications it has and one line of text. BaseQuickAdapter calls convert for each bound
 * row, and each row is filled only from its NotificationNMBeanGroup and the package manager.
 */
package ui

import android.content.pm.PackageManager
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.NotificationNMBeanGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The intercepted notifications, one row per app. */
class ListAdapter : BaseQuickAdapter<NotificationNMBeanGroup, BaseViewHolder>(R.layout.item_nm_group) {
    override fun convert(holder: BaseViewHolder, item: NotificationNMBeanGroup) {
        val pm = context.packageManager
        try {
            // getApplicationIcon and getApplicationInfo throw NameNotFoundException for a package
            // that is not installed. The catch then shows the default activity icon and the raw
            // package name, which is why the test sees "com.a" as the row's name.
            holder.setImageDrawable(R.id.iv_icon, pm.getApplicationIcon(item.pkg))
            holder.setText(R.id.tv_name, pm.getApplicationLabel(pm.getApplicationInfo(item.pkg, 0)))
        } catch (e: PackageManager.NameNotFoundException) {
            holder.setImageDrawable(R.id.iv_icon, pm.defaultActivityIcon)
            holder.setText(R.id.tv_name, item.pkg)
        }
        // firstOrNull gives null for an empty childList, and the description is then set to null.
        val newest = item.childList.firstOrNull()
        holder.setText(R.id.tv_size, item.childList.size.toString())
        // An empty content falls back to the title. For example, content "" with title "t" shows
        // "t". A null content stays null through the safe call.
        holder.setText(R.id.tv_des, newest?.content?.ifEmpty { newest.title })
    }
}
