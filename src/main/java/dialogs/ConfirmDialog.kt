/*
 * A dialog with a title, a message and two buttons; each button closes the dialog and runs its own
 * callback.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.bridazo.clean.master.R

/** A message with two buttons: exit and continue. */
class ConfirmDialog(
    context: Context,
    private val title: String,
    private val text: String,
    private val onExit: () -> Unit,
    private val onContinue: () -> Unit
) : Dialog(context) {
    /**
     * Back cancels the dialog without running either callback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.title_text).text = title
        findViewById<TextView>(R.id.tv_des).text = text
        findViewById<TextView>(R.id.btn_exit).setOnClickListener {
            // The dialog is dismissed before the callback, so it is closed even when the callback
            // leaves the screen.
            dismiss()
            onExit()
        }
        findViewById<TextView>(R.id.btn_continue).setOnClickListener {
            dismiss()
            onContinue()
        }
    }
}
