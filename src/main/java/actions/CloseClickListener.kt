/*
 * Click listener that finishes the given activity on every click of its view.
 */
package actions

import android.app.Activity
import android.view.View

class CloseClickListener(private val act: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        act.finish()
    }
}
