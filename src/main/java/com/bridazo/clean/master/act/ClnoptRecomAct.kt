/*
 * Shows the result screen after an optimization run: it reads a size and a result type from the
 * launching intent, logs events through ActionRecorder, and fills in the title, the result message
 * and a list of other optimization items. When notification-listener access is missing, it shows a
 * guide card whose button opens the system settings. The settingsLauncher callback sets
 * pendingSettingsReturn, and onResume then returns to the main screen once access is granted.
 * Otherwise the first resume calls showResultAds. A back press may show an ad before the screen
 * finishes or navigates to the main screen.
 */
package com.bridazo.clean.master.act

import android.annotation.SuppressLint
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.ClnoptItem
import ads.AdManager
import app.remoteconfig.ActionRecorder
import app.remoteconfig.RemoteConfig
import strings.LookupStrings
import util.CleanNavigator
import blocker.PermissionChecker
import app.clean.flow.BaseActivity
import app.clean.flow.getPageTitle
import ui.SettingsItemAdapter
import util.ResUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * 各种优化推荐页，比如省电
 */
class ClnoptRecomAct : BaseActivity() {

    /**
     * Size text placed into the junk result messages; it is overwritten in clnoptData when the
     * intent carries that extra.
     */
    private  var junkSize:String=LookupStrings.decode("", "")

    /**
     * Selects the logged event, the net-test or clean layout, the result message, and which item
     * is left out of the recommendations.
     */
    private var resultType:String=LookupStrings.decode("", "")

    /**
     * Coroutine started from the onClosed callback in showResultAds; the old job is cancelled
     * before a new one starts, so at most one such load runs.
     */
    private var reshowJob: Job?=null

    /**
     * Same pattern as reshowJob, but for the callback passed positionally to AdManager.show.
     */
    private var retryJob: Job?=null

