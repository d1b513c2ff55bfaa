/*
 * Streams one HTTPS response body into task.outputFile while blocking the caller, and reports
 * Success with that file, Cancelled or Error. downloadFile clears the cancel flag, configures the
 * connection from request.endPoint, copies the body in 1024-byte chunks and treats a zero-byte
 * body as a failure. cancel() only sets a flag, which the copy loop checks after each chunk it
 * reads. Non-200 responses give DP001, exceptions give DP002 and empty bodies give DP003.
 */
package com.fentavel.androidcore.api

import android.util.Log

import com.fentavel.androidcore.model.request_response.RESTResponse

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.net.ssl.HttpsURLConnection

/**
 *  Class designed for making and executing downloads/receiving objects.
 */
internal class DownloadProvider( private val task: DownloadTask, private val request: RESTRequest ) {
    /**
     * Cleared at the start of each downloadFile, so calling cancel() before a download starts has
     * no effect on it.
     */
    private var cancelled: Boolean = false

    /**
     *  Attempts to establish a URL connection and makes the given RESTRequest. Will
     *      return a [RESTResponse] based on the results of the download process.
     *  Should be enclosed within asynchronous task as it will block
     *      the calling thread.
     */
    internal fun downloadFile(): RESTResponse<File> {
        var urlConnection: HttpsURLConnection? = null
        cancelled = false
        try {
            urlConnection = URL(request.endPoint).openConnection() as HttpsURLConnection
            with(urlConnection) {
                connectTimeout = request.timeout
                readTimeout = request.timeout
                requestMethod = request.requestType.name
                useCaches = false
                setRequestProperty("charset", "utf-8")
            }

            val responseCode = urlConnection.responseCode
            when {
                responseCode == HttpURLConnection.HTTP_OK -> {
                    val inputStream = BufferedInputStream(urlConnection.inputStream)
                    // FileOutputStream truncates an existing file, so a cancelled or failed 200
                    // download leaves partial content, while a non-200 response never touches the
                    // file.
                    val outputStream = BufferedOutputStream(FileOutputStream(task.outputFile), 8192)
                    val fileSize: Int
                    try {
                        val data = ByteArray(1024)
                        var total = 0
                        var receivedBytes: Int
                        while (true) {
                            receivedBytes = inputStream.read(data)
                            if (receivedBytes != -1) {
                                // Checked only after a read returns, so a blocked read finishes
                                // first, and the chunk that reveals the cancellation is not
                                // written; both finally blocks still run.
                                if(cancelled) return RESTResponse.Cancelled
                                total += receivedBytes
                                outputStream.write(data, 0, receivedBytes)
                            } else break
                        }
                        fileSize = total
                    } finally {
                        with(outputStream) {
                            flush()
                            inputStream.close()
                            close()
                        }
                    }
                    // An empty 200 body ends the loop at once with total 0; the empty file has
                    // already been created but is reported as DP003.
                    if(fileSize == 0) return RESTResponse.Error(APIError(
                            errorMessage = "${task.error?.errorMessage ?: "An error has occurred."}",
                            errorCode = "DP003"
                    ))
                    return RESTResponse.Success(task.outputFile)
                }
                else -> return RESTResponse.Error(APIError(
                        errorMessage = "${task.error?.errorMessage ?: "An error has occurred."}",
                        errorCode = "DP001"
                ))
            }
        } catch (throwable: Throwable) {
            // Only the message is logged, with no stack trace, and every exception becomes DP002
            // with the task's message or the default one.
            Log.d( "1. DownloadProvider", throwable.message ?: "Null Message" )
            return RESTResponse.Error(APIError(
                    errorMessage = task.error?.errorMessage ?: "An error has occurred.",
                    errorCode = "DP002"
            ))
        } finally {
            urlConnection?.disconnect()
        }
    }

    fun cancel() {
        this.cancelled = true
    }
}
