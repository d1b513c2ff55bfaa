/*
 * Pairs an API error with an id used to dismiss it.
 */
package com.fentavel.givi.viewmodel

import com.fentavel.androidcore.api.APIError

data class ErrorMessage(
  val id: Long,
  val error: APIError
)
