package com.chad.library.adapter.base

import android.view.View
import app.clean.flow.ScanEndAdapter
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.entity.AppInfo

/** A tap on a row's check flips the app's choice and redraws the row. */
class b_2(private val item: AppInfo, private val adapter: ScanEndAdapter, act: ClnoptBstAct) : View.OnClickListener {
    override fun onClick(v: View) {
        item.isCheckd = !item.isCheckd
        adapter.notifyItemChanged(adapter.getItemPosition(item))
    }
}
