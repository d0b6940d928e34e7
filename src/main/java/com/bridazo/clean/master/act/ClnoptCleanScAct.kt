/*
 * The junk scan screen. Scan work reports through three LiveData fields, whose observers update
 * the path, the formatted size and, at the end, the complete icon, animation and clean button. Two
 * coroutines run the scan and the group icons. The clean button opens the cleaning screen with the
 * clean feature's id and closes this one.
 */
package com.bridazo.clean.master.act

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.clean.flow.BaseActivity
import app.clean.flow.ItemRotateTask
import app.clean.flow.StartScanTask
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import kotlinx.coroutines.launch
import scan.FileScanner
import strings.LookupStrings
import util.CoroutineUtils
import util.SizeFormatter

/** The junk scan: shows the path being scanned and the size found, then the clean button. */
class ClnoptCleanScAct : BaseActivity() {
    var startTime = 0L
    var scanner: FileScanner? = null
    var scannedSize = 0L
    /**
     * postValue may come from any thread, while the observers run on the main thread and only
     * while the screen is started.
     */
    val pathLiveData = MutableLiveData<String>()
    val sizeLiveData = MutableLiveData<Long>()
    val finishedLiveData = MutableLiveData<Boolean>()

    override fun layoutId() = R.layout.act_clean_scan

    override fun clnoptListener() {
        pathLiveData.observe(this) { findViewById<TextView>(R.id.tv_path).text = it }
        sizeLiveData.observe(this) { findViewById<TextView>(R.id.tv_size).text = SizeFormatter.format(it) }
        // Any posted value, true or false, shows the end state.
        finishedLiveData.observe(this) {
            findViewById<View>(R.id.iv_complete).visibility = View.VISIBLE
            CoroutineUtils.create(CompleteAnimSetup(this)).start()
            findViewById<View>(R.id.btn_clean).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.btn_clean).setOnClickListener {
            // The key comes from the same call that ClnoptCleanRAct uses to read it.
            startActivity(Intent(this, ClnoptCleanRAct::class.java).putExtra(LookupStrings.decode("", ""), ClnoptItem.Clean.id))
            finish()
        }
    }

    override fun clnoptLoad() {
        lifecycleScope.launch { StartScanTask(this@ClnoptCleanScAct)() }
        lifecycleScope.launch { ItemRotateTask(this@ClnoptCleanScAct)() }
    }

    /** Turns a group's icon once round. */
    fun rotate(iv: ImageView) {
        // rotationBy adds to the current angle, so each call turns one more full circle.
        iv.animate().rotationBy(360f).setDuration(500L).start()
    }
}
