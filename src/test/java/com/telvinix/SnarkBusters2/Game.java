package com.telvinix.SnarkBusters2;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alawar.offerlib.AlawarFramework;
import com.telvinix.marketing.MarketingTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the game's files, its launch as Android runs it, and the services' log lines.
 */
public final class Game {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Clears the static state that an earlier test in this JVM left in the game's classes.
	 */
	public static void reset() throws Exception {
		for (Class<?> type : new Class<?>[] { MarketingTools.class, MainActivity.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, field.getType() == boolean.class ? false : field.getType() == String.class ? "" : null);
				}
			}
		}
		Field framework = AlawarFramework.class.getDeclaredField("sFramework");
		framework.setAccessible(true);
		framework.set(null, new AlawarFramework());
	}

	/**
	 * Makes the game use this game.xml as it is, through a .loadmain file beside it.
	 */
	public static void gameXml(String xml) throws IOException {
		File dir = app().getExternalFilesDir(null);
		write(new File(dir, ".loadmain"), "");
		write(new File(dir, "game.xml"), xml);
	}

	static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()));
	}

	public static ActivityController<MainActivity> launch(Intent intent) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create().start().resume();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The messages logged under one tag, in order.
	 */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
