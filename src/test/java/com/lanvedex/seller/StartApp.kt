package com.lanvedex.seller

import com.lanvedex.seller.utils.Settings
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README), not a test: `mvn -B test -Dtest=StartApp [-Dstart.token=<refresh token>]`.
 * Starts the stand-in server, launches the app from its launcher activity and follows every activity it
 * starts, printing each class and writing a PNG of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        StandIn.server
        Settings.refreshToken = System.getProperty("start.token", "")
        Phone.grantAll()
        val screens = File("target/screens").apply { deleteRecursively() }
        var activity = Phone.launch()
        var n = 1
        while (true) {
            Phone.pass(1500)
            println("screen $n: ${activity.javaClass.name}")
            Phone.shoot(activity, File(screens, "%02d-%s.png".format(n++, activity.javaClass.simpleName)))
            activity = Phone.next() ?: break
        }
    }
}
