package com.fentavel.givi.auction.auctionMain.filter

// Accepts at most one decimal point with no more than two digits after it.
object RangeMenuValidDecimal : (String) -> Boolean {
    /**
     * "12.34" and "7" pass; "1.234" and "1.2.3" fail; "" and "." pass.
     */
    override operator fun invoke(it: String) =
        it.count { char -> char == '.' }.let { count ->
            count <= 1 &&
                (count != 1 || it.split(".")[1].length <= 2)
        }
}
