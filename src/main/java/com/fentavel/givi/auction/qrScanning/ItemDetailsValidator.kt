/*
 * Checks a scanned item link against the item ids held in a shared ValidIdsContainer, without any
 * network call. getCodeType pulls the item id out of the link. offlineValidateQrCode wraps that id
 * in an ItemScanResponse only when the container lists it, and network validation is neither
 * requested nor performed.
 */
package com.fentavel.givi.auction.qrScanning

import com.fentavel.androidcore.api.APIError
import com.fentavel.givi.viewmodel.QRValidator

class ItemDetailsValidator(
    private val validIdsContainer: ValidIdsContainer,
): QRValidator<ItemScanResponse> {

    override fun doesMatchExpectedSyntax(code: String): Boolean {
        return when (getCodeType(code)) {
            is CodeType.Item -> true
            is CodeType.Other -> false
        }
    }

    override suspend fun networkValidateCode(code: String): ItemScanResponse? = null

    override fun offlineValidateQrCode(code: String): ItemScanResponse? {
        return when (val type = getCodeType(code)) {
            is CodeType.Item -> validateItemCode(type.itemId)
            is CodeType.Other -> null
        }
    }

    /**
     * Reads the container at call time, so ids assigned to it after construction are honoured; an
     * empty list rejects every item.
     */
    private fun validateItemCode(itemId: Long): ItemScanResponse? =
        if (validIdsContainer.contains(itemId)) {
            ItemScanResponse(
                itemId = itemId
            )
        } else null

    override fun requiresNetworkValidation(code: String): Boolean = false

    override fun getError(code: String): APIError =
        APIError("QR Code is invalid. Please try again.")

    private sealed class CodeType {
        data class Item(val itemId: Long): CodeType()
        object Other: CodeType()
    }

    private fun getCodeType(code: String): CodeType =
        when {
            Regex(itemRegex).matches(code) -> {
                // After the host the path reads event/{eventId}/item/{itemId}
                val prefix = Regex(".*\\.com/").find(code)?.value.orEmpty()
                val eventId = code.removePrefix(prefix).split("/").getOrNull(3)?.toLongOrNull()

                if (eventId != null) {
                    CodeType.Item(eventId)
                } else CodeType.Other
            }
            else -> CodeType.Other
        }

    companion object {
        private const val itemRegex = "(.*\\.com/event/)([0-9]+/item/)([0-9]+).*"
    }
}
