// Stand-in for Realm Java's generated io.realm.com_fentavel_givi_model_SessionRealmProxyInterface (annotation-processor output): the realmGet$/realmSet$ accessors that the model defines.
package io.realm;

public interface com_fentavel_givi_model_SessionRealmProxyInterface {
    String realmGet$token();
    void realmSet$token(String value);
    long realmGet$accountId();
    void realmSet$accountId(long value);
    String realmGet$lastUsername();
    void realmSet$lastUsername(String value);
    String realmGet$sessionType();
    void realmSet$sessionType(String value);
    boolean realmGet$hasUnlinkedTransactions();
    void realmSet$hasUnlinkedTransactions(boolean value);
    long realmGet$defaultPayment();
    void realmSet$defaultPayment(long value);
}
