/*
 * Models one auction notification stored with Realm, filled from a JSON object by readNotification
 * or through setters. The realmGet$/realmSet$ pairs at the bottom are the only direct field
 * access, and every public accessor and the constructor go through them. String codes from the
 * server ("outbid", "item", "checkout" and so on) are mapped to the int constants declared at the
 * top. readNotification accepts an object with a non-empty title or message. validNotification
 * additionally requires a positive auctionId, and getSent falls back to the creation timestamp.
 */
package com.fentavel.givi.model;

import com.fentavel.androidcore.func.extensions.DateKt;
import com.fentavel.androidcore.func.extensions.JsonKt;
import com.fentavel.givi.func.Utilities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fentavel_givi_model_GiviNotificationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public accessors route through the realmGet$/realmSet$ methods so that a Realm proxy
 * subclass can take over storage for managed objects.
 */
public class GiviNotification extends RealmObject implements com_fentavel_givi_model_GiviNotificationRealmProxyInterface {

    /* Notification Actions */
    public static final int ACTION_INCREASE_BID = 1;
    /**
     * Values held in the action field; setAction(String) maps "increase_bid" to 1 and "checkout"
     * to 2.
     */
    public static final int ACTION_CHECKOUT     = 2;

    /* GiviNotification Types */
    public static final int TYPE_ITEM           = 20;
    /**
     * Values held in dataType, mapped by setDataType(String) from "item", "category" and "event".
     */
    public static final int TYPE_CATEGORY       = 21;
    public static final int TYPE_EVENT          = 22;

    /* Notice Types */
    public static final int NOTICE_OUTBID = 10;
    /**
     * Values held in the type field, mapped by setType(String) from the server's notice strings.
     */
    public static final int NOTICE_AUCTION_STARTED = 11;
    public static final int NOTICE_AUCTION_ENDED = 12;
    public static final int NOTICE_CATEGORY_ENDING = 13;
    public static final int NOTICE_CATEGORY_ENDED = 14;
    public static final int NOTICE_CATEGORY_CHECKOUT = 15;

    /**
     * Realm primary key; readNotification never sets it, so it stays at its default unless setId
     * is called.
     */
    @PrimaryKey
    private long id;

    private String  title, message;

    /**
     * timestamp comes from "creationIso", and expiration is optional and stays null unless a
     * usable value is given.
     */
    private Date timestamp, expiration;
    private boolean acked;
    private boolean pendingDeletion;
    /**
     * readNotification never stores "timezone"; it only uses it to parse "sent".
     */
    private String timezone;

    /**
     * Defaults to -1, unlike the other numbers, when no "recipientType" is read.
     */
    private int recipientType;
    private long recipient;
    private int bidderNum;
    private int priority;

    private long auctionId;

    private long accountId;

    private Date sent;
    /**
     * Set to true by each readNotification call.
     */
    private boolean fromSse;


    /**
     * Boxed, so a setter can store null, though the constructor starts each at 0.
     */
    private Long    dataId; //Id of the data, if applicable.
    private Integer action; //action = 1 for increase bid, action = 2 for checkout
    private Integer type; //type gives notice type
    private Integer dataType; //dataType = 20 for item, = 21 for category, = 22 for event


    public GiviNotification()
    {
        // A Realm proxy gets its object context before the default setters run, since those calls
        // reach the overridable realmSet$ methods.
        if ( this instanceof RealmObjectProxy )
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Empty strings rather than null let readNotification and validNotification call length()
        // on title and message without a null check.
        this.realmSet$title( "" );
        this.realmSet$message( "" );
        this.realmSet$acked( false );
        this.realmSet$pendingDeletion( false );
        this.realmSet$recipientType( -1 );
        this.realmSet$recipient( 0 );
        this.realmSet$bidderNum( 0 );
        this.realmSet$priority( 0 );
        this.realmSet$accountId( 0 );
        this.realmSet$dataId( 0L );
        this.realmSet$action( 0 );
        this.realmSet$type( 0 );
        this.realmSet$dataType( 0 );
        this.realmSet$fromSse( false );
    }

    public long getId() {return realmGet$id();}

    public void setId( final long id ) {realmSet$id( id );}

    public String getTitle() {return realmGet$title();}

    public void setTitle( final String title ) {realmSet$title( title );}

    public String getMessage() {return realmGet$message();}

    public void setMessage( final String description ) {realmSet$message( description );}

