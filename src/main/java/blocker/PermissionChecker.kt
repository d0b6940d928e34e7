package blocker

import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.bridazo.clean.master.ClnoptApp

/** Notification-listener access and the apps with a launcher entry. */
object PermissionChecker {
    private var packages: List<String> = emptyList()

    fun hasPermission(): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(ClnoptApp.app).contains(ClnoptApp.app.packageName)

    fun queryList(callback: (List<String>) -> Unit) {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        packages = ClnoptApp.app.packageManager.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }.distinct()
        callback(packages)
    }

    /** The number of packages the last [queryList] kept. */
    fun grantedCount(): Int = packages.size
}
