/*
 * Stores one login session as a Realm model in which every property read and write passes through
 * a realmGet$/realmSet$ pair. The public getters and setters call those pairs rather than touching
 * the fields, so a subclass that overrides the pairs sees every access. On a plain instance the
 * pairs just use the fields. The constructor sets the account id, the unlinked flag and the
 * default payment to zero or false.
 */
package com.fentavel.givi.model;

import io.realm.RealmObject;
import io.realm.com_fentavel_givi_model_SessionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Session extends RealmObject implements Serializable, com_fentavel_givi_model_SessionRealmProxyInterface {

	private String token;
	/**
	 * Zero after construction, through the setter rather than only the field default.
	 */
	private long accountId;
	private String lastUsername;
	private String sessionType;
	private boolean hasUnlinkedTransactions;
	private long defaultPayment;

	public Session() {
		// Runs before the default setters below, which go through the overridable accessors.
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		setAccountId(0);
		setHasUnlinkedTransactions(false);
		setDefaultPayment(0L);
	}

	public String getToken() {
		return realmGet$token();
	}

	public void setToken(String token) {
		realmSet$token(token);
	}

	public long getAccountId() {
		return realmGet$accountId();
	}

	public void setAccountId(long accountId) {
		realmSet$accountId(accountId);
	}

	public String getLastUsername() {
		return realmGet$lastUsername();
	}

	public void setLastUsername(String lastUsername) {
		realmSet$lastUsername(lastUsername);
	}

	public String getSessionType() {
		return realmGet$sessionType();
	}

	public void setSessionType(String sessionType) {
		realmSet$sessionType(sessionType);
	}

	public boolean hasUnlinkedTransactions() {
		return realmGet$hasUnlinkedTransactions();
	}

	public void setHasUnlinkedTransactions(boolean hasUnlinkedTransactions) {
		realmSet$hasUnlinkedTransactions(hasUnlinkedTransactions);
	}

	public long getDefaultPayment() {
		return realmGet$defaultPayment();
	}

	/**
	 * Takes a boxed Long that is unboxed on the way to the long accessor, so passing null throws
	 * NullPointerException.
	 */
	public void setDefaultPayment(Long defaultPayment) {
		realmSet$defaultPayment(defaultPayment);
	}

	/**
	 * Each accessor pair below only reads or writes its matching field; the public methods above
	 * call these rather than the fields.
	 */
	@Override
	public String realmGet$token() {
		return token;
	}

	@Override
	public void realmSet$token(String token) {
		this.token = token;
	}

	@Override
	public long realmGet$accountId() {
		return accountId;
	}

	@Override
	public void realmSet$accountId(long accountId) {
		this.accountId = accountId;
	}

	@Override
	public String realmGet$lastUsername() {
		return lastUsername;
	}

	@Override
	public void realmSet$lastUsername(String lastUsername) {
		this.lastUsername = lastUsername;
	}

	@Override
	public String realmGet$sessionType() {
		return sessionType;
	}

	@Override
	public void realmSet$sessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	@Override
	public boolean realmGet$hasUnlinkedTransactions() {
		return hasUnlinkedTransactions;
	}

	@Override
	public void realmSet$hasUnlinkedTransactions(boolean hasUnlinkedTransactions) {
		this.hasUnlinkedTransactions = hasUnlinkedTransactions;
	}

	@Override
	public long realmGet$defaultPayment() {
		return defaultPayment;
	}

	@Override
	public void realmSet$defaultPayment(long defaultPayment) {
		this.defaultPayment = defaultPayment;
	}
}
