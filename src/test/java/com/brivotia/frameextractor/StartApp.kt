/*
 * Captures the first screen as an image: once the compose rule settles, the activity's decor view
 * is drawn into a bitmap of its own size and compressed to PNG. NATIVE graphics mode makes
 * Robolectric rasterise the drawing into real pixels.
 */
package com.brivotia.frameextractor

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

// The start command (mvn -B test -Dtest=StartApp): launches MainActivity under Robolectric and
// writes its screen to target/screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        // Waiting lets the first layout finish, so the view has a width and height to size the
        // bitmap.
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
