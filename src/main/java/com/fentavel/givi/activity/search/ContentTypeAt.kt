package com.fentavel.givi.activity.search

/** LazyColumn `itemContentType` selector: resolves a content type for the item at [index] via [contentType]. */
internal class ContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * Same bounds rule as the key lookup: [index] must be valid for [items].
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
