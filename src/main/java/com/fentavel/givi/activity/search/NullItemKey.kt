package com.fentavel.givi.activity.search

/** Default LazyColumn `items` content type selector: every item gets a null content type. */
internal object NullItemKey : (Any?) -> Nothing? {
  /**
   * Returning null for every item gives all rows the same content type.
   */
  override fun invoke(x: Any?): Nothing? = null
}