    public Date getTimestamp() {return realmGet$timestamp();}

    /**
     * A String is parsed with DateKt.toIso8601 and a Date is stored as is; anything else,
     * including null, leaves the old value.
     */
    public void setTimestamp( final Object iso8601 )
    {
        if ( iso8601 instanceof String )
        {
            realmSet$timestamp( DateKt.toIso8601( (String) iso8601 ) );
        }
        else if ( iso8601 instanceof Date )
        {
            realmSet$timestamp( (Date) iso8601 );
        }
    }

    public Date getExpiration() {return realmGet$expiration();}

    public void setExpiration( final Object value )
    {
        // Empty strings and the two fixed placeholder date strings are ignored, so expiration
        // keeps its previous value, null by default.
        if ( value instanceof String
            && ( ((String) value).length() > 0
                && !value.equals( "0000-00-00 00:00:00" )
                && !value.equals( "1969-12-31 23:59:59" ) ) )
        {
            realmSet$expiration( DateKt.toIso8601( (String) value ) );
        }
        else if ( value instanceof Date )
        {
            realmSet$expiration( (Date) value );
        }
    }

    public Integer getAction() {return realmGet$action();}

    public void setAction( final Integer i ) {realmSet$action( i );}

    /**
     * Unknown strings leave action unchanged (0 by default), and a null argument throws.
     */
    public void setAction( final String action )
    {
        if ( action.equals( "increase_bid" ) )
        {
            setAction( ACTION_INCREASE_BID );
        }
        else if ( action.equals( "checkout" ) )
        {
            setAction( ACTION_CHECKOUT );
        }
    }

    public Integer getType() {return realmGet$type();}

    public void setType( final String type )
    {
        // A null argument throws; an unrecognised string leaves type unchanged.
        switch ( type )
        {
            case "outbid":
                setType( NOTICE_OUTBID );
                break;

            case "auction_started":
                setType( NOTICE_AUCTION_STARTED );
                break;

            case "auction_ended":
                setType( NOTICE_AUCTION_ENDED );
                break;

            case "category_ending":
                setType( NOTICE_CATEGORY_ENDING );
                break;

            case "category_ended":
                setType( NOTICE_CATEGORY_ENDED );
                break;

            // Here "checkout" maps to 15, not to ACTION_CHECKOUT (2); the same word means
            // different things in type and action.
            case "checkout":
                setType( NOTICE_CATEGORY_CHECKOUT );

        }
    }

    public void setType( final Integer type ) {realmSet$type( type );}

    public Integer getDataType() {return realmGet$dataType();}

    public void setDataType( final Integer i ) {realmSet$dataType( i );}

    /**
     * Unrecognised strings leave dataType unchanged, and a null argument throws in the switch.
     */
    public void setDataType( final String type )
    {
        switch ( type )
        {
            case "item":
                setDataType( TYPE_ITEM );
                break;

            case "category":
                setDataType( TYPE_CATEGORY );
                break;

            case "event":
                setDataType( TYPE_EVENT );
        }
    }

    public Long getDataId() {return realmGet$dataId();}

    public void setDataId( final Long dataId ) {realmSet$dataId( dataId );}

    public boolean getAcked() {return realmGet$acked();}
    public void setAcked( final boolean acked ) {realmSet$acked( acked );}

    public boolean getPendingDeletion() {return realmGet$pendingDeletion();}

    public long getAuctionId() {return realmGet$auctionId();}

    public void setAuctionId( final long auctionId ) {realmSet$auctionId( auctionId );}

    public void setPendingDeletion( final boolean pendingDeletion )
    {
        realmSet$pendingDeletion( pendingDeletion );
    }

    public String getTimezone() {return realmGet$timezone();}

    public void setTimezone( final String timezone ) {realmSet$timezone( timezone );}

    public int getRecipientType() {return realmGet$recipientType();}

    public void setRecipientType( final int bidderId ) {realmSet$recipientType( bidderId );}

    public long getRecipient() {return realmGet$recipient();}

    public void setRecipient( final long bidder ) {realmSet$recipient( bidder );}

    public int getBidderNum() {return realmGet$bidderNum();}

    public void setBidderNum( final int i ) {realmSet$bidderNum( i );}

    public int getPriority() {return realmGet$priority();}

    public void setPriority( final int priority ) {realmSet$priority( priority );}

    public long getAccountId() {return realmGet$accountId();}

    public void setAccountId( final long accountId ) {realmSet$accountId( accountId );}

