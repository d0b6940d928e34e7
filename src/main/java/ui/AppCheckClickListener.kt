package ui

import android.view.View
import app.clean.flow.ScanEndAdapter
import com.bridazo.clean.master.entity.AppInfo

/** A tap on a row's check flips the app's choice and redraws the row. */
class AppCheckClickListener(private val item: AppInfo, private val adapter: ScanEndAdapter) : View.OnClickListener {
    override fun onClick(v: View) {
        item.isChecked = !item.isChecked
        adapter.notifyItemChanged(adapter.getItemPosition(item))
    }
}
