/*
 * Runs a task and request through ConnectionProvider and maps each raw outcome to a typed
 * RESTResponse success or error. Bodies are parsed with the task's JsonAdapter. Failure bodies go
 * to parseErrorList, which tries several JSON layouts before falling back to a default message.
 * Downloads keep the latest DownloadProvider in shared state so cancelDownload can reach it. A
 * token is also stored here, but the shown code only sets and returns it.
 */
package com.fentavel.androidcore.api

import com.fentavel.androidcore.func.extensions.getNullableJsonArray
import com.fentavel.androidcore.func.extensions.getNullableJsonObject
import com.fentavel.androidcore.func.extensions.getSafeJsonObject
import com.fentavel.androidcore.func.extensions.toMessage
import com.fentavel.androidcore.model.request_response.NetworkResponseRaw
import com.fentavel.androidcore.model.request_response.RESTResponse
import java.io.File
import org.json.JSONObject

object APIHandler {

    /**
     * Only the newest download is kept, so starting another replaces it and cancelDownload then
     * affects just that one.
     */
    private var downloadProvider: DownloadProvider? = null

    private var token: String? = null

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String?) {
        APIHandler.token = token
    }

    /**
     * Performs the request and maps the raw network result to a [RESTResponse].
     */
    fun <T> apiCall(task: APITask<T>, request: RESTRequest): RESTResponse<T> {
        val result = ConnectionProvider(task, request).makeRequest()
        when (result) {
            is NetworkResponseRaw.Success -> {
                try {
                    // A null from readJson and a thrown exception both end as parse errors, told
                    // apart by the codes AH001 and AH002.
                    return task.jsonAdapter.readJson(result.data)?.let {
                        RESTResponse.Success(it)
                    } ?: RESTResponse.Error(APIError("An error has occurred while parsing.", "AH001"))
                } catch (t: Throwable) {
                    return RESTResponse.Error(APIError("An error has occurred while parsing.", "AH002"))
                }
            }
            is NetworkResponseRaw.Error -> {
                return RESTResponse.Error(result.error)
            }
            is NetworkResponseRaw.Cancelled -> {
                return RESTResponse.Error(APIError("An has occurred", "AH004"))
            }
            is NetworkResponseRaw.ParcelableError -> {
                // When the task allows it, an error body that still parses is returned as data
                // alongside an error, so callers get the data but never a Success.
                return if (task.attemptParseErrorAsSuccess) {
                    val errorAsSuccess = try {
                        task.jsonAdapter.readJson(result.data)
                    } catch (t: Throwable) {
                        null
                    }
                    return if (errorAsSuccess != null) {
                        RESTResponse.Error(APIError(""), errorAsSuccess)
                    } else {
                        parseErrorList(result.data, task.error)
                    }
                } else {
                    parseErrorList(result.data, task.error)
                }
            }
        }
    }

    fun downloadCall(task: DownloadTask, request: RESTRequest): RESTResponse<File> {
        // Stored before downloadFile runs, so a cancelDownload call made during the download can
        // find it.
        downloadProvider = DownloadProvider(task, request)
        return downloadProvider?.downloadFile()
            ?: RESTResponse.Error(APIError("Problem downloading file", "AH003"))
    }

    fun cancelDownload() {
        downloadProvider?.cancel()
    }

    private fun parseErrorList(json: String, overrideError: APIError? = null): RESTResponse.Error {

        // Malformed JSON gives a null root, which makes every lookup below null and leaves only
        // the fallback message.
        val root = try {
            JSONObject(json)
        } catch (e: Exception) {
            null
        }

        val rootArray = root?.getNullableJsonArray("response")

        // An empty array counts as missing, and the other layouts are tried next.
        if (rootArray != null && rootArray.length() > 0) {
            return RESTResponse.Error(
                APIError(
                    (0 until rootArray.length()).map { rootArray.get(it) }.filterIsInstance<String>().toMessage(),
                    overrideError?.errorCode ?: "AH006"
                )
            )
        }

        val responseObj = root?.getSafeJsonObject("response")
        val responseErrors = responseObj?.getNullableJsonArray("errors")

        // Layouts are tried in order: response.errors, then response.error.messages, then a
        // top-level errors array. The first one present is used, and only its string entries are
        // kept.
        val errors = if (responseObj != null && responseErrors != null) {
            (0 until responseErrors.length()).map { responseErrors.get(it) }.filterIsInstance<String>().toMessage()
        } else {
            val inner = responseObj?.getNullableJsonObject("error")
            val messages = inner?.getNullableJsonArray("messages")
            if (responseObj != null && inner != null && messages != null) {
                (0 until messages.length()).map { messages.get(it) }.filterIsInstance<String>().toMessage()
            } else {
                root?.getNullableJsonArray("errors")?.let { rootErrors ->
                    (0 until rootErrors.length()).map { rootErrors.get(it) }.filterIsInstance<String>()
                }?.toMessage()
            }
        }

        // Example: with no parsed messages and an override of ("Timeout", "X1"), the result is
        // Error("Timeout", "X1"). With no override, it is "An error has occurred" with code AH005.
        val errorMsg = errors ?: overrideError?.errorMessage ?: "An error has occurred"

        return RESTResponse.Error(
            APIError(
                errorMsg,
                overrideError?.errorCode ?: "AH005"
            )
        )
    }
}
