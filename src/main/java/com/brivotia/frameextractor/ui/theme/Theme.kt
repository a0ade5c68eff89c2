/*
 * Chooses one Material colour scheme from the two flags and the running SDK level, then wraps the
 * content in MaterialTheme so every Material component beneath reads its colours from it.
 */
package com.brivotia.frameextractor.ui.theme

import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

// Dark or light Material colours, from the system's dynamic palette where Android 12+ has one.
@Composable
fun FrameExtractorTheme(darkTheme: Boolean, dynamicColor: Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    val colorScheme = when {
        // The screen passes darkTheme true and dynamicColor true, so it gets
        // dynamicDarkColorScheme on API 31 and up and darkColorScheme below.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
