/*
 * Handles the list screen's buttons by the index fixed at construction, and any other index does
 * nothing. Case 2 stores a flag, hides the lay_iknow banner and turns blocking on through
 * NotificationCache.update. Case 3 opens the shared feature screen for notification cleaning,
 * passing on the list's own intent action, and then closes the list.
 */
package ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import blocker.NotificationCache
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import com.bridazo.clean.master.notim.act.NmListAct
import strings.LookupStrings
import util.CleanNavigator
import util.NotyStore

/** The list screen's buttons: 0 back, 1 settings, 2 "I know" (blocking on), 3 clean. */
class ListClickListener(private val act: NmListAct, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> act.onBackPressed()
            1 -> act.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
            2 -> {
                NotyStore.write(LookupStrings.decode("", ""), true)
                act.findViewById<ConstraintLayout>(R.id.lay_iknow).visibility = View.GONE
                NotificationCache.update(true)
            }
            3 -> {
                // This passes the same arguments as openItem's default path: not from a
                // notification, with from = 1.
                CleanNavigator.openFeature(act, ClnoptItem.Notifys.id, false, act.intent?.action, 1)
                act.finish()
            }
        }
    }
}