    @Override
    public String toString()
    {
        // Lists every stored field except fromSse.
        return "GiviNotification"
            + "{id=" + realmGet$id()
            + ", title='" + realmGet$title() + '\''
            + ", message='" + realmGet$message() + '\''
            + ", timestamp=" + realmGet$timestamp()
            + ", expiration=" + realmGet$expiration()
            + ", acked=" + realmGet$acked()
            + ", pendingDeletion=" + realmGet$pendingDeletion()
            + ", timezone='" + realmGet$timezone() + '\''
            + ", recipientType=" + realmGet$recipientType()
            + ", recipient=" + realmGet$recipient()
            + ", bidderNum=" + realmGet$bidderNum()
            + ", priority=" + realmGet$priority()
            + ", accountId=" + realmGet$accountId()
            + ", sent=" + realmGet$sent()
            + ", dataId=" + realmGet$dataId()
            + ", action=" + realmGet$action()
            + ", type=" + realmGet$type()
            + ", dataType=" + realmGet$dataType()
            + ", auctionId=" + realmGet$auctionId() + '}';
    }

    /**
     * Read in the properties to the notification.
     *
     * @param obj
     * @return boolean
     */
    public boolean readNotification( final JSONObject obj )
    {
        // Each field is overwritten only when its key is present and of the expected kind; other
        // fields keep earlier or default values.
        try
        {
            if ( obj.has( "title" ) && obj.get( "title" ) instanceof String )
                this.setTitle( obj.getString( "title" ) );

            if ( obj.has( "description" ) && obj.get( "description" ) instanceof String )
                this.setMessage( obj.getString( "description" ) );

            if ( obj.has( "creationIso" ) && obj.get( "creationIso" ) instanceof String )
                this.setTimestamp( obj.getString( "creationIso" ) );

            if ( obj.has( "expirationIso" ) && obj.get( "expirationIso" ) instanceof String )
                this.setExpiration( obj.getString( "expirationIso" ) );

            // getLong also takes numeric strings; a non-numeric value throws, and the method
            // returns false with the fields above already set.
            if ( obj.has( "systemId" ) )
                this.setAuctionId( obj.getLong( "systemId" ) );

            if ( obj.has( "recipient" ) )
                this.setRecipient( obj.getLong( "recipient" ) );

            if ( obj.has( "recipientType" ) )
                this.setRecipientType( obj.getInt( "recipientType" ) );

            if ( obj.has( "priority" ) )
                this.setPriority( obj.getInt( "priority" ) );

            // "sent" is parsed together with the sibling "timezone" value, and either may be
            // absent or null.
            if ( obj.has( "sent" ) )
                this.setSent(
                    Utilities.parseIso8601DateCompat(
                        JsonKt.getNullableString( obj, "sent" ),
                        true,
                        JsonKt.getNullableString( obj, "timezone" ) ) );

            // Marked before the payload is read, so it is set even when the payload turns out to
            // be malformed.
            this.setFromSse( true );

            // From payload.
            if ( obj.has( "payload" ) )
            {
                try
                {
                    // The payload arrives as a string holding JSON and is parsed a second time; a
                    // malformed string is swallowed by the outer catch, and the notification can
                    // still be accepted.
                    JSONObject payload = new JSONObject( obj.getString( "payload" ) );

                    try
                    {
                        // Fields are read in order inside one catch: a failure on dataId skips
                        // action and bidder, while type and dataType keep their new values.
                        if ( payload.has( "type" ) && payload.get( "type" ) instanceof String )
                            this.setType( payload.getString( "type" ) );

                        if ( payload.has( "dataType" ) && payload.get( "dataType" ) instanceof String )
                            this.setDataType( payload.getString( "dataType" ) );

                        // Only a string dataId is read, then parsed: "42" gives 42, while a JSON
                        // number 42 is ignored.
                        if ( payload.has( "dataId" ) && payload.get( "dataId" ) instanceof String )
                            this.setDataId( payload.getLong( "dataId" ) );

                        if ( payload.has( "action" ) && payload.get( "action" ) instanceof String )
                            this.setAction( payload.getString( "action" ) );

                        if ( payload.has( "bidder" ) )
                            this.setBidderNum( payload.getInt( "bidder" ) );
                    }
                    catch ( JSONException ignored )
                    {
                    }
                }
                catch ( JSONException ignored )
                {
                }
            }

            // Check for title or body 0-length char sequences, if true we don't want them.
            return getTitle().length() >= 1 || getMessage().length() >= 1;
        }
        catch ( JSONException ex )
        {
            // Fields set before the exception are kept; only the result reports the failure.
            return false;
        }
    }

