package com.bridazo.clean.master

import android.os.Looper
import com.bridazo.clean.master.act.ClnoptBstAct
import com.bridazo.clean.master.act.ClnoptFirInfoAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import util.NotyStore

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun laterLaunchGoesPastTheSplash() {
        NotyStore.write(NotyStore.firstLaunchKey, false)
        val phone = Phone().launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(ClnoptBstAct::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstLaunch() {
        val phone = Phone().launch()
        val e = runCatching { phone.run(6000) }.exceptionOrNull()
        println("EXC $e")
        println(phone.stack.map { it.get().javaClass.simpleName })
        assertEquals(ClnoptFirInfoAct::class.java, phone.front.javaClass)
    }
}
