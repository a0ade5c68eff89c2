/*
 * Keeps the activity's fixed composable content in one object, so each lambda is built once and
 * the same instance is reused on every recomposition. The lambdas cover the themed onboarding
 * screen, the settings and changelog titles and buttons, the changelog body, and the icons for
 * ejecting, stepping frames and changing speed.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.brivotia.frameextractor.ui.theme.FrameExtractorTheme

// Shared composable lambdas used by the main activity's screens.
internal object `ComposableSingletons$MainActivityKt` {
  val onboarding: @Composable () -> Unit = { OnboardingScreen() }

  /**
   * Shows the onboarding screen inside FrameExtractorTheme with both flags set to true, reusing
   * onboarding as its content.
   */
  val themedOnboarding: @Composable () -> Unit = { FrameExtractorTheme(true, true, onboarding) }

  val settingsButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = settingsIcon, contentDescription = "Settings", modifier = Modifier.size(30.dp), tint = Color(0xFFE040FB))
  }

  /**
   * The RowScope receiver lets this lambda fill row-content slots such as a button's content.
   */
  val closeButtonText: @Composable RowScope.() -> Unit = { Text(text = "Close") }

  val settingsTitle: @Composable () -> Unit = {
    Text(text = "Settings", style = MaterialTheme.typography.titleLarge)
  }

  val backButtonText: @Composable RowScope.() -> Unit = { Text(text = "Back") }

  val changelogTitle: @Composable () -> Unit = {
    Text(text = "Changelog", style = MaterialTheme.typography.titleLarge)
  }

  val changelogText: @Composable () -> Unit = { ChangelogScreen() }

  /**
   * Unlike the fixed-colour icons here, this tint comes from the current theme's error colour, so
   * it follows the theme.
   */
  val ejectButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = closeIcon, contentDescription = "Eject Video", tint = MaterialTheme.colorScheme.error)
  }

  /**
   * Pairs with fasterButtonIcon, and both use a gray tint.
   */
  val slowerButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = removeIcon, contentDescription = "Slower", tint = Color.Gray)
  }

  val prevFrameButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = skipPreviousIcon, contentDescription = "Prev Frame", modifier = Modifier.size(36.dp), tint = Color.White)
  }

  val nextFrameButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = skipNextIcon, contentDescription = "Next Frame", modifier = Modifier.size(36.dp), tint = Color.White)
  }

  val fasterButtonIcon: @Composable () -> Unit = {
    Icon(imageVector = addIcon, contentDescription = "Faster", tint = Color.Gray)
  }
}
