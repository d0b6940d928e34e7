/*
 * Robolectric tests for notification blocking: the guide asking for listener access, the access
 * overlay, the grouped list and its buttons, the listener service choosing what to cancel and
 * cache, swiping rows away, and the restart after boot. NotificationCache holds the blocked
 * notifications and the on/off switch shared by the service and the list. reset clears both and
 * revokes access before each test. Helpers build beans and posted notifications and read the list
 * as package/count pairs.
 */
package com.bridazo.clean.master

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import blocker.NotificationCache
import blocker.PermissionChecker
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.entity.EventNM
import com.bridazo.clean.master.entity.NotificationNMBean
import com.bridazo.clean.master.notim.MyNotificationListenerService
import com.bridazo.clean.master.notim.NMForegroundService
import com.bridazo.clean.master.notim.act.NmAccessAct
import com.bridazo.clean.master.notim.act.NmGuideAct
import com.bridazo.clean.master.notim.act.NmListAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import strings.LookupStrings
import ui.SwipeCallback
import util.NotyStore

@RunWith(RobolectricTestRunner::class)
class NotificationManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each call pops the next intent started from the application, oldest first.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    private fun open(c: Class<*>) = Phone().start(Intent(app, c))
    private fun bean(pkg: String, content: String) = NotificationNMBean(pkg, "t", content, 0)
    /**
     * Rows in adapter order as package to count. For example, "com.a" with two notifications gives
     * "com.a" to 2.
     */
    private fun groups(a: NmListAct) = a.adapter.data.map { it.pkg to it.childList.size }
    /**
     * Runs the tasks already due on the main looper without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Listener access (the setting NotificationManagerCompat reads; it keeps the last packages it read in a static)
    private fun access(to: String) = Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners", to)

    @Before
    fun reset() {
        NotificationCache.list.clear()
        NotificationCache.enabled = false
        access("")
    }

    @After
    fun noAccessLeft() {
        access("")
        // With access revoked, this call makes the package list be read again, so the next test
        // starts with no granted listener.
        PermissionChecker.hasPermission()
    }

    @Test
    fun guideCountsOpensSettingsWithOverlayAndOnReturnWithAccessOpensList() {
        val first = open(NmGuideAct::class.java).front
        click(first, R.id.title_back)
        // The back button of the first guide finishes it.
        assertTrue(first.isFinishing)
        val phone = open(NmGuideAct::class.java)
        // The second opening brings the stored open count to 2.
        assertEquals(2, NotyStore.read(NotyStore.openCountKey, 0))
        click(phone.front, R.id.btn_filter)
        // The button starts two intents: the settings, which has no component, and the overlay.
        // partition splits them by component, so their order does not matter.
        val (settings, overlay) = listOf(next(), next()).partition { it.component == null }
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.single().action)
        phone.start(overlay.single())
        assertTrue(phone.front is NmAccessAct)
        // Access is granted while the overlay is up. Closing it returns to the guide, which sees
        // the access when resumed and replaces itself with the list.
        access(ComponentName(app, MyNotificationListenerService::class.java).flattenToString())
        click(phone.front, R.id.iv_close)
        phone.run(200)
        assertEquals(listOf(NmListAct::class.java), phone.stack.map { it.get().javaClass })
    }

    @Test
    fun accessOverlayClosesItselfAfterThreeSeconds() {
        val phone = open(NmAccessAct::class.java)
        val overlay = phone.front
        // Still open at 2.9 s and finishing by 3.1 s, so the overlay closes itself around the 3 s
        // mark.
        phone.run(2900)
        assertFalse(overlay.isFinishing)
        phone.run(200)
        assertTrue(overlay.isFinishing)
    }

    @Test
    fun listShowsCacheByAppAndItsButtonsWork() {
        // Three beans, two of them from "com.a". The groups follow the first appearance of each
        // package.
        NotificationCache.list.addAll(listOf(bean("com.a", "a2"), bean("com.b", "b1"), bean("com.a", "a1")))
        val list = open(NmListAct::class.java).front as NmListAct
        assertEquals(listOf("com.a" to 2, "com.b" to 1), groups(list))
        click(list, R.id.btn_iknow)
        assertEquals(View.GONE, list.findViewById<View>(R.id.lay_iknow).visibility)
        assertTrue(NotificationCache.enabled)
        click(list, R.id.iv_setting)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next().action)
        // Clean starts the feature screen and finishes the list.
        click(list, R.id.btn_clean)
        assertEquals(ClnoptBstAct::class.java.name, next().component!!.className)
        assertTrue(list.isFinishing)

        val again = open(NmListAct::class.java).front
        // The banner stays hidden on the next opening, after the button was used once.
        assertEquals(View.GONE, again.findViewById<View>(R.id.lay_iknow).visibility)
        // The back button starts the main screen and finishes the list.
        click(again, R.id.title_back)
        assertEquals(ClnoptAct::class.java.name, next().component!!.className)
        assertTrue(again.isFinishing)
    }

    private fun posted(pkg: String, title: String?): StatusBarNotification {
        // The notification uses channel "c" and a small icon. The title extra is added only when
        // given, so null builds an untitled notification.
        val n = Notification.Builder(app, "c").setSmallIcon(R.drawable.icon_noity_small).build()
        // The listener reads title and content under the hidden key LookupStrings.decode("", ""): the notification
        // carries its title under that key, as the listener reads it.
        if (title != null) n.extras.putString(LookupStrings.decode("", ""), title)
        // The notification is posted for the given package, with id 1, a null tag and post time
        // 1000.
        return StatusBarNotification(pkg, pkg, 1, null, 1000, 0, n, Process.myUserHandle(), null, 0L)
    }

    private fun post(service: MyNotificationListenerService, sbn: StatusBarNotification) {
        // The notification is added to the shadow's active list first, so a cancel by the listener
        // shows as its removal from activeNotifications.
        shadowOf(service).addActiveNotification(sbn)
        service.onNotificationPosted(sbn)
        // idle lets main-thread work triggered by the post, such as updates to the open list, run
        // before the assertions.
        idle()
    }

    @Test
    fun listenerBlocksOtherAppsNotificationIntoTheOpenList() {
        val list = open(NmListAct::class.java).front as NmListAct
        // Blocking is turned on before anything is posted.
        click(list, R.id.btn_iknow)
        val service = Robolectric.buildService(MyNotificationListenerService::class.java).create().get()
        post(service, posted("com.other", "Sale"))
        // The blocked notification is cancelled, cached with its title and shown as one row, and
        // the foreground service has been started.
        assertEquals(0, service.activeNotifications.size)
        assertEquals("Sale", NotificationCache.list.single().title)
        assertEquals(listOf("com.other" to 1), groups(list))
        assertEquals(NMForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // the cache emptied by a clean: the next event leaves no stale row
        val blocked = NotificationCache.list.single()
        // The cache is emptied, as a clean would do. The event for the old bean then leaves the
        // list empty, so the list follows the cache rather than the event's bean.
        NotificationCache.list.clear()
        EventBus.getDefault().post(EventNM(blocked))
        idle()
        assertEquals(emptyList<Pair<String, Int>>(), groups(list))
    }

    @Test
    fun listenerLetsThroughOwnAppSystemUntitledAndAllWhenOff() {
        val service = Robolectric.buildService(MyNotificationListenerService::class.java).create().get()
        // This post happens while blocking is off. After update(true), the own package, the system
        // UI and the untitled notification pass anyway. All four stay active, nothing is cached
        // and no service starts.
        post(service, posted("com.other", "Off"))
        NotificationCache.update(true)
        post(service, posted(app.packageName, "Own"))
        post(service, posted("com.android.systemui", "Sys"))
        post(service, posted("com.untitled", null))
        assertEquals(4, service.activeNotifications.size)
        assertTrue(NotificationCache.list.isEmpty())
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun rowsShowEachAppsCountAndNewestAndSwipeRemovesTheApp() {
        // The first "com.a" bean has empty content, so its row's description falls back to the
        // title "t".
        NotificationCache.list.addAll(listOf(bean("com.a", ""), bean("com.b", "b1"), bean("com.a", "a1")))
        val list = open(NmListAct::class.java).front as NmListAct
        val rv = list.findViewById<RecyclerView>(R.id.recycle_view)
        // The callback is built directly, and onSwiped is called by hand rather than through a
        // gesture.
        val swipe = SwipeCallback(list, ItemTouchHelper.LEFT)
        // Lets the list lay out its rows, so holders exist for the lookups below.
        idle()
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        fun text(id: Int) = row.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("com.a", "2", "t"), listOf(text(R.id.tv_name), text(R.id.tv_size), text(R.id.tv_des)))
        // Swiping "com.a" removes both its cached notifications and its row.
        swipe.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        assertEquals(listOf("com.b"), NotificationCache.list.map { it.pkg })
        assertEquals(listOf("com.b" to 1), groups(list))
        // Lets the refreshed list lay out again, so position 0 has a holder for "com.b".
        idle()
        swipe.onSwiped(rv.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        // With the last app swiped away, the empty state shows and the clean button is hidden.
        assertTrue(NotificationCache.list.isEmpty() && list.adapter.data.isEmpty())
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.lay_no_content).visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.btn_clean).visibility)
    }

    @Test
    fun bootRestartsTheBlockingServiceOnlyWhenBlockingWasOn() {
        // A boot with blocking off starts no service.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertNull(shadowOf(app).nextStartedService)
        // update(true) stores the switch that handleBoot later loads.
        NotificationCache.update(true)
        NotificationCache.enabled = false // a new process after the reboot: only the stored switch is left
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(NMForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
