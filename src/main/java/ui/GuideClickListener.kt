package ui

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.bridazo.clean.master.notim.act.NmAccessAct
import com.bridazo.clean.master.notim.act.NmGuideAct

/** The guide screen's buttons: 0 back, 1 open the listener settings with the access overlay over them. */
class GuideClickListener(private val act: NmGuideAct, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            0 -> act.finish()
            1 -> {
                act.resultLauncher.launch(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                act.startActivity(Intent(act, NmAccessAct::class.java))
            }
        }
    }
}
