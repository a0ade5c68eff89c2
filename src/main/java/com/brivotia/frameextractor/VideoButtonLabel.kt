/*
 * Shows "Open Video" while videoUri holds null, otherwise "Change", and recomposes when videoUri
 * changes.
 */
package com.brivotia.frameextractor

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.VideoButtonLabel(videoUri: MutableState<Uri?>) {
    Text(if (videoUri.value == null) "Open Video" else "Change")
}
