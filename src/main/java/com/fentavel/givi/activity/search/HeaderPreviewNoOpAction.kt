package com.fentavel.givi.activity.search

/** No-op action used by the header preview. */
private object HeaderPreviewNoOpAction : () -> Unit {
    /**
     * Does nothing and returns Unit, so the preview renders without side effects.
     */
    override fun invoke() = Unit
}
