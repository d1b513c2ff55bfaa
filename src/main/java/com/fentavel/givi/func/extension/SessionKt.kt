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

        // The token is set only once the account is read and the session is stored.
        APIHandler.setToken(apiToken)
    } catch (e: Exception) {
        // Parse or write failures are printed and passed on to the caller, so it knows the session
        // was not saved.
        e.printStackTrace()
        throw e
    } finally {
        realm.close()
    }
}
