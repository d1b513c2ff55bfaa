package com.fentavel.givi.func.extension

import com.fentavel.androidcore.api.APIHandler
import com.fentavel.givi.model.Account
import com.fentavel.givi.model.Session
import com.fentavel.givi.repository.requestResponse.authentication.SigninType
import com.fentavel.givi.singleton.DataRequestQueue
import io.realm.Realm
import org.json.JSONObject

/**
 * Returns a session only for a stored account id above zero with a non-blank token that also
 * passes the last-login check; otherwise null.
 */
fun checkSession(): SessionWrapper? {
    val realm = Realm.getDefaultInstance()
    val session = realm.where(Session::class.java).findFirst()
    if (session != null && session.accountId > 0 && !session.token.isNullOrBlank()) {
        if (!DataRequestQueue.getInstance().checkLastLogin()) return null
        return SessionWrapper(
            id = session.accountId,
            token = session.token
        )
    }
    return null
}

fun loadAccountDataIntoSession(
    accountJson: JSONObject,
    apiToken: String,
    signInType: SigninType = SigninType.USERPASS
) {
    val realm =
        Realm
            .getDefaultInstance()
    // separate instance of Account, not stored in Realm
    val account = Account()

    // The token is set before parsing, so it stays set even if reading the account throws.
    APIHandler.setToken(apiToken)

    try {
        account.readAccount(
            accountJson
        )

        realm
            .executeTransaction { rm ->
                val session =
                    rm
                        .where(Session::class.java)
                        .findFirst() ?: rm.createObject(Session::class.java)
                session?.apply {
                    this.accountId = account.id
                    this.lastUsername = account.username
                    this.token = apiToken
                    this.sessionType = signInType.value
                    // This timestamp is what goToLogin resets to 0.
                    DataRequestQueue.getInstance().setSharedPreference("lastLogin", System.currentTimeMillis())
                    DataRequestQueue.getInstance().accountToken = apiToken
                    DataRequestQueue.getInstance().userAccount.readAccount(accountJson)
                }
            }
    } catch (e: Exception) {
        // Parse or write failures are only printed, so the caller gets no signal that the session
        // was not saved.
        e.printStackTrace()
    } finally {
        realm.close()
    }
}
