/*
 * Labels the open-video button "Open Video" while no video URI is held, then "Change"; the
 * RowScope receiver limits calls to Row-scoped content.
 */
package com.brivotia.frameextractor

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Text for the open video button
@Composable
internal fun RowScope.OpenVideoButtonLabel(videoUri: MutableState<Uri?>) {
    Text(if (videoUri.value == null) "Open Video" else "Change")
}
