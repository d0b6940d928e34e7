/*
 * Lists captured notifications grouped by sending package. After setup it registers on EventBus,
 * so each EventNM posted by the listener service calls refreshList on the main thread. refreshList
 * rebuilds the groups from NotificationCache.list each time and gives them to ListAdapter, and
 * onDestroy unregisters. The four buttons go through ListClickListener with codes 0 to 3, and left
 * or right swipes on rows are handled by SwipeCallback. Back returns to the main screen through
 * CleanNavigator.
 */
package com.bridazo.clean.master.notim.act

import android.graphics.Paint
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.clean.flow.BaseActivity
import blocker.NotificationCache
import blocker.PermissionChecker
import com.bridazo.clean.master.R
import com.bridazo.clean.master.entity.EventNM
import com.bridazo.clean.master.entity.NotificationNMBeanGroup
import logging.AdLogger
import util.NotyStore
import util.CleanNavigator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import strings.LookupStrings
import ui.ListAdapter
import ui.ListClickListener
import ui.SwipeCallback

class NmListAct : BaseActivity() {
    companion object {
        const val NO_VALUE=0
    }

    lateinit var adapter: ListAdapter
    val paint = Paint()
    override fun layoutId(): Int {
        return R.layout.act_nm_list
    }

    override fun clnoptLoad() {
        PermissionChecker.queryList {
        }
    }

    override fun clnoptData() {
    }


    override fun clnoptListener() {
        findViewById<ImageView>(R.id.title_back).setOnClickListener(ListClickListener(this,NO_VALUE))
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(ListClickListener(this,1))
        findViewById<Button>(R.id.btn_iknow).setOnClickListener(ListClickListener(this, 2))
        findViewById<TextView>(R.id.btn_clean).setOnClickListener(ListClickListener(this, 3))
        val hasClicked = NotyStore.read(LookupStrings.decode("", ""), false)
        if (hasClicked) {
            findViewById<ConstraintLayout>(R.id.lay_iknow).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.lay_iknow).visibility = View.VISIBLE
            NotificationCache.load()
        }
        adapter = ListAdapter().apply {
            setOnItemClickListener { _, _, _ ->
            }
        }
        findViewById<RecyclerView>(R.id.recycle_view).apply {
            adapter = this@NmListAct.adapter
        }
        // Both swipe directions are enabled and handled the same way by SwipeCallback.
        val itemTouchHelper = ItemTouchHelper(SwipeCallback(this, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT))
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.recycle_view))
        // This must come after the lateinit adapter is assigned, because refreshList uses it.
        refreshList()
        EventBus.getDefault().register(this)
    }

    fun refreshList() {
        // An empty cache shows the empty-state group, hides the clean button and clears the
        // adapter by passing null.
        if (NotificationCache.list.isEmpty()) {
            findViewById<Group>(R.id.lay_no_content).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_clean).visibility = View.GONE
            adapter.setList(null)
        } else {
            findViewById<Group>(R.id.lay_no_content).visibility = View.GONE
            findViewById<TextView>(R.id.btn_clean).visibility = View.VISIBLE
            val mutableListData = mutableListOf<NotificationNMBeanGroup>()
            AdLogger.log("NM---start" + mutableListData.size + "  " + NotificationCache.list.size)
            // Each entry joins the group whose pkg matches, or starts a new group. For example, a
            // list [A1, B1, A2] becomes [A: [A1, A2], B: [B1]]. Groups are ordered by each
            // package's newest entry, and children stay newest first.
            NotificationCache.list.forEach { notificationNMBean ->
                var isSameTab = false
                mutableListData.forEach { groupData ->
                    if (groupData.pkg == notificationNMBean.pkg) {
                        groupData.childList.add(notificationNMBean)
                        isSameTab = true
                        // This return ends only the current inner lambda call. Each package has
                        // just one group, so no later group can match anyway.
                        return@forEach
                    }
                }
                // No existing group matched, so a new group is added for this package with the
                // entry as its first child.
                if (!isSameTab) {
                    mutableListData.add(
                        NotificationNMBeanGroup(
                            notificationNMBean.pkg,
                        ).apply {
                            this.childList.add(notificationNMBean)
                        })
                }
            }
            AdLogger.log("NM---end--" + mutableListData.size + "  " + NotificationCache.list.size)
            adapter.setList(mutableListData)
        }
    }

    override fun onBackPressed() {
        CleanNavigator.backToMain(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without unregistering, EventBus would keep a reference to the destroyed activity and
        // keep delivering events to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivery is required because refreshList changes views. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventNM?) {
        event?.let {
            refreshList()
        }
    }
}
