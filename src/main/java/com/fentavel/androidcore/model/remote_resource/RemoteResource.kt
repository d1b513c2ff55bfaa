/*
 * Parcelable pairing of a resource type with its URL; a blank URL makes it invalid.
 */
package com.fentavel.androidcore.model.remote_resource

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoteResource(
    val type: RemoteResourceType,
    val url: String
) : Parcelable {
    fun isValid() = url.isNotBlank()
}
