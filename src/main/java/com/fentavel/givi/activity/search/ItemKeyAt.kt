package com.fentavel.givi.activity.search

/** LazyColumn `itemKey` selector: resolves a stable key for the item at [index] via [key]. */
internal class ItemKeyAt(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * [index] must be within [items], or the list lookup throws IndexOutOfBoundsException.
   */
  override fun invoke(index: Int): Any? = key(items[index])
}
