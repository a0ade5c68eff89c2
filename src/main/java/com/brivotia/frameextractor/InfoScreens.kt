/*
 * Two composables of fixed text, each a Column that turns a list of strings into one Text per
 * entry. OnboardingScreen colours its lines with the theme's onBackground so they read on the
 * surface behind them, and ChangelogScreen prefixes each entry with a bullet and adds no padding
 * of its own.
 */
package com.brivotia.frameextractor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// How-to shown in the preview area while no video is open
@Composable
internal fun OnboardingScreen() {
    Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The title is matched exactly by a UI test, so rewording it means changing that test too.
        Text("Welcome to Frame Extractor", style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onBackground)
        listOf(
            "Tap Open Video to pick a video.",
            "Play/Pause plays the video; drag the slider to scrub.",
            "Prev/Next steps one frame; hold to keep stepping.",
            "- and + change the playback speed.",
            "The save button stores the shown frame in Pictures."
        ).forEach { Text(it, color = MaterialTheme.colorScheme.onBackground) }
    }
}

// The app's changes, one entry per feature
@Composable
internal fun ChangelogScreen() {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Each line renders as "• " plus the entry, so a test that finds an entry by its words
        // needs a substring match.
        listOf(
            "Open a video from the device",
            "Play and pause at adjustable speed",
            "Scrub with the slider",
            "Step to the previous or next frame",
            "Save the shown frame to Pictures"
        ).forEach { Text("• $it") }
    }
}
