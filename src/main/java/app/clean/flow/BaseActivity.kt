package app.clean.flow

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screens' frame: onCreate sets the layout, then runs the steps clnoptData, clnoptListener, clnoptLoad in that order.
 */
abstract class BaseActivity : AppCompatActivity() {
    var isPaused = false

    abstract fun layoutId(): Int

    open fun clnoptData() {}

    open fun clnoptListener() {}

    open fun clnoptLoad() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        clnoptData()
        clnoptListener()
        clnoptLoad()
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }
}