    /**
     * Maps a view id to its view, filled lazily by findCachedView.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 从通知权限设置页返回后，在 onResume 中检查是否已授权
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The activity result arrives before onResume, so this flag is already set when onResume
        // checks for granted access.
        pendingSettingsReturn = true
    }

        /**
         * Falls back to decoded defaults when an extra is absent, so both fields stay non-null.
         */
        override fun clnoptData() {
            junkSize=intent.getStringExtra(LookupStrings.decode("", ""))?:LookupStrings.decode("", "")
            resultType=intent.getStringExtra(LookupStrings.decode("", ""))?:LookupStrings.decode("", "")
        }
        /**
         * Records analytics only and changes no views; the intent action and resultType each
         * select the event keys to record.
         */
        override fun clnoptLoad() {
            val toolType= intent.action ?:""
            val launch=intent.action==LookupStrings.decode("", "")
            if (launch){
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            // At most one event per result type, because the first matching branch wins.
            when(resultType){
                LookupStrings.decode("", "") -> ActionRecorder.record(LookupStrings.decode("", ""))
                LookupStrings.decode("", "") -> ActionRecorder.record(LookupStrings.decode("", ""))
                LookupStrings.decode("", "") -> ActionRecorder.record(LookupStrings.decode("", ""))
                LookupStrings.decode("", "") -> ActionRecorder.record(LookupStrings.decode("", ""))
            }
            if (toolType==LookupStrings.decode("", "")){
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            if (toolType==LookupStrings.decode("", "") || toolType== LookupStrings.decode("", "")){
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
            if (LookupStrings.decode("", "") == toolType){
                ActionRecorder.record(LookupStrings.decode("", ""))
            }
        }

        @SuppressLint("StringFormatMatches")
        override fun clnoptListener() {
            // 构建结果信息
            (findCachedView(R.id.title_text) as TextView).text = getPageTitle(resultType)
            (findCachedView(R.id.title_back) as ImageView).setOnClickListener {
                onBackPressed()
            }

            // Access decides whether the guide card is hidden or set up as a prompt to grant it.
            val hasAccess=PermissionChecker.hasPermission()
            if (hasAccess){
                val itemLay = findCachedView(R.id.lay_nm_guide)!!
                itemLay.visibility = View.GONE

            }else{
                ActionRecorder.record(LookupStrings.decode("", ""))
                val itemLay = findCachedView(R.id.lay_nm_guide)!!
                Glide.with(itemLay)
                    .load(R.mipmap.ic_clnopt_noti)
                    .circleCrop()
                    .into(itemLay.findViewById<ImageView>(R.id.iv_item_icon))
                itemLay.findViewById<TextView>(R.id.tv_item_name).visibility =View.GONE
                itemLay.findViewById<TextView>(R.id.tv_item_info).text =
                    resources.getString(R.string.dialog_nm_guide)
                itemLay.findViewById<TextView>(R.id.tv_item_tv).text =
                    resources.getString(R.string.grant_now)
                itemLay.findViewById<TextView>(R.id.tv_item_tv).setOnClickListener {
                    // The result comes back through settingsLauncher rather than being checked
                    // here.
                    settingsLauncher.launch(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
                }
            }

            // 设置推荐视图列表 data. 过滤当前结果类型，不对相关的内容做推荐
            val recomDatas = ArrayList<ClnoptItem>()
                // An item whose id equals resultType is dropped next; singleOrNull returns null
                // when no item or several items match, and then nothing is removed.
                recomDatas.addAll(ClnoptItem.Items.list)
            recomDatas.remove(recomDatas.singleOrNull { it.id == resultType })
            val recomAdapter= SettingsItemAdapter(recomDatas, this@ClnoptRecomAct)
            (findCachedView(R.id.recycler) as RecyclerView).adapter = recomAdapter
            // The position indexes recomDatas, the same list passed to the adapter.
            recomAdapter.setOnItemClickListener { adapter, view, position ->
                CleanNavigator.openItem(this, recomDatas[position])
            }
            // The net-test result type shows upload and download speeds taken from intent extras;
            // the button under them reruns showResultAds.
            if (resultType==LookupStrings.decode("", "")){
                (findCachedView(R.id.group_clean) as Group).visibility=View.INVISIBLE
                findCachedView(R.id.lay_up)!!.findViewById<TextView>(R.id.tv_name).text=
                    ResUtil.getString(R.string.upload)
                findCachedView(R.id.lay_up)!!.findViewById<ImageView>(R.id.imagedown).setImageResource(R.drawable.ic_arrow_upward_24)
                val up = intent.getStringExtra(LookupStrings.decode("", "")) ?: ""
                val down = intent.getStringExtra(LookupStrings.decode("", "")) ?: ""
                (findCachedView(R.id.lay_up)!!.findViewById<TextView>(R.id.tv_speed)).text = up
                (findCachedView(R.id.lay_down)!!.findViewById<TextView>(R.id.tv_speed)).text = down
                (findCachedView(R.id.tv_test_again) as TextView).setOnClickListener {  showResultAds() }
            }else{
                (findCachedView(R.id.group_net_test) as Group).visibility=View.INVISIBLE
                // Other result types hide the net-test group and remove the test-again button.
                findCachedView(R.id.tv_test_again)!!.visibility=View.GONE
            }
            val  tv=  (findCachedView(R.id.tv_result_info) as TextView)
            val str=   when (resultType) {
                    LookupStrings.decode("", "") -> {
                        resources.getString(R.string.xxjunkclaned,junkSize)
                    }
                    LookupStrings.decode("", "") -> {
                        val appCount =PermissionChecker.grantedCount()
                        // Shows a random count between min(3, n) and n, where n is the granted
                        // count: n = 5 picks 3, 4 or 5, and n = 2 gives the range 2..2, so always
                        // "2".
                        resources.getString(R.string.result_battery,IntRange(minOf(3,appCount),appCount).random(Random.Default).toString())
                    }
                    LookupStrings.decode("", "") -> {
                        resources.getString(R.string.result_cpu)
                    }
                    LookupStrings.decode("", "")->{
                        resources.getString(R.string.xxjunkclaned_nt,junkSize)

                    }
                    else -> {
                        resources.getString(R.string.result_boost)
                    }
                }
                    tv.text=str

            // 根据配置模式决定是否展示推荐列表
            val showRecommend = when (RemoteConfig.checkMode) {
                // Mode 0 always shows the list, mode 2 asks matchesSecondary, and any other mode
                // asks matchesPrimary; a false result hides the recycler.
                0 -> true
                2 -> RemoteConfig.matchesSecondary()
                else -> RemoteConfig.matchesPrimary()
            }
            if (!showRecommend){
                (findCachedView(R.id.recycler) as RecyclerView).visibility=View.GONE
            }
        }

        /**
         * Makes two AdManager.show calls; only the second passes callbacks, and each callback
         * starts loadResultAdCoroutine in lifecycleScope.
         */
        fun showResultAds() {
            AdManager.show(LookupStrings.decode("", ""),this@ClnoptRecomAct)
            AdManager.show(LookupStrings.decode("", ""), this@ClnoptRecomAct,{
                retryJob?.cancel()
                retryJob=lifecycleScope.launch {
                    loadResultAdCoroutine(this@ClnoptRecomAct)
                }
            }, onClosed = {
                if(!isPaused){
                    reshowJob?.cancel()
                    reshowJob=lifecycleScope.launch {
                        loadResultAdCoroutine(this@ClnoptRecomAct)
                    }
                }
            })

        }
        /**
         * Also reached from the title back button, so both paths log the same event and follow the
         * same exit.
         */
        override fun onBackPressed() {
            ActionRecorder.record(LookupStrings.decode("", ""))
            fun openClean(){
                // If a ClnoptAct is still in the activity stack, finishing reveals it; otherwise
                // the app navigates to the main screen.
                val hasClean=ActivityUtils.getActivityList().any { it.javaClass == ClnoptAct::class.java }
                if (hasClean){
                    finish()
                }else{
                    CleanNavigator.backToMain(this@ClnoptRecomAct)
                }
            }
            val launch=LookupStrings.decode("", "") ==intent?.action
            // When launched with that action, the exit happens at once without an ad; otherwise
            // openClean runs in the ad callback.
            if (launch){
                openClean()
            }else{
                AdManager.show(LookupStrings.decode("", ""),this,"") {
                    openClean()
                }

            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Releases the slot that AdManager holds as current when this screen is destroyed.
            AdManager.currentSlot?.destroy()
        }
        /**
         * Set by settingsLauncher and cleared only when access is found granted; if access is
         * still missing, it stays true for later resumes.
         */
        private  var pendingSettingsReturn=false
        /**
         * Limits showResultAds to the first resume that does not take the settings-return branch.
         */
        private var adsShown=false
        override fun onResume() {
            super.onResume()
            // Returning with access granted leaves this screen for the main screen, and ads are
            // not shown.
            if(pendingSettingsReturn && PermissionChecker.hasPermission()){
                pendingSettingsReturn=false
                ActionRecorder.record(LookupStrings.decode("", ""))
            CleanNavigator.backToMain(this)
            }else if (!adsShown){
                adsShown=true
                showResultAds()
            }
        }

    override fun layoutId() = R.layout.act_recommend

    /**
     * Looks up a view with findViewById on first use and caches only non-null results, so a
     * missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }
}
