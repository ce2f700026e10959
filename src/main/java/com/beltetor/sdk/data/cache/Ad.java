/*
 * Wraps one cached ad's JSON record: the constructor checks that every required key is present,
 * then copies the scalar values and image ids into final fields. The mutable attributes (state,
 * type and placement tag) are written both to a field and back into the same JSONObject. Whoever
 * stores getAdJson() therefore keeps them, and a later rebuild from that JSON restores them. Every
 * JSONException is rethrown as GetjarException, while a missing key raises IllegalStateException.
 */
package com.beltetor.sdk.data.cache;

import android.text.TextUtils;

import com.beltetor.sdk.GetjarException;
import com.beltetor.sdk.logging.Area;
import com.beltetor.sdk.logging.Logger;
import com.beltetor.sdk.utilities.StringUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ad extends com.beltetor.sdk.Ad {

	/**
	 * Lifecycle stage stored under STATE_JSON_KEY; a freshly parsed ad with no stored stage starts
	 * as FETCHED.
	 */
	public enum State {
		FETCHED, SHOWN, TRIGGERED
	};

	/**
	 * Validation runs after the superclass constructor and checks keys in a fixed order, so the
	 * first missing key names the exception. Keys are only checked for presence here; a present
	 * key holding the wrong JSON type fails in the get calls below and surfaces as
	 * GetjarException.
	 */
	public Ad(JSONObject adJson, CacheEntry cacheEntry) {
		super(adJson, cacheEntry);

		try {
			if (adJson == null) {
				throw new IllegalArgumentException("'adJson' can not be NULL");
			}
			if (!adJson.has("cache_key")) {
				throw new IllegalStateException("'adJson' does not contain 'cache_key'");
			}
			if (!adJson.has("inventory_id")) {
				throw new IllegalStateException("'adJson' does not contain 'inventory_id'");
			}
			if (!adJson.has("images")) {
				throw new IllegalStateException("'adJson' does not contain a mapping for 'images'");
			}

			JSONArray imagesJson = adJson.getJSONArray("images");

			// An empty images array is rejected, so _imageIds always holds at least one id.
			if (imagesJson.length() <= 0) {
				throw new IllegalStateException("'adJson' does not contain any 'images'");
			}

			if (!adJson.has("tracking_metadata")) {
				throw new IllegalStateException("'adJson' does not contain 'tracking_metadata'");
			}

			if (!adJson.has("product")) {
				throw new IllegalStateException("'adJson' does not contain a mapping for 'product'");
			}

			JSONObject product = adJson.getJSONObject("product");

			if (!product.has("marketplace_application_id")) {
				throw new IllegalStateException("'adJson.product' does not contain a mapping for 'marketplace_application_id'");
			}

			if (!product.has("description")) {
				throw new IllegalStateException("'adJson.product' does not contain a mapping for 'description'");
			}

			if (!adJson.has("download_url")) {
				throw new IllegalStateException("'adJson' does not contain 'download_url'");
			}

			if (!adJson.has("app_metadata")) {
				throw new IllegalStateException("'adJson' does not contain 'app_metadata'");
			}

			if (!adJson.has("virtual_currency_type")) {
				throw new IllegalStateException("'adJson' does not contain 'virtual_currency_type'");
			}

			// Ids keep the array order and duplicates are kept; a non-object element makes
			// getJSONObject throw JSONException.
			List<String> imageIds = new ArrayList<String>(2);

			for (int i = 0; i < imagesJson.length(); i++) {
				if (!imagesJson.getJSONObject(i).has("id")) {
					throw new IllegalStateException("'adJson' image found with no 'id'");
				}

				imageIds.add(imagesJson.getJSONObject(i).getString("id"));
			}

			this._adJson = adJson;
			this._cacheKey = adJson.getString("cache_key");
			this._imageIds = Collections.unmodifiableList(imageIds);
			this._trackingMetadata = adJson.getString("tracking_metadata");
			this._productMarketplaceApplicationId = product.getString("marketplace_application_id");
			this._downloadUrl = adJson.getString("download_url");
			this._appMetadata = adJson.getString("app_metadata");

			// Writing the default into the JSON itself means any stored copy of this object also
			// records FETCHED.
			if (!adJson.has(STATE_JSON_KEY)) {
				adJson.put(STATE_JSON_KEY, State.FETCHED.name());
			}

			// valueOf throws IllegalArgumentException for an unknown stored name, and that
			// exception is not wrapped in GetjarException.
			this._state = State.valueOf(adJson.getString(STATE_JSON_KEY));
			this._virtualCurrencyType = adJson.getString("virtual_currency_type");

			// type can be null
			if (adJson.has(TYPE_JSON_KEY)) {
				// As with the state, an unknown stored type name throws IllegalArgumentException
				// unwrapped.
				this._type = AdManager.AdType.valueOf(adJson.getString(TYPE_JSON_KEY));
			}
		} catch (JSONException ex) {
			throw new GetjarException(ex);
		}
	}

	/**
	 * Scans app_metadata, read as a JSON array of objects with key and value, for the first entry
	 * whose key is android.package.name. The result is cached only when found, so while it stays
	 * null or empty every call parses again. Any failure, such as metadata that is not an array or
	 * an entry without key, is logged and the call returns whatever is cached, possibly null.
	 */
	public String getPackageName() {
		// lazy initialization of _packageName
		if (TextUtils.isEmpty(this._packageName)) {
			try {
				JSONArray dataArray = new JSONArray(this.getAppMetadata());
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject data = dataArray.getJSONObject(i);
					if (data.getString("key").equals("android.package.name")) {
						this._packageName = data.getString("value");
						break;
					}
				}
			} catch (Exception ex) {
				Logger.e(Area.STORAGE.value(), ex, "AdManager: updateAdState() " + "failed to get package name for ad");
			}
		}

		return this._packageName;
	}

	public JSONObject getAdJson() {
		return this._adJson;
	}

	public long getCacheTTL() {
		return this._cacheTTL;
	}

	public String getCacheKey() {
		return this._cacheKey;
	}

	public List<String> getImageIds() {
		return this._imageIds;
	}

	public String getTrackingMetadata() {
		return this._trackingMetadata;
	}

	public String getProductMarketplaceApplicationId() {
		return this._productMarketplaceApplicationId;
	}

	public String getDownloadUrl() {
		return this._downloadUrl;
	}

	public String getAppMetadata() {
		return this._appMetadata;
	}

	public String getVirtualCurrencyType() {
		return this._virtualCurrencyType;
	}

	public State getState() {
		return this._state;
	}

	/**
	 * Keeps the field and the JSON copy in step; null is refused because it has no name to store.
	 */
	public void setState(State value) {
		if (value == null) {
			throw new IllegalArgumentException("'value' cannot be NULL");
		}

		try {
			this._state = value;
			this._adJson.put(STATE_JSON_KEY, value.name());
		} catch (JSONException ex) {
			throw new GetjarException(ex);
		}
	}

	public AdManager.AdType getType() {
		return this._type;
	}

	/**
	 * A null value removes the key, so the cleared type stays cleared when the Ad is rebuilt.
	 */
	public void setType(AdManager.AdType value) {
		try {
			this._type = value;

			if (value != null) {
				this._adJson.put(TYPE_JSON_KEY, value.name());
			} else {
				this._adJson.remove(TYPE_JSON_KEY);
			}
		} catch (JSONException ex) {
			throw new GetjarException(ex);
		}
	}

	/**
	 * The field keeps the value exactly as given, even an empty string, while the JSON drops the
	 * key for null or empty.
	 */
	public void setPlacementTag(String value) {
		try {
			this._adPlacementTag = value;

			// Allow this to clear the values as well
			if (StringUtility.isNullOrEmpty(value)) {
				this._adJson.remove(PLACEMENT_JSON_KEY);
			} else {
				this._adJson.put(PLACEMENT_JSON_KEY, value);
			}
		} catch (JSONException ex) {
			throw new GetjarException(ex);
		}

	}

	/**
	 * Unpacks the array in order and hands it to the list overload; a non-object element aborts
	 * with GetjarException before the superclass receives anything.
	 */
	public void setImages(JSONArray imageJsonArray) {
		try {
			List<JSONObject> imageJsonObjects = new ArrayList<JSONObject>(2);

			for (int i = 0; i < imageJsonArray.length(); i++) {
				imageJsonObjects.add(imageJsonArray.getJSONObject(i));
			}

			this.setImages(imageJsonObjects);
		} catch (JSONException ex) {
			throw new GetjarException(ex);
		}

	}

	@Override
	public void setImages(List<JSONObject> imageJsonObjects) {
		super.setImages(imageJsonObjects);
	}

	@Override
	public boolean hasImageType(String imageType) {
		return super.hasImageType(imageType);
	}

	/**
	 * The parsed JSON object itself, which the setters write into, so callers holding it see later
	 * changes.
	 */
	private final JSONObject _adJson;
	private final String _cacheKey;
	/**
	 * Unmodifiable and fixed at construction.
	 */
	private final List<String> _imageIds;
	private final String _trackingMetadata;
	private final String _productMarketplaceApplicationId;
	private final String _downloadUrl;
	private final String _appMetadata;
	private final String _virtualCurrencyType;

	public final static String STATE_JSON_KEY = "ad_state";
	public final static String PLACEMENT_JSON_KEY = "ad_placement_tag";
	private static final String TYPE_JSON_KEY = "ad_type";
	private State _state = null;
	private AdManager.AdType _type = null;

	/**
	 * Cache for getPackageName; stays null until a metadata entry matches.
	 */
	private String _packageName = null;
}
