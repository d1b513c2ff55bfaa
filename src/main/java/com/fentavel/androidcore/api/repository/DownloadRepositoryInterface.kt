/*
 * Contract for downloading a remote resource into a file as a suspend call, and for cancelling
 * downloads.
 */
package com.fentavel.androidcore.api.repository

import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.request_response.RESTResponse
import java.io.File

interface DownloadRepositoryInterface {
    suspend fun downloadFile(resource: RemoteResource, output: File): RESTResponse<out File>
    fun cancel()
}
