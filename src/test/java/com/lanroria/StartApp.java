package com.lanroria;

import android.content.Intent;

import com.lanroria.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the service stand-in, launches MainActivity as Android
 * does, lets the splash run and writes what the screen then shows: target/start.png and its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Screens.startService();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The launcher intent gives MainActivity what a tap on the home-screen icon would give it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// The wait must outlast the splash, so the PNG shows the screen that follows it.
		Screens.idle(2500);
		// The NATIVE graphics mode on the class is what gives the PNG real drawing.
		Screens.writePng(activity, "target/start.png");
		System.out.println("target/start.png shows: " + Screens.texts(activity));
	}
}
