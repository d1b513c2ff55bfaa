package com.fentavel.androidcore.api

import java.io.File

/**
 *  Simple transparent class for dictating the relevant output parameters for the
 *      download to take place into.
 */
data class DownloadTask(
        val outputFile: File,
        val successMessage: String? = null,
        val error : APIError? = null
)
