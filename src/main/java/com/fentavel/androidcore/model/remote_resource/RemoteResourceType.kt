/*
 * Kinds of remote resource that a RemoteResource can point to.
 */
package com.fentavel.androidcore.model.remote_resource

enum class RemoteResourceType {
    IMAGE,
    QR_CODE,
    AUCTION_TICKET
}
