/*
 * Robolectric tests for junk cleaning: the whole path from the main screen through the scan and
 * the clean to the result page, and FileScanner's matching rules on a temporary directory. Both
 * tests read ScanQueue.files, a shared list the scanner fills with matched files and the clean
 * acts on.
 */
package com.bridazo.clean.master

import android.content.Intent
import android.os.Environment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bridazo.clean.master.act.ClnoptAct
import com.bridazo.clean.master.act.ClnoptCleanScAct
import com.bridazo.clean.master.act.ClnoptRecomAct
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scan.FileScanner
import store.ScanQueue
import strings.LookupStrings
import util.SizeFormatter

@RunWith(RobolectricTestRunner::class)
class JunkCleanTest {
    /**
     * Creates missing parent directories and writes size zero bytes, so each file has a known
     * length.
     */
    private fun file(root: File, path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Test
    fun scanAndCleanFromTheMainScreen() {
        val root = Environment.getExternalStorageDirectory()
        // Two of the three files are expected to count as junk, 1000 + 500 = 1500 bytes. The note
        // under Documents must survive.
        val cached = file(root, "Android/data/x/cache/img.bin", 1000)
        val log = file(root, "Download/run.log", 500)
        val kept = file(root, "Documents/note.txt", 300)
        val phone = Phone().start(Intent(RuntimeEnvironment.getApplication(), ClnoptAct::class.java))
        // Row 0 of the main screen's feature list opens the junk scan.
        phone.front.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val scan = phone.run(1000).front as ClnoptCleanScAct
        phone.run(4000)
        // The expected text is formatted by the same SizeFormatter, so locale and units match
        // whatever the app shows.
        assertEquals(SizeFormatter.format(1500), scan.findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals(setOf(cached, log), ScanQueue.files.toSet())
        scan.findViewById<TextView>(R.id.btn_clean).performClick()
        val result = phone.run(5000).front
        // After cleaning, exactly the two matched files are gone and the kept file remains.
        assertFalse(cached.exists() || log.exists())
        assertTrue(kept.exists())
        assertTrue(result is ClnoptRecomAct)
        // the result's size and type travel under the same hidden extra key
        assertEquals(result.getString(R.string.xxjunkclaned, LookupStrings.get("", "")),
            result.findViewById<TextView>(R.id.tv_result_info).text.toString())
    }

    @Test
    fun scannerRules() {
        val root = Files.createTempDirectory("scan").toFile()
        // ScanQueue.files is shared across tests, so it is cleared first to keep earlier matches
        // out of the check.
        ScanQueue.files.clear()
        FileScanner(root).run {
            filters.add(pattern(LookupStrings.decode("", "")))
            scanFiles()
        }
        // A scan of the still-empty directory matches nothing.
        assertTrue(ScanQueue.files.isEmpty())
        // Only two of these four files should match. "cache" matches the directory "Cache" with
        // case ignored, but not the file name "cache.txt". The pattern "*.log" matches "TRACE.LOG"
        // with case ignored, but not "log.txt".
        val inCache = file(root, "a/Cache/x.dat", 10)
        val log = file(root, "b/TRACE.LOG", 10)
        file(root, "b/log.txt", 10)
        file(root, "cache.txt", 10)
        val scanned = ArrayList<File>()
        FileScanner(root).run {
            filters.addAll(listOf("cache", pattern("*.log")))
            scanCallback = object : FileScanner.ScanCallback {
                override fun onFileScanned(file: File?) { scanned.add(file!!) }
                override fun onFileSized(file: File?) {}
                override fun onScanFinished() {}
            }
            scanFiles()
        }
        // onFileScanned fires for all four files, matched or not.
        assertEquals(4, scanned.size)
        assertEquals(setOf(inCache, log), ScanQueue.files.toSet())
    }
}
