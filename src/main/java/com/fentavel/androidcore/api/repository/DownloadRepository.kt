/*
 * Downloads a remote resource into a local file by building a GET request from the resource URL
 * and passing it to APIHandler on the IO dispatcher, together with a DownloadTask that holds the
 * output file and its success and error messages.
 */
package com.fentavel.androidcore.api.repository

import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.api.APIHandler
import com.fentavel.androidcore.api.DownloadTask
import com.fentavel.androidcore.api.RESTRequest
import com.fentavel.androidcore.api.RequestType
import com.fentavel.androidcore.model.remote_resource.RemoteResource
import com.fentavel.androidcore.model.request_response.RESTResponse
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRepository : DownloadRepositoryInterface {
    override suspend fun downloadFile(
        resource: RemoteResource,
        output: File
    ): RESTResponse<out File> {
        val downloadTask = DownloadTask(
            output,
            "File downloaded successfully",
            APIError("Error downloading file")
        )

        val request = RESTRequest.Builder(resource.url).apply {
            requestType = RequestType.GET
            timeout = 30000
        }.build()

        // Switching to Dispatchers.IO keeps the blocking download off the caller's thread until
        // APIHandler returns its response.
        return withContext(Dispatchers.IO) { APIHandler.downloadCall(downloadTask, request) }
    }

    override fun cancel() {
        // No request is passed here, so the cancellation is not tied to one download.
        APIHandler.cancelDownload()
    }
}
