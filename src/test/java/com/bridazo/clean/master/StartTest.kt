/*
 * Launches the app under Robolectric and checks where it ends up. A later launch passes the splash
 * and opens ClnoptBstAct. A first launch ends on ClnoptFirInfoAct, showing used memory as a
 * percentage, and clears the first-launch flag. On the main screen the junk size matches the
 * queued files, and tapping entries opens their pages. reset empties ScanQueue.files before each
 * test, so only the file a test adds is counted.
 */
package com.bridazo.clean.master

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.act.ClnoptCleanScAct
import com.bridazo.clean.master.act.ClnoptFirInfoAct
import com.bridazo.clean.master.notim.act.NmGuideAct
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import store.ScanQueue
import util.NotyStore

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        ScanQueue.files.clear()
    }

    @Test
    fun laterLaunchGoesPastTheSplash() {
        NotyStore.write(NotyStore.firstLaunchKey, false)
        Phone().launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the launcher intent has no work id: the hidden first branch of GoNextByIntentTask opens a feature
        assertEquals(ClnoptBstAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstLaunchShowsTheMemoryFigures() {
        // 4000 total and 1000 available give (4000 − 1000) / 4000 = 75% in use, which is the text
        // checked below.
        val memory = ActivityManager.MemoryInfo().apply { totalMem = 4000; availMem = 1000 }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memory)
        val phone = Phone().launch().run(6000)
        // After 6 s the info page is the only activity left on the stack.
        assertEquals(listOf(ClnoptFirInfoAct::class.java), phone.stack.map { it.get().javaClass })
        assertEquals("75%", phone.front.findViewById<TextView>(R.id.tv_arm_usd_per).text.toString())
        assertFalse(NotyStore.read(NotyStore.firstLaunchKey, true))
    }

    @Test
    fun mainScreen() {
        // The one 2048-byte file is all the queue holds, so the size label plus its unit label
        // must equal Formatter's text for 2048 bytes.
        ScanQueue.files.add(File(app.filesDir, "a.log").apply { writeBytes(ByteArray(2048)) })
        val main = Phone().start(Intent(app, ClnoptAct::class.java)).run(2000).front
        val size = main.findViewById<TextView>(R.id.tv_junk_size).text.toString() +
            main.findViewById<TextView>(R.id.tv_junk_size_unit).text
        assertEquals(Formatter.formatFileSize(main, 2048), size)
        // no home ad was loaded: loadHomeAd takes the card away
        assertEquals(View.GONE, main.findViewById<View>(R.id.layout_ad_home).visibility)
        val entries = main.findViewById<RecyclerView>(R.id.recycler)
        // Each position is scrolled to and the looper idled so that its view holder exists before
        // the click; the class of the activity each click starts is collected.
        val opened = listOf(0, 1, 4).map {
            entries.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            entries.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(ClnoptCleanScAct::class, ClnoptBstAct::class, NmGuideAct::class).map { it.java.name }, opened)
    }
}
