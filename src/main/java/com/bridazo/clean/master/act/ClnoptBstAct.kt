/*
 * Runs a scan, scan-result, cleaning and completion sequence on one screen, with the branch chosen
 * by a type string read from the launching intent. A numeric stage field records the current step,
 * and onResume uses it to redraw or restart that step after a pause. Three coroutine jobs drive
 * the timed parts: the scan, the random-length cleaning delay and the button countdown; onPause
 * cancels all three. The flow moves from the scan-end page to showCleaning, then showComplete,
 * then navigateResult. Ads are loaded at start and shown on the scan-end page and after the
 * completion animation.
 */
package com.bridazo.clean.master.act

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import app.clean.flow.MemoryMonitor
import app.notice.NotifyHelper
import com.blankj.utilcode.util.ToastUtils
import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.AppInfo
import com.bridazo.clean.master.notim.NMForegroundService
import app.clean.flow.BaseActivity
import app.clean.flow.animateNotificationIcons
import app.clean.flow.getPageTitle
import app.clean.flow.countdown
import app.clean.flow.runScan
import ads.AdManager
import app.remoteconfig.ActionRecorder
import app.remoteconfig.RemoteConfig
import blocker.NotificationCache
import logging.AdLogger
import common.CleanState
import util.ResUtil
import dialogs.ConfirmDialog
import observer.ResultObserver
import strings.LookupStrings
import util.CleanNavigator
import util.CoroutineUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ClnoptBstAct : BaseActivity() {
    private var dialog: ConfirmDialog? = null
    private var listJob: Job? = null
    private var cleaningJob: Job? = null
    private var textJob: Job? = null
    /**
     * True only while the scan-end page is showing; onBackPressed checks it first to offer the
     * exit dialog instead of going straight by stage.
     */
    private var scanEnded = false
    /**
     * Set from an intent extra in clnoptData; it adds a tracking record when cleaning starts and
     * can skip the completion ad.
     */
    private var fromNotification = false
    private var resultLiveData = MutableLiveData<Boolean>()
    private val completeAnim by lazy { CoroutineUtils.create(CompleteScaleAnim(this)) }
    /**
     * Public and lazily built on first access, so the animation object exists only if some caller
     * reads it.
     */
    val scanAnim by lazy { CoroutineUtils.create(ScanAnimalAnim(this)) }
    /**
     * Placeholder until clnoptData overwrites it from the intent; every when-branch below compares
     * against this value.
     */
    private var type = LookupStrings.decode("", "")
    private var autoStart = true

    companion object {
        const val DEFAULT_STAGE = 0
    }

    // 0 scanning, 1 scan result shown, 2 cleaning, 3 complete
    private var stage = DEFAULT_STAGE
    /**
     * Its size is formatted into the scan-end text for two of the types.
     */
    val appList = ArrayList<AppInfo>()

    override fun clnoptListener() {
        findViewById<ImageView>(R.id.title_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.title_back2).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.title_text).text = getPageTitle(type)
        findViewById<TextView>(R.id.title_text2).text = getPageTitle(type)
        // ResultObserver receives this activity, so it can call back into the page when
        // resultLiveData changes.
        resultLiveData.observe(this, ResultObserver(this))
    }

    override fun clnoptData() {
        // Falls back to a fixed default type when the extra is absent, so type is never null.
        type = intent.getStringExtra(LookupStrings.decode("", "")) ?: LookupStrings.decode("", "")
        fromNotification = intent.getBooleanExtra(LookupStrings.decode("", ""), false)
        // Launches carrying this action count as resident-entry clicks and are recorded under the
        // current type.
        if (intent?.action == LookupStrings.decode("", "")) {
            ActionRecorder.recordResident(type)
            ActionRecorder.recordResidentClick()
        }
        val pkg = intent.getStringExtra(LookupStrings.decode("", ""))
        if (intent?.action == LookupStrings.decode("", "")) {
            ActionRecorder.recordNotificationClick()
            // The shown notification is cancelled only when a package extra came with the click;
            // otherwise it stays posted.
            if (pkg != null) {
                ActionRecorder.recordNotificationPkg(pkg)
                NotificationManagerCompat.from(ClnoptApp.instance()).cancel(NotifyHelper.notifyId)
            }
        }
    }

    /**
     * Picks the button and dialog label for the type; an unmatched type gives an empty label.
     */
    fun getTitleText(): String =
        when (type) {
            LookupStrings.decode("", "") -> ResUtil.getString(R.string.speed_down)
            LookupStrings.decode("", "") -> ResUtil.getString(R.string.cool_down)
            LookupStrings.decode("", "") -> ResUtil.getString(R.string.save_power_down)
            LookupStrings.decode("", "") -> ResUtil.getString(R.string.clean_now)
            else -> ""
        }

    @SuppressLint("StringFormatMatches")
    fun getScanEndText(): String =
        when (type) {
            LookupStrings.decode("", "") -> getString(R.string.scan_end_page_boost)
            LookupStrings.decode("", "") -> getString(R.string.scan_end_page_cpu, appList.size.toString())
            LookupStrings.decode("", "") -> getString(
                R.string.scan_end_page_battery,
                appList.size.toString()
            )
            else -> getString(R.string.scan_end_page_boost)
        }


    override fun layoutId() = R.layout.act_boost


    /**
     * For one type, the cache size is read before the cache is cleared, and the foreground service
     * is stopped. For example, 12 cached notifications pass "12" to the result screen. Other types
     * pass no count.
     */
    fun navigateResult() {
        if (type == LookupStrings.decode("", "")) {
            val size = NotificationCache.list.size
            NotificationCache.list.clear()
            val context: Context = ClnoptApp.instance()
            context.stopService(Intent(context, NMForegroundService::class.java))
            CleanNavigator.openResult(this, type, size.toString(), intent.action)
        } else {
            CleanNavigator.openResult(this, type, null, intent.action)
        }
    }

    fun showCleaning() {
        // Cancelling any earlier run first keeps two delay timers from both reaching showComplete.
        cleaningJob?.cancel()
        cleaningJob = lifecycleScope.launch {
            // Stage 2 is set inside the coroutine, so a resume during cleaning relaunches this
            // whole method with a new delay.
            stage = 2
            if (fromNotification) {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            scanEnded = false
            findViewById<View>(R.id.lay_scanend).visibility = View.GONE
            findViewById<Group>(R.id.group_scan).visibility = View.INVISIBLE
            findViewById<Group>(R.id.group_clean).visibility = View.VISIBLE
            if (type == LookupStrings.decode("", "")) {
                findViewById<ImageView>(R.id.iv_am_scan_icon).visibility = View.VISIBLE
                val data = NotificationCache.list
                // Launched as a child of cleaningJob, so cancelling that job also stops the icon
                // animation.
                launch { animateNotificationIcons(data, this@ClnoptBstAct) }
            } else {
                findViewById<ImageView>(R.id.iv_am_scan_icon).visibility = View.INVISIBLE
            }
            findViewById<LottieAnimationView>(R.id.lottie).setAnimation(
                when (type) {
                    LookupStrings.decode("", "") -> LookupStrings.decode("", "")
                    LookupStrings.decode("", "") -> LookupStrings.decode("", "")
                    LookupStrings.decode("", "") -> LookupStrings.decode("", "")
                    else -> LookupStrings.decode("", "")
                }
            )
            findViewById<LottieAnimationView>(R.id.lottie).playAnimation()
            findViewById<TextView>(R.id.tv_loading).text = when (type) {
                LookupStrings.decode("", "") -> ResUtil.getString(R.string.is_boosting)
                LookupStrings.decode("", "") -> ResUtil.getString(R.string.is_cooling_down)
                LookupStrings.decode("", "") -> ResUtil.getString(R.string.is_notification_cleaning)
                LookupStrings.decode("", "") -> ResUtil.getString(R.string.is_optimizing)
                else -> ""
            }
            // Stops any scan still running, so it cannot move the page back to a scan-end state
            // during cleaning.
            listJob?.cancel()
            // The random range includes both ends, so cleaning lasts from 5000 to 7000 ms, for
            // example 6214 ms, before completion.
            delay((5000..7000).random().toLong())
            // Every type except one records the cleaned state before the completion screen.
            if (type != LookupStrings.decode("", "")) {
                CleanState.markCleaned()
            }
            showComplete()

        }
    }

    override fun clnoptLoad() {
        // Records the page action and the type, then preloads four ad slots so they may be ready
        // by the time they are shown.
        ActionRecorder.recordPageAction(intent.action)
        when (type) {
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
        }
        AdManager.load(
            LookupStrings.decode("", ""),
            this
        )
        AdManager.load(
            LookupStrings.decode("", ""),
            this
        )
        AdManager.load(
            LookupStrings.decode("", ""),
            this
        )
        AdManager.load(
            LookupStrings.decode("", ""),
            this
        )
        // For this one type, the start stage is 2, so onResume's stage switch goes straight to
        // cleaning and skips the scan.
        stage = if (LookupStrings.decode("", "") == type) 2 else DEFAULT_STAGE
    }

    fun showComplete() {
        // Stage 3 is set before anything else, so a later onResume replays the completion screen
        // rather than cleaning.
        stage = 3
        cleaningJob?.cancel()
        findViewById<Group>(R.id.group_scan).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_am_scan_icon).visibility = View.INVISIBLE
        findViewById<Group>(R.id.group_clean).visibility = View.INVISIBLE
        findViewById<Group>(R.id.group_complete).visibility = View.VISIBLE
        completeAnim.start()
        // The listener is attached after start(); navigation happens only when the animation
        // callback fires.
        completeAnim.setListener { _: Animator ->
            AdLogger.log(LookupStrings.decode("", ""))
            val openControl = RemoteConfig.openControl
            // When the remote pair's first value is 1 and the launch came from a notification, the
            // ad is skipped and the result opens at once. In every other case, the result opens
            // from the ad callback.
            if (openControl != null && openControl.first == 1 && fromNotification) {
                navigateResult()
                finish()
            } else {
                AdManager.show(LookupStrings.decode("", ""), this, type) { _ ->
                    navigateResult()
                    finish()
                }
            }
        }
        findViewById<TextView>(R.id.tv_loading).text = ""
    }

    override fun onBackPressed() {
        // On the scan-end page, the countdown is stopped while the dialog is up. Confirming
        // returns to the main screen, and declining starts cleaning at once.
        if (scanEnded) {
            textJob?.cancel()
            dialog = showExitDialog(getScanEndText(), getTitleText(), {
                CleanNavigator.backToMain(this)
                finish()
            }, {
                showCleaning()
            })
        } else when (stage) {
            // Leaving is blocked during scanning and cleaning; in the other stages, back goes to
            // the main screen.
            DEFAULT_STAGE, 2 -> {
                ToastUtils.showShort(getString(R.string.toast_scan_or_clean))
            }
            else -> {
                CleanNavigator.backToMain(this)
                finish()
            }
        }
    }

    fun showScanEndPage() {
        // The open exit dialog is dismissed so it does not stay over a page that is being redrawn,
        // for example after a resume.
        stage = 1
        dialog?.dismiss()
        scanEnded = true
        findViewById<Group>(R.id.group_scan).visibility = View.INVISIBLE
        findViewById<View>(R.id.lay_scanend).visibility = View.VISIBLE
        findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_select_all_title).text =
            getScanEndText()
        when (type) {
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            LookupStrings.decode("", "") -> {
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
        }
        when (type) {
            LookupStrings.decode("", "") -> {
                // Registering a null receiver for a sticky broadcast returns the last sticky
                // intent without subscribing.
                val statusIntent: Intent? = IntentFilter(LookupStrings.decode("", "")).let { ifilter ->
                    this.registerReceiver(null, ifilter)
                }
                // falls back to a random value (tenths of a degree) when no temperature is reported
                val temperature: Int = (statusIntent?.getIntExtra(LookupStrings.decode("", ""), 0) ?: 0).let {
                    // The reading is in tenths of a degree. A zero or missing value is logged and
                    // replaced by 400 to 540, for example 453, which shows as 45.3 and then "45".
                    if (it == 0) {
                        AdLogger.log(LookupStrings.decode("", ""))
                        (400..540).random()
                    } else {
                        it
                    }
                }
                val degrees: Double = temperature * 0.1
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_per).text = degrees.toInt().toString()
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_per_unit).text = ""
                findViewById<View>(R.id.lay_scanend).findViewById<ImageView>(R.id.imgbg2)
                    .setImageResource(R.mipmap.ic_scanend_bg2_cpu)
                // The temperature view hides the progress bar, while the other two branches use it
                // as a percentage gauge.
                findViewById<View>(R.id.lay_scanend).findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE

            }
            LookupStrings.decode("", "") -> {
                val manager = this.getSystemService(LookupStrings.decode("", "")) as BatteryManager
                // Capacity is a 0 to 100 percentage, so it feeds the progress bar directly.
                val batLevel = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_per).text = batLevel.toString()
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_des).text = getString(R.string.remaining_battery)
                findViewById<View>(R.id.lay_scanend).findViewById<ImageView>(R.id.imgbg2).setImageResource(R.mipmap.ic_scanend_bg2_battery)
                findViewById<View>(R.id.lay_scanend).findViewById<ProgressBar>(R.id.progressbar).progress = batLevel
            }
            LookupStrings.decode("", "") -> {
                val activityManager = ClnoptApp.instance().getSystemService(LookupStrings.decode("", "")) as ActivityManager
                val mi = MemoryMonitor.memoryInfo(activityManager)
                // Used memory as a whole percent. For example, total 8000 and available 2000 give
                // 6000 / 8000 = 0.75, then 75. The multiply by 1f forces float division.
                val per: Int = (((mi.totalMem - mi.availMem) * 1f / mi.totalMem) * 100).toInt()
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_per).text = per.toString()
                findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.tv_des).text = ResUtil.getString(R.string.ram_used)
                findViewById<View>(R.id.lay_scanend).findViewById<ImageView>(R.id.imgbg2).setImageResource(R.mipmap.ic_scanend_bg2_boost)
                findViewById<View>(R.id.lay_scanend).findViewById<ProgressBar>(R.id.progressbar).progress = per
            }
        }
        lifecycleScope.launch {
            // The short delay posts the ad show after the page views are set; its callback does
            // nothing, so cleaning waits for the button or countdown.
            delay(30)
            AdManager.show(LookupStrings.decode("", ""), this@ClnoptBstAct, type) { }

        }
        findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.btn_clean)
            .setOnClickListener {
                showCleaning()
            }
        findViewById<View>(R.id.lay_scanend).findViewById<TextView>(R.id.btn_clean).run {
            val title = getTitleText()
            val op: () -> Unit = { showCleaning() }
            text = title
            textJob?.cancel()
            // counts down from 6 on the button, then starts cleaning
            textJob = lifecycleScope.launch {
                // The count lives in an IntRef so countdown can change it in place, and op runs
                // showCleaning when the count ends.
                this@run.countdown(Ref.IntRef().apply { element = 6 }, title, op)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts the step saved in stage. A paused scan begins again, and a paused countdown
        // restarts from 6 because showScanEndPage runs again.
        when (stage) {
            DEFAULT_STAGE -> {
                stage = DEFAULT_STAGE
                listJob = lifecycleScope.launch { runScan(this@ClnoptBstAct) }
            }
            1 -> showScanEndPage()
            2 -> showCleaning()
            3 -> showComplete()
        }
    }

    override fun onPause() {
        super.onPause()
        // All three jobs are cancelled so no timer moves the page forward while it is not visible;
        // onResume restores the step from stage.
        listJob?.cancel()
        cleaningJob?.cancel()
        textJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog is dismissed here so it is not left attached to a destroyed activity.
        dialog?.dismiss()
    }
}
