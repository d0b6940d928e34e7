/*
 * Robolectric tests for the boost feature screen and the result page, driven through Phone, which
 * starts and finishes activities as the app asks while advancing the main looper. scanEndRules
 * installs one launchable app and then checks the scan end panel, the uncheck, the clean button
 * and the back dialogs. The second test checks that cleaning waits while the screen is paused and
 * then opens exactly one result page. resultPage sets the remote config value and walks the
 * recommendations and the listener-access card. The @After resets the config so no test inherits
 * another's value.
 */
package com.bridazo.clean.master

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieCompositionFactory
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.act.ClnoptCleanScAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import com.bridazo.clean.master.entity.ClnoptItem
import com.bridazo.clean.master.notim.MyNotificationListenerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import strings.LookupStrings
import util.CleanNavigator

@RunWith(RobolectricTestRunner::class)
class BoostResultTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Registers a package whose activity has a MAIN/LAUNCHER filter in the shadow package manager,
     * so the boost scan's app list holds exactly this one app.
     */
    private fun installGame() {
        val game = ComponentName("com.example.game", "com.example.game.Main")
        shadowOf(app.packageManager).run {
            installPackage(PackageInfo().apply {
                packageName = game.packageName
                applicationInfo = ApplicationInfo().apply { packageName = game.packageName }
            })
            addActivityIfNotPresent(game)
            addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    @Test
    fun scanEndRules() {
        installGame()
        // every hidden type is "" and goes straight to cleaning; another type takes the scanning branches
        val phone = Phone().start(Intent(app, ClnoptBstAct::class.java).putExtra(LookupStrings.decode("", ""), "x"))
        val act = phone.front as ClnoptBstAct
        val end = act.findViewById<View>(R.id.lay_scanend)
        // This polls up to 200 times at 100 ms each, at most 20 s of clock. Once the panel is
        // visible, the remaining rounds do nothing.
        repeat(200) { if (end.visibility != View.VISIBLE) phone.run(100) }
        // Clicking the only row's check goes through AppCheckClickListener, which flips isChecked
        // to false.
        end.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!
            .itemView.findViewById<View>(R.id.iv_check).performClick()
        assertFalse(act.appList.single().isChecked)
        phone.run(1000)
        assertTrue(end.findViewById<TextView>(R.id.btn_clean).text.endsWith("(5)"))

        // The first back press shows an exit dialog. Its exit button starts the main screen and
        // finishes the boost screen.
        act.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exit).performClick()
        assertEquals(ClnoptAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        // A second back press on the same instance brings the dialog again. Continue starts
        // cleaning, shown by group_clean.
        act.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_continue).performClick()
        assertEquals(View.VISIBLE, act.findViewById<Group>(R.id.group_clean).visibility)
        // back while cleaning only tells to wait
        act.onBackPressed()
        // The two dialogs counted come from the two earlier back presses. The count staying at 2
        // shows that the wait notice during cleaning is not a dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun cleaningStopsWhilePausedAndOpensOneResultPage() {
        // the cleaning animation's file name is hidden (""): an animation stands in Lottie's cache under that name
        // (a page stopped earlier may leave its failed load of that name behind)
        LottieCompositionFactory.clearCache(app)
        // fromJsonStringSync caches this minimal composition, with no layers, under the given key.
        // A later load of that name then finds it without reading an asset.
        LottieCompositionFactory.fromJsonStringSync("""{"v":"5.7.4","fr":30,"ip":0,"op":30,"w":9,"h":9,"layers":[]}""", "asset_")
        val phone = Phone().start(Intent(app, ClnoptBstAct::class.java).putExtra(LookupStrings.decode("", ""), "x"))
        val end = phone.front.findViewById<View>(R.id.lay_scanend)
        repeat(200) { if (end.visibility != View.VISIBLE) phone.run(100) }
        end.findViewById<View>(R.id.btn_clean).performClick()
        // Pausing the front screen and running 8 s leaves the stack as it was, so no result page
        // opens while paused.
        phone.stack.last().pause()
        phone.run(8000)
        assertEquals(listOf(ClnoptBstAct::class.java), phone.stack.map { it.get().javaClass })
        // After resuming, 9 s is enough for cleaning to end. The stack then holds exactly one
        // result page in place of the boost screen.
        phone.stack.last().resume()
        phone.run(9000)
        assertEquals(listOf(ClnoptRecomAct::class.java), phone.stack.map { it.get().javaClass })
    }

    /**
     * Runs after each test, replacing the value resultPage sets.
     */
    @After fun noConfigLeft() = config("x")

    @Test
    fun resultPage() {
        config("0") // mode 0: the recommendations show in every region
        val phone = Phone().start(Intent(app, ClnoptAct::class.java))
        // Opens the result for Boost with no size and no action.
        CleanNavigator.openResult(phone.front, ClnoptItem.Boost.id, null, null)
        val result = phone.run(100).front as ClnoptRecomAct
        val recommended = result.findViewById<RecyclerView>(R.id.recycler)
        // Every entry in ClnoptItem.Items.list gets a row.
        assertEquals(ClnoptItem.Items.list.size, recommended.adapter!!.itemCount)
        recommended.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // nextStartedActivity is read before any phone.run, because Phone.run would drain it and
        // start the scan screen itself.
        assertEquals(ClnoptCleanScAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val card = result.findViewById<View>(R.id.lay_nm_guide)
        assertEquals(View.VISIBLE, card.visibility)
        card.findViewById<View>(R.id.tv_item_tv).performClick()
        // Intents without a component go to outside. single() shows that exactly one settings
        // intent was sent.
        val settings = phone.run(100).outside.single()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.action)

        // Grants listener access by writing the listener service's flattened component into the
        // secure setting.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, MyNotificationListenerService::class.java).flattenToString())
        // Imitates leaving for the settings and coming back: the result page pauses and stops,
        // receives the settings result, then restarts and resumes. It then leads on to the main
        // screen, which the final run brings to the front.
        phone.stack.last().pause().stop()
        shadowOf(result).receiveResult(settings, Activity.RESULT_OK, null)
        phone.stack.last().restart().resume()
        phone.run(100)
        assertTrue(phone.front is ClnoptAct)
    }
}
