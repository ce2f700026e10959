/*
 * Holds the fixed names that MarketingTools matches: element and attribute names expected in
 * game.xml, and string resource ids resolved at run time for keys and app ids. Attribute names
 * such as sender, link, name and debug repeat across services because each is read only from its
 * own element.
 */
package com.telvinix.marketing;

public class MarketingToolsConst {

	public static final String LOG_LEVEL = "log_level";

	// Facebook constants
	public static final String FACEBOOK = "facebook";
	/**
	 * An attribute of the facebook element; only the value "true" turns sharing on, and the
	 * element alone does not.
	 */
	public static final String FACEBOOK_SENDER = "sender";
	public static final String FACEBOOK_LINK = "link";
	/**
	 * A string resource name looked up at run time, so the string resources must contain exactly
	 * this name.
	 */
	public static final String FACEBOOK_APP_ID = "facebook_app_id";

	// Twitter constants
	public static final String TWITTER = "twitter";
	public static final String TWITTER_SENDER = "sender";
	public static final String TWITTER_LINK = "link";
	public static final String TWITTER_CONSUMER_KEY = "twitter_consumer_key";
	public static final String TWITTER_CONSUMER_SECRET = "twitter_consumer_secret";
	public static final String TWITTER_SCHEME = "twitter_scheme";
	public static final String TWITTER_HOST = "twitter_host";

	// MoreGames
	public static final String MORE_GAMES = "more_games";
	/**
	 * Holds the same value as RATE_MY_APP_ALAWAR but is read as an attribute name on a different
	 * element, so the two never meet.
	 */
	public static final String MORE_GAMES_ALAWAR = "alawar";
	public static final String MORE_GAMES_LINK = "link";

	// PushWoosh
	public static final String PUSH_WOOSH = "push_woosh";
	public static final String PUSH_WOOSH_APP_ID = "push_woosh_app_id";
	public static final String PUSH_WOOSH_SENDER_ID = "push_woosh_sender_id";

	// HeyZap
	public static final String HEYZAP = "heyzap";

	// Mocean
	public static final String MOCEAN = "mocean";

	// Flurry
	public static final String FLURRY = "flurry";
	public static final String FLURRY_WRITE_LOG = "write_log";
	public static final String FLURRY_SHOW_TOASTS = "show_toasts";

	// In-app billing
	public static final String BILLING = "billing";
	public static final String BILLING_NAME = "name";
	public static final String BILLING_DEBUG = "debug";
	public static final String PUBLIC_KEY = "public_key";

	// Offers
	public static final String OFFERS = "offers";
	public static final String OFFERS_NAME = "name";
	public static final String OFFERS_DEBUG = "debug";

	// Playphone
	public static final String PLAYPHONE_TAG = "playphone";
	/**
	 * Compared with the billing name attribute exactly, case included, whereas PLAYPHONE_TAG is
	 * written in lower case.
	 */
	public static final String PLAYPHONE_BILLING = "Playphone";

	// Alawar framework
	public static final String ALAWAR_FRAMEWORK = "alawar_framework";
	public static final String ALAWAR_FRAMEWORK_APP_ID = "alawar_framework_app_id";
	public static final String ALAWAR_FRAMEWORK_APP_KEY = "alawar_framework_app_key";

	// Apps Flyer
	public static final String APPS_FLYER = "apps_flyer";
	public static final String APPS_FLYER_IN_APP_PURCHASE = "in_app_purchase";

	// Rate my app
	public static final String RATE_MY_APP = "rate_my_app";
	public static final String RATE_MY_APP_KINDLE = "kindle";
	public static final String RATE_MY_APP_NOOK = "nook";
	public static final String RATE_MY_APP_ALAWAR = "alawar";
	/**
	 * The type attribute holds one of the three values above; any other value leaves rateMyApp on
	 * the default market link.
	 */
	public static final String RATE_MY_APP_TYPE = "type";
	public static final String NOOK_EAN = "nook_ean";

	// Chartboost
	public static final String CHARTBOOST = "chartboost";
	public static final String CHARTBOOST_APP_ID = "chartboost_app_id";
	public static final String CHARTBOOST_APP_SIGNATURE = "chartboost_app_signature";
}