    /**
     * Is the notification a valid notification?
     *
     * @return boolean
     */
    public boolean validNotification()
    {
        // Stricter than readNotification: a notification with title "Outbid" but no "systemId"
        // reads successfully, yet fails here because auctionId stays 0.
        return ( (
            this.realmGet$title().length() > 0
                || this.realmGet$message().length() > 0 )
            && this.realmGet$auctionId() > 0 );
    }

    public Date getSent()
    {
        // Without a "sent" value this returns the creationIso timestamp, and null if neither was
        // set.
        return ( this.realmGet$sent() == null ? this.realmGet$timestamp() : this.realmGet$sent() );
    }

    public void setSent( final Date sent )
    {
        this.realmSet$sent( sent );
    }

    public boolean isFromSse() {return realmGet$fromSse();}

    public void setFromSse( final boolean fromSse )
    {
        realmSet$fromSse( fromSse );
    }

    /**
     * Plain field reads and writes for unmanaged objects; each public accessor above goes through
     * one of these.
     */
    @Override
    public long realmGet$accountId() {return accountId;}

    @Override
    public boolean realmGet$acked() {return acked;}

    @Override
    public Integer realmGet$action() {return action;}

    @Override
    public long realmGet$auctionId() {return auctionId;}

    @Override
    public int realmGet$bidderNum() {return bidderNum;}

    @Override
    public Long realmGet$dataId() {return dataId;}

    @Override
    public Integer realmGet$dataType() {return dataType;}

    @Override
    public Date realmGet$expiration() {return expiration;}

    @Override
    public boolean realmGet$fromSse() {return fromSse;}

    @Override
    public long realmGet$id() {return id;}

    @Override
    public String realmGet$message() {return message;}

    @Override
    public boolean realmGet$pendingDeletion() {return pendingDeletion;}

    @Override
    public int realmGet$priority() {return priority;}

    @Override
    public long realmGet$recipient() {return recipient;}

    @Override
    public int realmGet$recipientType() {return recipientType;}

    @Override
    public Date realmGet$sent() {return sent;}

    @Override
    public Date realmGet$timestamp() {return timestamp;}

    @Override
    public String realmGet$timezone() {return timezone;}

    @Override
    public String realmGet$title() {return title;}

    @Override
    public Integer realmGet$type() {return type;}

    @Override
    public void realmSet$accountId( final long accountId ) {this.accountId = accountId;}

    @Override
    public void realmSet$acked( final boolean acked ) {this.acked = acked;}

    @Override
    public void realmSet$action( final Integer action ) {this.action = action;}

    @Override
    public void realmSet$auctionId( final long auctionId ) {this.auctionId = auctionId;}

    @Override
    public void realmSet$bidderNum( final int bidderNum ) {this.bidderNum = bidderNum;}

    @Override
    public void realmSet$dataId( final Long dataId ) {this.dataId = dataId;}

    @Override
    public void realmSet$dataType( final Integer dataType ) {this.dataType = dataType;}

    @Override
    public void realmSet$expiration( final Date expiration ) {this.expiration = expiration;}

    @Override
    public void realmSet$fromSse( final boolean fromSse ) {this.fromSse = fromSse;}

    @Override
    public void realmSet$id( final long id ) {this.id = id;}

    @Override
    public void realmSet$message( final String message ) {this.message = message;}

    @Override
    public void realmSet$pendingDeletion( final boolean pendingDeletion ) {this.pendingDeletion = pendingDeletion;}

    @Override
    public void realmSet$priority( final int priority ) {this.priority = priority;}

    @Override
    public void realmSet$recipient( final long recipient ) {this.recipient = recipient;}

    @Override
    public void realmSet$recipientType( final int recipientType ) {this.recipientType = recipientType;}

    @Override
    public void realmSet$sent( final Date sent ) {this.sent = sent;}

    @Override
    public void realmSet$timestamp( final Date timestamp ) {this.timestamp = timestamp;}

    @Override
    public void realmSet$timezone( final String timezone ) {this.timezone = timezone;}

    @Override
    public void realmSet$title( final String title ) {this.title = title;}

    @Override
    public void realmSet$type( final Integer type ) {this.type = type;}
}
