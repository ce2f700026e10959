package com.telvinix;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Returns the app's string resource of that name, or "" when there is none.
	 */
	public static String getStringResource(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? "" : context.getString(id);
	}

	/**
	 * Returns the id of the app's drawable of that name, or 0 when there is none.
	 */
	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * Returns the integer meta-data of the application, or 0 when it is missing.
	 */
	public static int getManifestIntegerValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData.getInt(name);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Copies assets/name to dir/name.
	 */
	public static void unpackAssetsFile(String name, Activity activity, File dir) throws IOException {
		try (InputStream in = activity.getAssets().open(name);
				OutputStream out = new FileOutputStream(new File(dir, name))) {
			byte[] buffer = new byte[4096];
			for (int count = in.read(buffer); count > 0; count = in.read(buffer)) {
				out.write(buffer, 0, count);
			}
		}
	}
}
