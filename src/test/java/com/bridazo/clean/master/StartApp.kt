package com.bridazo.clean.master

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import speedtest.SpeedTestServer
import util.NotyStore

/**
 * The README's start (not part of the test run): launches the app as a phone's launcher would, lets it run
 * -Dmillis (10 s) of its clock, prints the activity in front and the texts it shows, and saves it as target/start.png.
 * -Dlater=true launches it as on a run that is not the first; -Dscreen=NAME opens that screen of the act package instead.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = SpeedTestServer.start(RuntimeEnvironment.getApplication().getString(R.string.speed_test_url))
        if (System.getProperty("later") == "true") NotyStore.write(NotyStore.firstLaunchKey, false)
        val screen = System.getProperty("screen")
        val phone = if (screen == null) Phone().launch()
        else Phone().start(Intent().setClassName(RuntimeEnvironment.getApplication(), "com.bridazo.clean.master.act.$screen"))
        runCatching { phone.run(System.getProperty("millis", "10000").toLong()) }.onFailure { println("The app stopped: $it") }
        val front = phone.front.window.decorView
        println("In front: ${phone.front.javaClass.name}")
        texts(front).forEach { println("  $it") }
        runCatching {
            val size = front.resources.displayMetrics
            front.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
            front.layout(0, 0, size.widthPixels, size.heightPixels)
            val bitmap = Bitmap.createBitmap(front.width, front.height, Bitmap.Config.ARGB_8888)
            front.draw(Canvas(bitmap))
            FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.onSuccess { println("Saved target/start.png") }.onFailure { println("No PNG: $it") }
        server.stop(0)
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
