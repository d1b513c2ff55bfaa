/*
 * Adapts a launcher whose result is a nullable Event into a no-argument callback.
 */
package com.fentavel.givi.activity.search

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.launch

import com.fentavel.givi.model.search.Event

/** Launches [launcher] with no input. */
private class LaunchEventAction(
  private val launcher: ManagedActivityResultLauncher<Unit, Event?>,
) : () -> Unit {
  /**
   * The imported extension supplies the Unit input.
   */
  override fun invoke() = launcher.launch()
}
