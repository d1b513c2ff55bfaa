/*
 * Performs one blocking HTTPS request described by a RESTRequest and turns every outcome into a
 * NetworkResponseRaw. makeRequest opens the connection, copies the timeout and method from the
 * request, writes the query as the body only for POST, then reads the input stream on status 200
 * or the error stream on any other status. Exceptions map to the same codes whether they happen
 * while opening the connection or during the exchange: unknown host gives CP003, a timeout gives
 * CP004, and anything else gives CP002. The task is consulted only for its optional error message.
 */
package com.fentavel.androidcore.api

import com.fentavel.androidcore.model.request_response.NetworkResponseRaw

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

import javax.net.ssl.HttpsURLConnection

/**
 *  Class designed for making and executing inner REST requests/uploading objects.
 */
internal class ConnectionProvider<T>(
        private val task: APITask<T>,
        private val request: RESTRequest
) {
    /**
     *  Attempts to establish a URL connection and makes the given RESTRequest. Will
     *      return a [NetworkResponseRaw] based on the results of the call.
     *  Should be enclosed within asynchronous task as it will block
     *      the calling thread.
     */
    internal fun makeRequest(): NetworkResponseRaw {
        // Nullable because it is assigned inside the first try, and every catch there returns, so
        // the `!!` uses below rely on that.
        var urlConnection: HttpsURLConnection? = null
        val start = System.currentTimeMillis()
        val rawResponse = StringBuilder()
        try {
            // If the URL does not yield an HttpsURLConnection, for example a plain http URL, the
            // cast throws and the Throwable branch returns CP002.
            urlConnection = URL(request.requestUrl).openConnection() as HttpsURLConnection
        } catch (exception: UnknownHostException) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "A network error has occurred",
                    errorCode = "CP003"
            ))
        } catch (exception: SocketTimeoutException) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "The connection timed out. Please try again.",
                    errorCode = "CP004"
            ))
        } catch (exception: Throwable) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "${task.error?.errorMessage ?: "An error has occurred"}.",
                    errorCode = "CP002"
            ))
        }

        try {
            with(urlConnection!!) {
                // One value serves as both the connect timeout and the read timeout, in
                // milliseconds as HttpURLConnection defines them.
                connectTimeout = request.timeout
                readTimeout = request.timeout
                requestMethod = request.requestType.name
                doInput = true
                // HttpURLConnection turns a GET into a POST when output is enabled, so output is
                // switched on only for POST.
                doOutput = request.requestType == RequestType.POST
                setRequestProperty("charset", "utf-8")
            }

            // Perform default POST setup operations.
            if (request.requestType == RequestType.POST) {
                // A null query sends the POST with no body at all.
                request.getQuery()?.let { query ->
                    val outputStream: OutputStream = urlConnection!!.outputStream
                    val writer = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                    with(writer) {
                        write(query)
                        flush()
                        close()
                    }
                    outputStream.close()
                }
            }

            // Reading responseCode is what sends the request, so the POST body has to be written
            // and closed before this line.
            val responseCode = urlConnection!!.responseCode

            when {
                // Only exactly 200 counts as success; 201 or 204 go to the error branch and are
                // read from errorStream.
                responseCode == HttpURLConnection.HTTP_OK -> {
                    val inputReader = BufferedReader(
                            InputStreamReader(urlConnection.inputStream)
                    )

                    // The whole body is kept. An empty body gives a Success with "".
                    val responseLine = inputReader.readText()
                    rawResponse.append(responseLine)

                    return NetworkResponseRaw.Success(
                            data = rawResponse.toString()
                    )
                }
                else -> {
                    val errorReader = BufferedReader(
                            InputStreamReader(urlConnection.errorStream)
                    )

                    // takeIf turns an empty error body into null, which selects the CP003 fallback
                    // below.
                    val responseLine = errorReader.readText().takeIf { it.isNotEmpty() }
                    responseLine?.forEach {
                        rawResponse.append(it)
                    }

                    // Any body, even a lone line break, becomes a ParcelableError. Only an empty
                    // stream falls back to CP003.
                    if(responseLine != null) {
                        return NetworkResponseRaw.ParcelableError(
                                data = rawResponse.toString()
                        )
                    }

                    // Reached when a non-200 response has an empty error body, for example a bare
                    // 500 with no content.
                    return NetworkResponseRaw.Error(
                            error = APIError(
                                    errorMessage = "${task.error?.errorMessage ?: "An error has occurred"}.",
                                    errorCode = "CP003"
                            )
                    )
                }
            }
        }
        catch (exception: UnknownHostException) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "A network error has occurred",
                    errorCode = "CP003"
            ))
        } catch (exception: SocketTimeoutException) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "The connection timed out. Please try again.",
                    errorCode = "CP004"
            ))
        } catch (exception: Throwable) {
            exception.printStackTrace()
            return NetworkResponseRaw.Error(APIError(
                    errorMessage = "${task.error?.errorMessage ?: "An error has occurred"}.",
                    errorCode = "CP002"
            ))
        } finally {
            // The finally covers every return in this try, including the successful one, so the
            // connection is released whether the request succeeds or fails.
            urlConnection?.disconnect()
        }
    }
}
