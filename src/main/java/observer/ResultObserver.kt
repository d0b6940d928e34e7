package observer

import androidx.lifecycle.Observer
import com.bridazo.clean.master.act.ClnoptBstAct

/** Shows the complete stage when the result arrives. */
class ResultObserver(private val act: ClnoptBstAct) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) act.showComplete()
    }
}
