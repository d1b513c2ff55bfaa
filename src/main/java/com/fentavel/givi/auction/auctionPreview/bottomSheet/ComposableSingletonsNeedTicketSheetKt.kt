/*
 * Holds eight Compose lambda instances for the need-ticket sheet, each built once when the object
 * is first loaded and then handed out as the same instance on every read. Each field wraps a
 * separate lambda object with composableLambdaInstance, passing an integer key, the tracked flag
 * false and the object, then casts the result to the function shape its call site expects. One
 * instance takes PaddingValues, three take a RowScope receiver, and four take only the composer
 * and the change flags. The getters return the fields directly, so callers reading through them
 * see whatever a field currently holds.
 */
package com.fentavel.givi.auction.auctionPreview.bottomSheet

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("ktlint")
object
`ComposableSingletons$NeedTicketSheetKt` {
    // The fields are var, so assigning a new value to one also changes what its getter returns on
    // later calls.
    @JvmField
    internal var lambda_1: Function3<PaddingValues, Composer, Int, Unit> = composableLambdaInstance(
        -1997159165,
        false,
        `ComposableSingletons$NeedTicketSheetKt$1`
    ) as Function3<PaddingValues, Composer, Int, Unit>
    @JvmField
    internal var lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1035890864,
        false,
        `ComposableSingletons$NeedTicketSheetKt$2`
    ) as Function2<Composer, Int, Unit>
    // lambda_3 through lambda_5 share the RowScope receiver shape, so they can only be invoked
    // where a Row scope is supplied, such as a Row's content slot.
    @JvmField
    internal var lambda_3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -827130466,
        false,
        `ComposableSingletons$NeedTicketSheetKt$3`
    ) as Function3<RowScope, Composer, Int, Unit>
    @JvmField
    internal var lambda_4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1812336313,
        false,
        `ComposableSingletons$NeedTicketSheetKt$4`
    ) as Function3<RowScope, Composer, Int, Unit>
    @JvmField
    internal var lambda_5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1054756942,
        false,
        `ComposableSingletons$NeedTicketSheetKt$5`
    ) as Function3<RowScope, Composer, Int, Unit>
    @JvmField
    internal var lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1272394156,
        false,
        `ComposableSingletons$NeedTicketSheetKt$6`
    ) as Function2<Composer, Int, Unit>
    @JvmField
    internal var lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
        960844600,
        false,
        `ComposableSingletons$NeedTicketSheetKt$7`
    ) as Function2<Composer, Int, Unit>
    // This key, -1759040850, is the same key the wrapped object passes to traceEventStart, which
    // ties its trace events to this instance.
    @JvmField
    internal var lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1759040850,
        false,
        `ComposableSingletons$NeedTicketSheetKt$8`
    ) as Function2<Composer, Int, Unit>

    // Each getter returns its field unchanged and creates no new lambda.
    internal fun getLambda_1(): Function3<PaddingValues, Composer, Int, Unit> = lambda_1

    internal fun getLambda_2(): Function2<Composer, Int, Unit> = lambda_2

    internal fun getLambda_3(): Function3<RowScope, Composer, Int, Unit> = lambda_3

    internal fun getLambda_4(): Function3<RowScope, Composer, Int, Unit> = lambda_4

    internal fun getLambda_5(): Function3<RowScope, Composer, Int, Unit> = lambda_5

    internal fun getLambda_6(): Function2<Composer, Int, Unit> = lambda_6

    internal fun getLambda_7(): Function2<Composer, Int, Unit> = lambda_7

    internal fun getLambda_8(): Function2<Composer, Int, Unit> = lambda_8
}
