/*
 * Renders NeedTicketSheet with RegistrationAvailability.SoldOut and three callback objects, and is
 * the object wrapped as lambda_8 in the singleton holder. Its invoke either skips the whole group
 * when nothing relevant changed, or calls the sheet between optional trace start and end events.
 * The two callbacks whose code is shown here have empty bodies.
 */
package com.fentavel.givi.auction.auctionPreview.bottomSheet

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.fentavel.givi.model.search.RegistrationAvailability
import kotlin.jvm.internal.Lambda

@Suppress("ktlint")
internal object
`ComposableSingletons$NeedTicketSheetKt$8` : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    // Preview of the sheet in its sold-out state with no-op callbacks
    override fun invoke(`$composer`: Composer, `$changed`: Int) {
        // The skip applies only when $changed masked with 0xB equals 2 and the composer reports
        // skipping; skipToGroupEnd then keeps the earlier output without calling the sheet.
        if ((`$changed` and 0xB) == 2 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
        } else {
            // Both trace calls sit behind isTraceInProgress checks, so no trace work runs when
            // tracing is off.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1759040850,
                    `$changed`,
                    -1,
                    "com.fentavel.givi.auction.auctionPreview.bottomSheet.ComposableSingletons\$NeedTicketSheetKt.lambda-8.<anonymous> (NeedTicketSheet.kt:161)"
                )
            }
            NeedTicketSheet(
                RegistrationAvailability.SoldOut,
                `ComposableSingletons$NeedTicketSheetKt$8$1`,
                `ComposableSingletons$NeedTicketSheetKt$8$2`,
                `ComposableSingletons$NeedTicketSheetKt$8$3`,
                `$composer`,
                3510
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

@Suppress("ktlint")
internal object
/**
 * Lambda<Unit>(0) declares arity zero to match Function0, and the empty invoke means this sheet
 * action has no effect here.
 */
`ComposableSingletons$NeedTicketSheetKt$8$2` : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}

@Suppress("ktlint")
internal object
`ComposableSingletons$NeedTicketSheetKt$8$3` : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
