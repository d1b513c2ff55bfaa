package com.fentavel.givi.auction.itemDetails

/**
 * @param onImageClicked The function to call when an image is clicked.
 * @param page           The page of the clicked image.
 */
class HeaderImageClick(
    private val onImageClicked: (Int) -> Unit,
    private val page: Int
) : () -> Unit {

    /**
     * Binds the page at construction, so the callback always receives that page.
     */
    override fun invoke() {
        onImageClicked(page)
    }
}
