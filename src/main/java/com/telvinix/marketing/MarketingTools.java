/*
 * Drives the game's third-party marketing services from one static hub: init reads flags from a
 * game.xml settings file, and the lifecycle methods then start only the services whose flags are
 * set, forward events to them and stop them. init must run first, because it stores the game
 * activity that every other method reads and builds the Alawar framework wrapper used by onCreate,
 * onStart, onStop and onDestroy. onCreate starts the services tied to the activity, and
 * onGameStarted starts ads, billing and offers later. The remaining methods pass intents, activity
 * results and the back key through. All state lives in static fields that every call shares.
 */
package com.telvinix.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.telvinix.MoreGames;
import com.telvinix.RateMyAppActivity;
import com.telvinix.TelvinixException;
import com.telvinix.Utils;
import com.telvinix.alawarservices.AlawarFrameworkWrapper;
import com.telvinix.appsflyer.AppsFlyerWrapper;
import com.telvinix.chartboost.ChartboostWrapper;
import com.telvinix.facebook.ShareToFacebook;
import com.telvinix.flurry.FlurryAgentWrapper;
import com.telvinix.heyzap.HeyZap;
import com.telvinix.mocean.MoceanWrapper;
import com.telvinix.offers.manager.OffersManager;
import com.telvinix.purchase.manager.PurchaseManager;
import com.telvinix.pushwoosh.PushWooshWrapper;
import com.telvinix.tools.IGameActivity;
import com.telvinix.tools.TelvinixTools;
import com.telvinix.twitter.TwitterWrapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MarketingTools implements TelvinixTools {
	private static final String TAG = "TelvinixMarketingTools";
	// Boolean that controls if initialization is complete
	private static boolean sInitialized = false;

	// Game activity providing context and callbacks
	private static IGameActivity sGameActivity;

	// Is heyzap used in this project
	private static boolean sHeyzap = false;

	// Is app notifications used push woosh
	private static boolean sPushWoosh = false;

	// Is application used apps flyer user tracking service.
	private static boolean sAppsFlyer = false;

	// Is application used apps flyer user tracking service to log in purchase.
	private static boolean sAppsFlyerInApp = false;

	// Is application used twitter sender and link to send.
	private static boolean sTwitterSender = false;
	private static String sTwitterLink = null;
	/**
	 * Built by onCreate only when the twitter sender flag is true; the tweet and intent methods
	 * test this for null instead of testing the flag.
	 */
	private static TwitterWrapper sTwitterWrapper = null;

	// Is application used facebook sender and link to send.
	private static boolean sFacebookSender = false;
	private static String sFacebookLink = null;

	// Is application used own more games activity and link to open in browser.
	private static boolean sMoreGamesAlawar = false;
	private static String sMoreGamesLink = null;

	// Is application used user tracking service.
	private static boolean sFlurry = false;
	/**
	 * Both come from attributes of the flurry element and are passed to FlurryAgentWrapper in
	 * init; each is false when its attribute is absent or not "true".
	 */
	private static boolean sFlurryWriteLog = false;
	private static boolean sFlurryShowToasts = false;

	/**
	 * Set by parseGameXml when the billing name attribute equals PLAYPHONE_BILLING exactly, case
	 * included.
	 */
	private static boolean sPlayphone = false;

	// Is application used ad service.
	private static boolean sMocean = false;

	// Is application used in-app purchase service.
	private static boolean sBilling = false;
	/**
	 * Stays empty unless the billing element carries a name attribute; it is passed as-is to
	 * PurchaseManager.init and returned by getBillingName.
	 */
	private static String sBillingName = "";
	private static boolean sBillingDebug = false;

	// Is application used ad offers service.
	private static boolean sOffers = false;
	/**
	 * Stays empty unless the offers element has a name attribute; it is handed to
	 * OffersManager.init.
	 */
	private static String sOffersName = "";
	private static boolean sOffersDebug = false;

	// Is application used alawar framework service
	private static boolean sAlawarFramework = false;
	private static String sAlawarFrameworkAppId = "";
	private static String sAlawarFrameworkAppKey = "";
	/**
	 * Created by init when the framework flag is set; if it could not be built, init clears
	 * sAlawarFramework, so every use is guarded by that flag.
	 */
	private static AlawarFrameworkWrapper sAlawarFrameworkWrapper = null;

	// Is application used rate my app tools
	private static boolean sRateMyApp = false;
	/**
	 * Chosen by the rate_my_app type attribute. rateMyApp checks nook after kindle, so if both end
	 * up set the nook link wins, and with neither it uses the market link.
	 */
	private static boolean sRateMyAppKindle = false;
	private static boolean sRateMyAppNook = false;
	private static boolean sRateMyAppAlawar = false;

	/**
	 * Enabled by the presence of a chartboost element; it gates the init call, start and stop
	 * forwarding, and back-key handling.
	 */
	private static boolean sChartboost = false;

	public static boolean isInitialized() {
		return sInitialized;
	}

	/**
	 * Resolves the id by name through Utils against the game activity, so init must already have
	 * set sGameActivity.
	 */
	private static String getStringResource(String id) {
		return Utils.getStringResource(sGameActivity.getActivity(), id);
	}

	/**
	 * Starts the activity-bound services in a fixed order. The first exception skips every later
	 * service and leaves sInitialized false, but the method returns true either way, so
	 * isInitialized is how to learn the outcome.
	 */
	public static boolean onCreate(final Bundle savedInstanceState) {
		try {

			if (sAppsFlyer) {
				AppsFlyerWrapper.start(sGameActivity.getActivity(), sGameActivity
						.getActivity().getPackageName());
			}

			if (sTwitterSender) {
				// The consumer key and secret, scheme and host all come from string resources.
				sTwitterWrapper = new TwitterWrapper(
						getStringResource(MarketingToolsConst.TWITTER_CONSUMER_KEY),
						getStringResource(MarketingToolsConst.TWITTER_CONSUMER_SECRET),
						getStringResource(MarketingToolsConst.TWITTER_SCHEME),
						getStringResource(MarketingToolsConst.TWITTER_HOST),
						sGameActivity.getTwitterCallback());
			}

			if (sFacebookSender) {
				ShareToFacebook.start(
						sGameActivity.getActivity(),
						getStringResource(MarketingToolsConst.FACEBOOK_APP_ID),
						sGameActivity.getCallback(),
						sGameActivity.getFacebookCallback());
				// Runs after start, which supplies the activity, app id and callbacks; the saved
				// state is passed on as received, which on a first create is null.
				ShareToFacebook.onCreate(savedInstanceState);
			} else {
				// Disables posting when game.xml did not turn the Facebook sender on.
				ShareToFacebook.allowPost(false);
			}

			if (sHeyzap) {
				HeyZap.init(sGameActivity.getActivity(), sGameActivity.getCallback());
			}

			if (sMoreGamesAlawar) {
				MoreGames.start(sGameActivity.getActivity());
			}

			if (sPushWoosh) {
				// Runs later on the main thread, so its outcome does not affect sInitialized. A
				// failed start is logged and turns push off.
				sGameActivity.getCallback().postToMainThread(new Runnable() {
					@Override
					public void run() {
						try {
							PushWooshWrapper
									.start(sGameActivity.getActivity(), savedInstanceState,
											getStringResource(MarketingToolsConst.PUSH_WOOSH_APP_ID),
											getStringResource(MarketingToolsConst.PUSH_WOOSH_SENDER_ID));
						} catch (Exception e) {
							sPushWoosh = false;
							Log.e(TAG, "PushWoosh has not been started.", e);
						}
					}
				});
			}

			if (sAlawarFramework) {
				// Uses the wrapper built by init; init turns the flag off when the wrapper
				// reported a missing id or key.
				sAlawarFrameworkWrapper.onCreate(savedInstanceState);
			}

			sInitialized = true;
		} catch (Exception e) {
			Log.d(TAG, "Error has happend during initialization.");
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * PurchaseManager and OffersManager resume on every call, whether or not billing or offers
	 * were enabled; only the Facebook forward checks its flag.
	 */
	public static void onResume() {
		if (sFacebookSender) {
			ShareToFacebook.onResume();
		}
		PurchaseManager.resume();
		OffersManager.resume();
	}

	public static void onSaveInstanceState(Bundle outState) {
		if (sFacebookSender) {
			ShareToFacebook.onSaveInstanceState(outState);
		}
	}

	public static void onPause() {
		if (sFacebookSender) {
			ShareToFacebook.onPause();
		}
	}

	public static void onStart() {
		if (sAlawarFramework) {
			sAlawarFrameworkWrapper.onStart();
		}
		if (sChartboost) {
			ChartboostWrapper.onStart();
		}
	}

	public static void onStop() {
		if (sAlawarFramework) {
			sAlawarFrameworkWrapper.onStop();
		}
		if (sChartboost) {
			ChartboostWrapper.onStop();
		}
		// The Flurry session is ended on every stop, whatever sFlurry is.
		FlurryAgentWrapper.endSession(sGameActivity.getActivity());
	}

	public static void onDestroy() {
		if (sFacebookSender) {
			ShareToFacebook.onDestroy();
		}
		if (sMoreGamesAlawar) {
			MoreGames.stop();
		}
		if (sAlawarFramework) {
			sAlawarFrameworkWrapper.onDestroy();
		}
		// Both managers are disposed unconditionally, in the same way onResume resumes them.
		PurchaseManager.dispose();
		OffersManager.dispose();
	}

	public static void onRestart() {
	}

	/**
	 * On API level 8 and later, returns the app's external files directory, or the internal one
	 * when external storage is unavailable and the call gives null. On older releases it builds
	 * the Android/data/<package>/files path under external storage by hand and creates it if
	 * missing.
	 */
	private static File getExternalFilesDir() {
		File result;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			result = sGameActivity.getActivity().getExternalFilesDir(null);
			if (result == null) {
				result = sGameActivity.getActivity().getFilesDir();
			}
		} else {
			File environment = Environment.getExternalStorageDirectory();
			result = new File(environment.getAbsolutePath() + "/Android/data/"
					+ sGameActivity.getActivity().getPackageName() + "/files");
			if (!result.exists()) {
				result.mkdirs();
			}
		}
		return result;
	}

	/**
	 * Must run before onCreate and onGameStarted: it stores the activity, loads the flags from
	 * game.xml, then starts Flurry, the Alawar framework wrapper and Chartboost. A failure while
	 * copying or parsing game.xml returns early, so none of those three is started.
	 */
	public static void init(IGameActivity activity) {
		sGameActivity = activity;
		// A file named .loadmain in the files directory acts as a switch: when it exists, the
		// asset copy is skipped and whatever game.xml already sits there is parsed, so a
		// hand-placed file replaces the packaged one.
		File keyLoadMain = new File(getExternalFilesDir(), ".loadmain");
		boolean debugLoadMain = keyLoadMain.exists();
		File gameXml;
		try {
			final String nameGameXml = "game.xml";
			if (!debugLoadMain) {
				Utils.unpackAssetsFile(nameGameXml, sGameActivity.getActivity(),
						getExternalFilesDir());
			}
			gameXml = new File(getExternalFilesDir(), nameGameXml);
			parseGameXml(gameXml);
		} catch (Exception e) {
			Log.e(TAG, "Initialization failed.");
			return;
		}

		// Initialize Flurry
		if (sFlurry) {
			FlurryAgentWrapper.startSession(sGameActivity.getActivity());
			FlurryAgentWrapper.setCallback(sGameActivity.getCallback());
			FlurryAgentWrapper.setWriteLog(sFlurryWriteLog);
			FlurryAgentWrapper.setShowToasts(sFlurryShowToasts);
		}

		// Initialize alawar framework
		if (sAlawarFramework) {
			// Id and key come from string resources, not from game.xml. Without them the
			// framework stays off.
			try {
				// It is handed a new MarketingTools instance, which holds no state of its own
				// because every field here is static.
				sAlawarFrameworkWrapper = new AlawarFrameworkWrapper(sGameActivity, new MarketingTools());
				sAlawarFrameworkWrapper.load();
			} catch (TelvinixException e) {
				Log.e(TAG, "Alawar framework id or key is missing.");
				sAlawarFramework = false;
			}
		}
		if (sChartboost) {
			ChartboostWrapper.init(sGameActivity.getActivity(), getStringResource(MarketingToolsConst.CHARTBOOST_APP_ID), getStringResource(MarketingToolsConst.CHARTBOOST_APP_SIGNATURE));
		}
	}

	/**
	 * System dependent actions with trying start game.
	 */
	public static void onGameStarted() {
		// Initialize Mocean
		if (sMocean) {
			// Site and zone are integer values read by name from the application manifest, and the
			// ad view is taken from the game activity.
			MoceanWrapper.init(sGameActivity.getActivity(), sGameActivity.getCallback(),
					Utils.getManifestIntegerValue(sGameActivity.getActivity()
							.getApplicationContext(), "MOCEAN_SITE"), Utils
							.getManifestIntegerValue(sGameActivity.getActivity()
									.getApplicationContext(), "MOCEAN_ZONE"), sGameActivity
							.getView());
			MoceanWrapper.start();
		}

		// Initialize PurchaseManager
		if (sBilling) {
			// An empty map is passed; nothing is put in it here.
			HashMap<String, String> map = new HashMap<String, String>();
			PurchaseManager.init(sGameActivity.getActivity(), sGameActivity.getCallback(),
					sBillingName, map);
			// Debug purchasing is set after init and is only ever switched on here.
			if (sBillingDebug) {
				PurchaseManager.toggleDebugPurchase(true);
			}
		}

		// Initialize OffersManager
		if (sOffers) {
			HashMap<String, String> map = new HashMap<String, String>();
			// Unlike billing, the offers debug flag is applied before init and in both directions.
			OffersManager.toggleDebugOffers(sOffersDebug);
			OffersManager.init(sGameActivity.getActivity(), sGameActivity.getCallback(), sOffersName,
					map);
		}
	}

	public static String getBillingName() {
		return sBillingName;
	}

	public static String getOffersName() {
		return sOffersName;
	}

	/**
	 * The offers framework, for the game to cache and show anchors; null until init enables it.
	 */
	public static AlawarFrameworkWrapper getAlawarFrameworkWrapper() {
		return sAlawarFramework ? sAlawarFrameworkWrapper : null;
	}

	/**
	 * Reads only the root element, which must be named settings, and its direct children; deeper
	 * elements are never visited. Each child is checked against every tag with separate if tests,
	 * and text or comment nodes match none of them. For example, <settings mocean="true"><billing
	 * name="Playphone" debug="true"/><twitter sender="false"/></settings> turns on Mocean,
	 * billing, billing debug and sPlayphone, while Twitter stays off.
	 */
	private static void parseGameXml(File gameXml) throws ParserConfigurationException, SAXException,
			IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(gameXml);
		NodeList childs = document.getChildNodes();
		Node gameNode = null;
		for (int index = 0; index < childs.getLength(); index++) {
			Node nodeSettings = childs.item(index);
			if (nodeSettings.getNodeName().equals("settings")) {
				gameNode = nodeSettings;
				Node attribute = nodeSettings.getAttributes().getNamedItem(
						MarketingToolsConst.MOCEAN);
				if (attribute != null) {
					// parseBoolean gives true only for "true" in any letter case; any other value
					// gives false.
					sMocean = Boolean.parseBoolean(attribute.getNodeValue());
				}
				break;
			}
		}
		if (gameNode != null) {
			NodeList childsSettings = gameNode.getChildNodes();

			for (int index = 0; index < childsSettings.getLength(); index++) {
				Node node = childsSettings.item(index);
				String nodeName = node.getNodeName();
				if (nodeName.equals(MarketingToolsConst.APPS_FLYER)) {
					// The element alone enables the service; its in_app_purchase attribute only
					// sets sAppsFlyerInApp.
					sAppsFlyer = true;
					Node attribute = node.getAttributes().getNamedItem(
							MarketingToolsConst.APPS_FLYER_IN_APP_PURCHASE);
					if (attribute != null) {
						sAppsFlyerInApp = Boolean.parseBoolean(attribute.getNodeValue());
					}
				}
				if (nodeName.equals(MarketingToolsConst.TWITTER)) {
					NamedNodeMap attributes = node.getAttributes();
					Node attribute = attributes.getNamedItem(MarketingToolsConst.TWITTER_SENDER);
					if (attribute != null) {
						// Twitter, Facebook and more-games stay off unless their attribute reads
						// true; the element by itself does not enable them.
						sTwitterSender = Boolean.parseBoolean(attribute.getNodeValue());
					}
					attribute = attributes.getNamedItem(MarketingToolsConst.TWITTER_LINK);
					if (attribute != null) {
						sTwitterLink = attribute.getNodeValue();
					}
				}
				if (nodeName.equals(MarketingToolsConst.FACEBOOK)) {
					NamedNodeMap attributes = node.getAttributes();
					Node attribute = attributes.getNamedItem(MarketingToolsConst.FACEBOOK_SENDER);
					if (attribute != null) {
						sFacebookSender = Boolean.parseBoolean(attribute.getNodeValue());
					}
					attribute = attributes.getNamedItem(MarketingToolsConst.FACEBOOK_LINK);
					if (attribute != null) {
						sFacebookLink = attribute.getNodeValue();
					}
				}
				if (nodeName.equals(MarketingToolsConst.MORE_GAMES)) {
					NamedNodeMap attributes = node.getAttributes();
					Node attribute = attributes.getNamedItem(MarketingToolsConst.MORE_GAMES_ALAWAR);
					if (attribute != null) {
						sMoreGamesAlawar = Boolean.parseBoolean(attribute.getNodeValue());
					}
					attribute = attributes.getNamedItem(MarketingToolsConst.MORE_GAMES_LINK);
					if (attribute != null) {
						sMoreGamesLink = attribute.getNodeValue();
					}
				}
				if (nodeName.equals(MarketingToolsConst.PUSH_WOOSH)) {
					sPushWoosh = true;
				}
				if (nodeName.equals(MarketingToolsConst.HEYZAP)) {
					sHeyzap = true;
				}
				if (nodeName.equals(MarketingToolsConst.FLURRY)) {
					sFlurry = true;
					Node attribute = node.getAttributes().getNamedItem(
							MarketingToolsConst.FLURRY_WRITE_LOG);
					if (attribute != null) {
						sFlurryWriteLog = Boolean.parseBoolean(attribute.getNodeValue());
					}
					attribute = node.getAttributes().getNamedItem(
							MarketingToolsConst.FLURRY_SHOW_TOASTS);
					if (attribute != null) {
						sFlurryShowToasts = Boolean.parseBoolean(attribute.getNodeValue());
					}
				}
				if (nodeName.equals(MarketingToolsConst.BILLING)) {
					sBilling = true;
					NamedNodeMap attributes = node.getAttributes();
					Node nodeDebug = attributes.getNamedItem(MarketingToolsConst.BILLING_DEBUG);
					if (nodeDebug != null) {
						sBillingDebug = Boolean.parseBoolean(nodeDebug.getNodeValue());
					}
					Node nameAttribute = attributes.getNamedItem(MarketingToolsConst.BILLING_NAME);
					if (nameAttribute != null) {
						sBillingName = nameAttribute.getNodeValue();
						if (MarketingToolsConst.PLAYPHONE_BILLING.equals(sBillingName)) {
							sPlayphone = true;
						}
					}
				}
				if (nodeName.equals(MarketingToolsConst.OFFERS)) {
					sOffers = true;
					NamedNodeMap attributes = node.getAttributes();
					Node nodeDebug = attributes.getNamedItem(MarketingToolsConst.OFFERS_DEBUG);
					if (nodeDebug != null) {
						sOffersDebug = Boolean.parseBoolean(nodeDebug.getNodeValue());
					}
					Node nameAttribute = attributes.getNamedItem(MarketingToolsConst.OFFERS_NAME);
					if (nameAttribute != null) {
						sOffersName = nameAttribute.getNodeValue();

					}
				}
				if (nodeName.equals(MarketingToolsConst.ALAWAR_FRAMEWORK)) {
					sAlawarFramework = true;
				}
				if (nodeName.equals(MarketingToolsConst.CHARTBOOST)) {
					sChartboost = true;
				}
				if (nodeName.equals(MarketingToolsConst.RATE_MY_APP)) {
					sRateMyApp = true;
					NamedNodeMap attributes = node.getAttributes();
					Node nodeType = attributes.getNamedItem(MarketingToolsConst.RATE_MY_APP_TYPE);
					// A type matching none of the three constants leaves all type flags false, so
					// rateMyApp falls back to the market link.
					if (nodeType != null) {
						String type = nodeType.getNodeValue();
						if (type.equals(MarketingToolsConst.RATE_MY_APP_ALAWAR)) {
							sRateMyAppAlawar = true;
						}
						if (type.equals(MarketingToolsConst.RATE_MY_APP_KINDLE)) {
							sRateMyAppKindle = true;
						}
						if (type.equals(MarketingToolsConst.RATE_MY_APP_NOOK)) {
							sRateMyAppNook = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Twitter is checked through its wrapper, not its flag, because onCreate may have stopped
	 * before building the wrapper.
	 */
	public static void OnNewIntent(Intent intent) {
		if (sTwitterWrapper != null) {
			sTwitterWrapper.onIntent(intent);
		}

		if (sPushWoosh) {
			PushWooshWrapper.checkMessage(intent);
		}
	}

	/**
	 * Both managers always receive the result, whether or not billing or offers were enabled;
	 * Facebook gets it only when its sender is on.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		PurchaseManager.handleActivityResult(requestCode, resultCode, data);
		OffersManager.handleActivityResult(requestCode, resultCode, data);
		if (sFacebookSender) {
			ShareToFacebook.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static boolean sendTweet(String tweet) {
		// -1 is the cookie used when the caller supplies none.
		return sendTweet(tweet, -1);
	}

	public static boolean sendTweet(String tweet, int cookie) {
		// Returns false when no wrapper exists, that is when the Twitter sender is off or onCreate
		// stopped before building it; otherwise it returns the wrapper's own result.
		return sTwitterWrapper != null ? sTwitterWrapper.tweet(tweet, cookie) : false;
	}

	public static boolean sendTweet(String path, String tweet, int cookie) {
		return sTwitterWrapper != null ? sTwitterWrapper.publishPhoto(path, tweet, cookie) : false;
	}

	/**
	 * Returns the wrapper's Authorize result, or false without a wrapper.
	 */
	public static boolean isAuthorizedInTwitter(String tweet) {
		return sTwitterWrapper != null ? sTwitterWrapper.Authorize() : false;
	}

	/**
	 * Does nothing unless a rate_my_app element was present. The link is built on the main thread
	 * when the runnable runs: the default market link uses the package name, the kindle type
	 * replaces it with a store link on the package name, and the nook type uses a store search on
	 * the nook_ean string resource.
	 */
	public static void rateMyApp(final String title, final String message, final String later,
			final String rate, final String noMoreAsk) {
		if (sRateMyApp) {
			sGameActivity.getCallback().postToMainThread(new Runnable() {

				@Override
				public void run() {
					String playLink = "market://details?id="
							+ sGameActivity.getActivity().getPackageName();
					if (sRateMyAppKindle) {
						playLink = "http://www.amazon.com/gp/mas/dl/android?p="
								+ sGameActivity.getActivity().getPackageName();
					}
					if (sRateMyAppNook) {
						playLink = "http://www.barnesandnoble.com/s/?store=allproducts&keyword="
								+ getStringResource(MarketingToolsConst.NOOK_EAN);
					}
					RateMyAppActivity.rateMyApp(sGameActivity.getActivity(), title, message, later,
							rate, noMoreAsk, playLink);
				}
			});
		}
	}

	/**
	 * Returns ChartboostWrapper's result when Chartboost is on, otherwise false.
	 */
	public static boolean onBackPressed() {
		return sChartboost ? ChartboostWrapper.onBackPressed() : false;
	}
}
