package com.fentavel.givi.activity.search

/** No-op default action used by the search screen. */
private object EmptySearchAction : () -> Unit {
  /**
   * Does nothing, so a caller that passes no action gets no effect.
   */
  override fun invoke() = Unit
}
