/*
 * Closes SSE streams by tag; the secondary close defaults to nothing.
 */
package com.fentavel.androidcore.api

interface SseInterface {
    fun closeConnection(tag: Any)
    fun closeSecondaryConnection(tag: Any) {}
}
