/*
 * Reads string resources through ClnoptApp.app, so these calls need the application created but no
 * Activity. It also colors part of a TextView's text.
 */
package util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.bridazo.clean.master.ClnoptApp

object ResUtil {
    fun getString(id: Int): String = ClnoptApp.app.getString(id)

    /**
     * args fill the resource's format placeholders in order.
     */
    fun getStringArgs(id: Int, vararg args: Any): String = ClnoptApp.app.getString(id, *args)

    /** Shows [text] in [view] with the characters from [start] to [end] highlighted. */
    fun setStyledText(view: TextView, text: String, start: Int, end: Int) {
        view.text = SpannableString(text).apply {
            // start is inclusive and end exclusive. For example, "Free 5 MB" with start 5 and end
            // 9 reds "5 MB". A range outside the text makes setSpan throw
            // IndexOutOfBoundsException.
            setSpan(ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
