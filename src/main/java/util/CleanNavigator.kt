/*
 * Starts the app's screens from a given activity, each method building an explicit Intent,
 * optionally with an action and extras keyed by LookupStrings.decode. openItem routes a feature
 * entry: Clean goes to the junk scan, Notifys goes to the list or the guide depending on listener
 * permission, and every other entry goes to the shared feature screen. backToMain and handleBoot
 * read app-wide state, namely the live activity list and NotificationCache, before deciding what
 * to start.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import blocker.NotificationCache
import blocker.PermissionChecker
import com.blankj.utilcode.util.ActivityUtils
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.act.ClnoptCleanScAct
import com.bridazo.clean.master.act.ClnoptFirstScanAct
import com.bridazo.clean.master.act.ClnoptNetTestAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import com.bridazo.clean.master.entity.ClnoptItem
import com.bridazo.clean.master.notim.NMForegroundService
import com.bridazo.clean.master.notim.act.NmGuideAct
import com.bridazo.clean.master.notim.act.NmListAct
import strings.LookupStrings

/** Opens the app's screens. */
object CleanNavigator {

    fun openFirstLaunch(activity: Activity) {
        // The flag is written before the scan starts, so any later read of firstLaunchKey returns
        // false even if the scan screen never finishes.
        NotyStore.write(NotyStore.firstLaunchKey, false)
        activity.startActivity(Intent(activity, ClnoptFirstScanAct::class.java))
    }

    /** Opens the feature screen of [type] (boost, cpu, battery or notification clean). */
    fun openFeature(activity: Activity, type: String, fromNotification: Boolean, action: String?, from: Int) {
        activity.startActivity(Intent(activity, ClnoptBstAct::class.java).apply {
            // A null action is allowed and leaves the intent without one.
            this.action = action
            // Extras form a map, so if decode yields the same key for two of these calls, the
            // later putExtra replaces the earlier value.
            putExtra(LookupStrings.decode("", ""), type)
            putExtra(LookupStrings.decode("", ""), fromNotification)
            putExtra(LookupStrings.decode("", ""), from)
        })
    }

    /** Opens the screen of a feature entry. */
    fun openItem(activity: Activity, item: ClnoptItem) {
        when (item) {
            ClnoptItem.Clean -> openActionScreen(activity, null)
            // With listener access the list opens directly. Without it the guide opens, and it
            // leads the user to the listener settings.
            ClnoptItem.Notifys -> activity.startActivity(Intent(activity,
                if (PermissionChecker.hasPermission()) NmListAct::class.java else NmGuideAct::class.java))
            else -> openFeature(activity, item.id, false, null, 1)
        }
    }

    /** Opens the junk scan. */
    fun openActionScreen(activity: Activity, action: String?) {
        activity.startActivity(Intent(activity, ClnoptCleanScAct::class.java).setAction(action))
    }

    /** Opens the network test. */
    fun openActionPage(activity: Activity, action: String?) {
        activity.startActivity(Intent(activity, ClnoptNetTestAct::class.java).setAction(action))
    }

    fun openResult(activity: Activity, type: String, size: String?, action: String?) {
        activity.startActivity(Intent(activity, ClnoptRecomAct::class.java).apply {
            this.action = action
            putExtra(LookupStrings.decode("", ""), type)
            // The size extra is added only when non-null. openResult(…, null, null), as in
            // resultPage, leaves it out.
            size?.let { putExtra(LookupStrings.decode("", ""), it) }
        })
    }

    fun openMain(activity: Activity) {
        activity.startActivity(Intent(activity, ClnoptAct::class.java))
    }

    /** Leaves [activity] for the main screen, opening it when it is not already in the stack. */
    fun backToMain(activity: Activity) {
        // ActivityUtils.getActivityList holds the app's live activities. A new main screen is
        // started only when no ClnoptAct is among them. Otherwise finishing alone returns to the
        // existing one.
        if (ActivityUtils.getActivityList().none { it is ClnoptAct }) {
            openMain(activity)
        }
        activity.finish()
    }

    /** After a reboot, notification blocking that was on starts its foreground service again. */
    fun handleBoot(context: Context) {
        // load must run before enabled is read. In a fresh process after a reboot the in-memory
        // flag starts false, and only the stored switch knows whether blocking was on.
        NotificationCache.load()
        if (NotificationCache.enabled) {
            // On Android 8 and later a service started this way must call startForeground soon
            // after starting.
            ContextCompat.startForegroundService(context, Intent(context, NMForegroundService::class.java))
        }
    }
}
