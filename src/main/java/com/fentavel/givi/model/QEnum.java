/*
 * Groups integer code tables as public static final constants inside nested holder classes, one
 * holder per kind of value. They are plain ints, not Java enums, so nothing ties a field to one
 * table or rejects a value outside it. Codes from different tables overlap; for example, 2 is PAID
 * in both status tables and TEAM in EntityType.
 */
package com.fentavel.givi.model;

public class QEnum {

	/**
	 * The attendee and bidder tables share codes 2 and 3 for paid and checked out but differ at 0
	 * and 1.
	 */
	public static class AttendeeStatus {
		public final static int REGISTERED = 0;
		public final static int CHECKED_IN = 1;
		public final static int PAID = 2;
		public final static int CHECKED_OUT = 3;
	}

	public static class BidderStatus {
		public final static int INITIAL = 0;
		public final static int READY = 1;
		public final static int PAID = 2;
		public final static int CHECKED_OUT = 3;
	}

	/**
	 * Starts at 1, so 0 matches no product type.
	 */
	public static class StoreProductType {
		public final static int BID = 1;
		public final static int BUY = 2;
		public final static int DONATE = 3;
	}

	/**
	 * Fifteen codes, 0 to 14, with no gaps; DELETED is 0, so a default-initialised int reads as
	 * deleted.
	 */
	public static class Status {
		public final static int DELETED = 0;
		public final static int ACTIVE = 1;
		public final static int CLOSED = 2;
		public final static int SUSPENDED = 3;
		public final static int PENDING = 4;
		public final static int INACTIVE =5;
		public final static int OPTIONAL = 6;
		public final static int REQUIRED = 7;
		public final static int CLOSEANDBILL = 8;
		public final static int DEMO = 9;
		public final static int DECLINED = 10;
		public final static int ARCHIVED = 11;
		public final static int INPROGRESS = 12;
		public final static int CHECKED = 13;
		public final static int UNCHECKED = 14;
	}

	/**
	 * Numbered 1 to 5, so 0 matches no payment type.
	 */
	public static class PaymentType {
		public final static int CREDITCARD = 1;
		public final static int ECHECK = 2;
		public final static int CASH = 3;
		public final static int CHECK = 4;
		public final static int PAYPAL = 5;
	}

	public static class EntityType {
		public final static int EVENT = 0;
		public final static int TEAM = 2;
		public final static int ORGANIZATION = 3;
		public final static int FORM = 4;
		public final static int SYSTEM = 5;
		public final static int EMAILLIST = 6;
		public final static int EMAILTEMPLATE = 7;
		public final static int PAGE = 8;
		/**
		 * ACCOUNT is listed out of order but fills code 1, so the table covers 0 to 45 without
		 * gaps.
		 */
		public final static int ACCOUNT = 1;
		public final static int DONATION = 9;
		public final static int REGISTRATION = 10;
		public final static int CONTACT = 11;
		public final static int GLOBALACCOUNT = 12;
		public final static int KIOSK = 13;
		public final static int QGIV_EVENT = 14;
		public final static int RESELLER = 15;
		public final static int SMS = 16;
		public final static int CATEGORY = 17;
		public final static int PACKAGE = 18;
		public final static int PRODUCT = 19;
		public final static int TEAMMEMBER = 20;
		public final static int TEAMCAPTAIN = 21;
		public final static int TEAMOWNER = 22;
		public final static int ALL = 23;
		public final static int CLASSIFICATION = 24;
		public final static int TRANSACTION = 25;
		public final static int PURCHASE = 26;
		public final static int RECIPIENT = 27;
		public final static int SERVICE = 28;
		public final static int RESTRICTION = 29;
		public final static int PLEDGE = 30;
		public final static int DEDICATION = 31;
		public final static int PRODUCT_CATEGORY = 32;
		public final static int PERCENTAGE = 33;
		public final static int FREQUENCY = 34;
		public final static int P2P_SMS = 35;
		public final static int PROMO_CODE = 36;
		public final static int RECURRING = 37;
		public final static int THERMOMETER = 38;
		public final static int CAMPAIGN = 39;
		public final static int SMSPLEDGE = 40;
		public final static int SMSLIST = 41;
		public final static int SMSCAMPAIGN = 42;
		public final static int BIDDER = 43;
		public final static int AUCTION_TICKET = 44;
		public final static int AUCTION_ITEM_CATEGORY = 45;
	}

}
