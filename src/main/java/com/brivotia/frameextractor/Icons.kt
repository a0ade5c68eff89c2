/*
 * Holds each filled Material icon as an internal top-level value taken directly from Icons.Filled,
 * so code elsewhere in the package refers to one name per symbol. The values carry no state and
 * need no call order; swapping an icon here changes it wherever the name is read.
 */
package com.brivotia.frameextractor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious

// Material icons used by the screen's buttons
internal val settingsIcon = Icons.Filled.Settings
internal val closeIcon = Icons.Filled.Close
internal val removeIcon = Icons.Filled.Remove
internal val skipPreviousIcon = Icons.Filled.SkipPrevious
internal val skipNextIcon = Icons.Filled.SkipNext
internal val addIcon = Icons.Filled.Add
internal val saveIcon = Icons.Filled.Save
internal val pauseIcon = Icons.Filled.Pause
internal val playIcon = Icons.Filled.PlayArrow
