/*
 * When the activity is created, it sets FrameExtractorApp as its entire Compose content.
 */
package com.brivotia.frameextractor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            FrameExtractorApp()
        }
    }
}
