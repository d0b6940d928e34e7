/*
 * Checks the pop notification views that NotifyHelper.buildRemoteViews builds, under Robolectric.
 * The first test maps sizes 0 to 3 onto their four layouts and checks the label, description and
 * icon that each inflated view shows. It also shows that needMargin false makes the title row
 * invisible rather than gone. The second test clicks the inflated buttons: the wake button opens
 * ClnoptStartAct, or ClnoptCleanScAct once RemoteConfig.openControl has notify 1, and the close
 * button cancels the posted notification and logs an event. restore clears openControl after each
 * test, so the next test starts with no open control set.
 */
package com.bridazo.clean.master

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.notice.NotifyHelper
import app.remoteconfig.RemoteConfig
import com.bridazo.clean.master.act.ClnoptCleanScAct
import com.bridazo.clean.master.act.ClnoptStartAct
import com.bridazo.clean.master.entity.OpenControlBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PopNotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Inflates the remote views into a throwaway FrameLayout, so the test can find real child
     * views and click them.
     */
    private fun views(size: Int, needMargin: Boolean = true): View =
        NotifyHelper.buildRemoteViews("", "k", size, needMargin).apply(app, FrameLayout(app))

    @After fun restore() { RemoteConfig.openControl = null }

    @Test
    fun popViewsForEachLayoutVariant() {
        val layouts = listOf(R.layout.layout_notification_pop0, R.layout.layout_notification_pop1,
            R.layout.layout_notification_pop2, R.layout.layout_notification_pop3)
        for (size in 0..3) {
            assertEquals(layouts[size], NotifyHelper.buildRemoteViews("", "k", size, true).layoutId)
            val v = views(size)
            // every source is a hidden "": the boost texts and icons
            assertEquals(app.getString(R.string.boost), v.findViewById<TextView>(R.id.btnWake).text.toString())
            assertTrue(v.findViewById<TextView>(R.id.tvAlertDescription).text.isNotBlank())
            val icon = shadowOf(v.findViewById<ImageView>(R.id.ivAlertIcon).drawable).createdFromResId
            // Size 2 uses the 256 boost mipmap, while sizes 0, 1 and 3 all use
            // icon_clnopt_rst_boost.
            assertEquals(if (size == 2) R.mipmap.ic_pop_256_boost else R.mipmap.icon_clnopt_rst_boost, icon)
        }
        assertEquals(View.VISIBLE, views(2, true).findViewById<View>(R.id.ll_title).visibility)
        assertEquals(View.INVISIBLE, views(2, false).findViewById<View>(R.id.ll_title).visibility)
    }

    @Test
    fun popTapOpensThePageAndCloseCancelsThePop() {
        views(0).findViewById<View>(R.id.btnWake).performClick()
        assertEquals(ClnoptStartAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        RemoteConfig.openControl = OpenControlBean(notify = 1) // a hidden "" source is the clean one
        views(0).findViewById<View>(R.id.btnWake).performClick()
        assertEquals(ClnoptCleanScAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Posting under NotifyHelper.notifyId gives the close click something to cancel, so the
        // count can be seen to go from 1 to 0.
        nm.notify(NotifyHelper.notifyId, Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_logo1).build())
        assertEquals(1, shadowOf(nm).size())
        ShadowLog.clear()
        views(2).findViewById<View>(R.id.btnWake_no).performClick() // to ClnoptReceiver
        // The receiver reached by the close click runs only once the main looper is idled, so both
        // the count check and the log check must come after this.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shadowOf(nm).size())
        assertTrue(ShadowLog.getLogsForTag("Clnopt").any { it.msg == "event  k" })
    }
}
