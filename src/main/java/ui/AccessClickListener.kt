package ui

import android.app.Activity
import android.view.View

/** A tap on the access overlay's content closes the overlay. */
object AccessClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        (v.context as? Activity)?.finish()
    }
}
