package blocker

import com.bridazo.clean.master.ClnoptApp
import com.bridazo.clean.master.entity.NotificationNMBean
import util.NotyStore

/** The notifications intercepted while blocking is on (newest first), and the blocking switch. */
object NotificationCache {
    private const val enabledKey = "nm_blocking_enabled"
    private val systemPackages = setOf("android", "com.android.systemui", "com.android.phone", "com.android.server.telecom")

    val list: MutableList<NotificationNMBean> = mutableListOf()

    var enabled = false

    /** Notifications of these packages always pass: the app's own and a few system ones. */
    fun isWhitelisted(pkg: String): Boolean = pkg == ClnoptApp.app.packageName || pkg in systemPackages

    fun update(enabled: Boolean) {
        this.enabled = enabled
        NotyStore.write(enabledKey, enabled)
    }

    fun load() {
        enabled = NotyStore.read(enabledKey, false)
    }
}
