/*
 * Holds two suspend steps of the boost screen. runScan lists launcher apps off the main thread
 * while the scan animation runs, then fills act.appList and the scan-end list.
 * animateNotificationIcons steps through the icons of the cleaned notifications. Both touch views
 * after their delays, so they run in a main-thread coroutine.
 */
package app.clean.flow

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import blocker.PermissionChecker
import com.bridazo.clean.master.R
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.entity.AppInfo
import com.bridazo.clean.master.entity.NotificationNMBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Scans the installed apps into act.appList, shows them, then the scan-end page. */
suspend fun runScan(act: ClnoptBstAct) {
    act.scanAnim.start()
    val pm = act.packageManager
    val apps = withContext(Dispatchers.IO) {
        var packages = emptyList<String>()
        // queryList calls back before it returns, so packages is already set here.
        PermissionChecker.queryList { packages = it }
        packages.filter { it != act.packageName }.map { pm.getApplicationInfo(it, 0) }.map {
            AppInfo(pm.getApplicationLabel(it).toString(), it.packageName, pm.getApplicationIcon(it),
                it.flags and ApplicationInfo.FLAG_SYSTEM != 0)
        }
    }
    // The animation runs at least three seconds beyond the listing.
    delay(3000L)
    // The list is cleared first, so a repeated scan does not duplicate entries.
    act.appList.clear()
    act.appList.addAll(apps)
    act.findViewById<View>(R.id.lay_scanend).findViewById<RecyclerView>(R.id.recycler).adapter =
        ScanEndAdapter(act).apply { setList(act.appList) }
    act.scanAnim.cancel()
    act.showScanEndPage()
}

/** Shows the icon of each cleaned notification's app in turn. */
suspend fun animateNotificationIcons(list: List<NotificationNMBean>, act: ClnoptBstAct) {
    val icon = act.findViewById<ImageView>(R.id.iv_am_scan_icon)
    // A copy is walked, so changes to the list during the delays do not disturb the loop.
    for (bean in list.toList()) {
        icon.setImageDrawable(
            try {
                act.packageManager.getApplicationIcon(bean.pkg)
            } catch (e: PackageManager.NameNotFoundException) {
                act.packageManager.defaultActivityIcon
            }
        )
        // Ten notifications take about three seconds.
        delay(300L)
    }
}
