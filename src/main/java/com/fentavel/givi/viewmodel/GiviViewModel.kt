/*
 * Base view model that keeps a loading flag and a list of pending errors as state flows, plus
 * helpers that unwrap a RESTResponse. The helpers call the success block only for a Success and
 * leave loading on, so the block must stop it itself. An Error stops loading and posts the error,
 * unless the silent flag is set. Legacy responses are unwrapped twice: first the REST result, then
 * the inner success or error.
 */
package com.fentavel.givi.viewmodel

import androidx.lifecycle.ViewModel
import com.fentavel.androidcore.api.APIError
import com.fentavel.androidcore.model.request_response.RESTResponse
import com.fentavel.givi.repository.requestResponse.legacy.LegacyResponse
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

open class GiviViewModel : ViewModel() {

  private val loadingFlow: MutableStateFlow<Boolean> = MutableStateFlow(
    value = false
  )
  val loading: StateFlow<Boolean> = loadingFlow.asStateFlow()

  private val errorsFlow: MutableStateFlow<List<ErrorMessage>> = MutableStateFlow(listOf())
  val errors: StateFlow<List<ErrorMessage>> = errorsFlow.asStateFlow()

  fun postError(error: APIError) {
    // update reapplies the lambda if another coroutine changed the list meanwhile, so concurrent
    // posts are not dropped. The id is the UUID's high 64 bits.
    errorsFlow.update { errors ->
      errors + ErrorMessage(
        id = UUID.randomUUID().mostSignificantBits,
        error = error
      )
    }
  }

  /**
   * Matches by id, so any copy with the same id removes the entry.
   */
  fun clearError(error: ErrorMessage) {
    errorsFlow.update { errors ->
      errors.filterNot { it.id == error.id }
    }
  }

  fun startLoading() {
    loadingFlow.value = true
  }

  fun stopLoading() {
    loadingFlow.value = false
  }

  protected suspend fun <T> RESTResponse<T>.onSuccessfulAPIResponse(onSuccess: suspend T.() -> Unit) {
    when(this) {
      is RESTResponse.Success -> onSuccess(data)
      is RESTResponse.Error -> {
        stopLoading()
        postError(error)
      }
      else -> {
        stopLoading()
      }
    }
  }

  suspend fun <T> RESTResponse<T>.onSuccessfulAPIResponseSilent(silent: Boolean = false, onSuccess: suspend T.() -> Unit) {
    when(this) {
      is RESTResponse.Success -> onSuccess(data)
      is RESTResponse.Error -> {
        stopLoading()
        if(!silent) postError(error)
      }
      else -> {
        stopLoading()
      }
    }
  }

  /**
   * The same, for callers that pass the response and take its data as the lambda's argument.
   */
  @JvmName("onSuccessfulAPIResponseWith")
  suspend fun <T> onSuccessfulAPIResponse(response: RESTResponse<T>, action: suspend (T) -> Unit) =
    response.onSuccessfulAPIResponse { action(this) }

  @JvmName("onSuccessfulAPIResponseSilentWith")
  suspend fun <T> onSuccessfulAPIResponseSilent(response: RESTResponse<T>, silent: Boolean = false, action: suspend (T) -> Unit) =
    response.onSuccessfulAPIResponseSilent(silent) { action(this) }

  protected suspend fun <T : Any> RESTResponse<LegacyResponse<T>>.onSuccessfulLegacyResponse(onSuccess: suspend T.() -> Unit) {
    this.onSuccessfulAPIResponse {
      // A legacy Error stops loading and posts its error; any other non-Success legacy outcome
      // changes nothing.
      when(this) {
        is LegacyResponse.Success -> onSuccess(data)
        is LegacyResponse.Error -> {
          stopLoading()
          postError(error)
        }
        else -> { }
      }

    }
  }
}
