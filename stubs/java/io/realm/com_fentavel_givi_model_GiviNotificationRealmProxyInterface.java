// Stand-in for Realm Java's generated io.realm.com_fentavel_givi_model_GiviNotificationRealmProxyInterface (annotation-processor output): the realmGet$/realmSet$ accessors that the model defines.
package io.realm;

import java.util.Date;

public interface com_fentavel_givi_model_GiviNotificationRealmProxyInterface {
    long realmGet$accountId();
    void realmSet$accountId(long value);
    boolean realmGet$acked();
    void realmSet$acked(boolean value);
    Integer realmGet$action();
    void realmSet$action(Integer value);
    long realmGet$auctionId();
    void realmSet$auctionId(long value);
    int realmGet$bidderNum();
    void realmSet$bidderNum(int value);
    Long realmGet$dataId();
    void realmSet$dataId(Long value);
    Integer realmGet$dataType();
    void realmSet$dataType(Integer value);
    Date realmGet$expiration();
    void realmSet$expiration(Date value);
    boolean realmGet$fromSse();
    void realmSet$fromSse(boolean value);
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$message();
    void realmSet$message(String value);
    boolean realmGet$pendingDeletion();
    void realmSet$pendingDeletion(boolean value);
    int realmGet$priority();
    void realmSet$priority(int value);
    long realmGet$recipient();
    void realmSet$recipient(long value);
    int realmGet$recipientType();
    void realmSet$recipientType(int value);
    Date realmGet$sent();
    void realmSet$sent(Date value);
    Date realmGet$timestamp();
    void realmSet$timestamp(Date value);
    String realmGet$timezone();
    void realmSet$timezone(String value);
    String realmGet$title();
    void realmSet$title(String value);
    Integer realmGet$type();
    void realmSet$type(Integer value);
}
