package com.fentavel.givi.activity.search

import com.fentavel.givi.model.search.SlimEvent

/** Item-key selector for the results list: uses [SlimEvent.id] as the stable key. */
internal object SlimEventIdSelector : (SlimEvent) -> Any? {
  /**
   * Two results sharing an id would give duplicate keys, which LazyColumn rejects at runtime.
   */
  override fun invoke(it: SlimEvent): Any? = it.id
}
