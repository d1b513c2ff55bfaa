/*
 * Mutable holder of allowed item ids; the contains operator enables "id in container" through a
 * linear scan of the list.
 */
package com.fentavel.givi.auction.qrScanning

class ValidIdsContainer {
    var validIds: List<Long> = listOf()

    operator fun contains(id: Long) = id in validIds
}
