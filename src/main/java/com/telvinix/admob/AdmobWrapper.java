/*
 * Caches and shows AdMob interstitial ads keyed by ad unit id, configured from the attributes of
 * an XML node. init reads the debug and show_toasts flags, which later ad requests and newly
 * created ads consult, so it should run before caching. cacheInterstitial resolves its argument
 * through getStringResource and, on the main thread, either creates and loads a new InterstitialAd
 * or reloads the existing one. showInterstitial shows the stored ad for the same resolved id. All
 * map access happens inside Runnables posted to the main thread.
 */
package com.telvinix.admob;

import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.MASTAdView.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.telvinix.TelvinixException;
import com.telvinix.tools.IGameActivity;
import com.telvinix.tools.TelvinixTools;
import com.telvinix.tools.TelvinixWrapper;

import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Simple implementation for adding Admob support to your application.
 */
public class AdmobWrapper extends TelvinixWrapper {
	private static final String TAG = "TelvinixAdmobWrapper";	
	private static final String ADMOB_DEBUG_MODE = "debug";
	private static final String ADMOB_SHOW_TOASTS = "show_toasts";

	private boolean mShowToasts = false;
	private boolean mDebug = false;	
	/**
	 * Maps each ad unit id to its InterstitialAd; an entry is added on the first cache and never
	 * removed.
	 */
	private AdmobHashMap mInterstitialMap = new AdmobHashMap();
	
	/**
	 * Public constructor for Admob wrapper.
	 * 
	 * @param gameActivity
	 *            game acitvity
	 * @param marketingTools
	 *            marketing tools, according description
	 */
	public AdmobWrapper(IGameActivity gameActivity,
			TelvinixTools marketingTools) {
		super(gameActivity, marketingTools);
	}

	@Override
	public void load() throws TelvinixException {}
		
	@Override
	public void init(Node documentNode) throws TelvinixException {		
		NamedNodeMap attrs = documentNode.getAttributes();
		Node attr = attrs.getNamedItem(ADMOB_DEBUG_MODE);
		// A missing attribute keeps the default false, and any value other than a case-insensitive
		// "true" also yields false.
		if (attr != null) {	
			mDebug = Boolean.parseBoolean(attr.getNodeValue());
		}
		attr = attrs.getNamedItem(ADMOB_SHOW_TOASTS);
		if (attr != null) {	
			mShowToasts = Boolean.parseBoolean(attr.getNodeValue());
		}
	}
	
	private AdRequest createRequest() {
		AdRequest.Builder adBuilder = new AdRequest.Builder();
		if (mDebug) {
			// Register the emulator and this device as test devices
			String androidId = Settings.Secure.getString(getGameActivity().getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
			String deviceId = Utils.md5(androidId).toUpperCase(Locale.US);
			adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
			adBuilder.addTestDevice(deviceId);
		}
		return adBuilder.build();
	}
	
	/**
	 * Method to cache (load but do not show) fullscreen Admob dialog.
	 * 
	 * @param adId
	 *            Admob identificator or Admob variable, according to a Telvinix
	 *            Administration Tools
	 */
	public void cacheInterstitial(String adId) {
		Log.v(TAG, "Caching " + adId);
		final String id = getStringResource(adId);
		getGameActivity().getCallback().postToMainThread(new Runnable() {
			@Override
			public void run() {
				// The first call creates, configures and loads the ad; later calls issue a fresh
				// load request for the same ad object.
				if (mInterstitialMap.get(id) == null) {
					mInterstitialMap.put(id);
				} else {
					mInterstitialMap.get(id).loadAd(createRequest());
				}
			}
		});
	}

	/**
	 * Method to show cached (loaded) fullscreen Admob dialog.
	 * 
	 * @param adId
	 *            Admob identificator or Admob variable, according to a Telvinix
	 *            Administration Tool
	 */
	public void showInterstitial(String adId) {
		final String id = getStringResource(adId);
		Log.v(TAG, "Show " + adId);
		// The check runs on the main thread, after any cacheInterstitial posted before it.
		getGameActivity().getCallback().postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (mInterstitialMap.get(id) != null) {
					mInterstitialMap.get(id).show();
				} else {
					// Reached when no ad was cached for this id; nothing is shown.
					Log.e(TAG, "Use cacheInterstitial method before showInterstitial");
				}
			}
		});
	}
	
	/**
	 * HashMap whose one-argument put builds an InterstitialAd for the unit id, starts loading it
	 * and stores it, replacing any earlier entry for that id.
	 */
	private class AdmobHashMap extends HashMap<String, InterstitialAd> {
		private static final long serialVersionUID = 1L;
		
		public void put(String adUnitId) {
			InterstitialAd interstitial = new InterstitialAd(getGameActivity().getActivity());
			interstitial.setAdUnitId(adUnitId);
			interstitial.loadAd(createRequest());
			// The toast listener is attached only when show_toasts was true at the moment the ad
			// was created.
			if (mShowToasts) {
				interstitial.setAdListener(new AdmobAdListener());
			}
			super.put(adUnitId, interstitial);
		}
	}
	
	private class AdmobAdListener extends AdListener {
		public AdmobAdListener() {
			super();
		}
		
		@Override
		public void onAdLoaded() {
			showToast("onAdLoaded()");
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Codes not matched below leave the reason empty, which produces "onAdFailedToLoad()".
			String errorReason = "";
			switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
			}
			showToast(String.format("onAdFailedToLoad(%s)", errorReason));
		}

		@Override
		public void onAdOpened() {
			showToast("onAdOpened()");
		}

		@Override
		public void onAdClosed() {
			showToast("onAdClosed()");
		}
		
		@Override
		public void onAdLeftApplication() {
			showToast("onAdLeftApplication()");
		}
		
		private void showToast(final String message) {
			// Posts the toast so it is always built on the main thread, whichever thread calls the
			// listener.
			getGameActivity().getCallback().postToMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getGameActivity().getActivity(), message, Toast.LENGTH_SHORT).show();				
				}
			});
		}

	}
}
