package util

import android.text.format.Formatter
import com.bridazo.clean.master.ClnoptApp

object SizeFormatter {
    /**
     * Formats a byte count as a localized size through the application context.
     */
    fun format(bytes: Long): String = Formatter.formatFileSize(ClnoptApp.app, bytes)
}
