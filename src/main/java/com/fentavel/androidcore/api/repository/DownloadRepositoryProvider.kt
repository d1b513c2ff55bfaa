/*
 * Holds one shared DownloadRepository, created on the first read of repo.
 */
package com.fentavel.androidcore.api.repository

object DownloadRepositoryProvider {
    val repo: DownloadRepositoryInterface by lazy {
        DownloadRepository()
    }
}
