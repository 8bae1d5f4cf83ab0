package com.gt.ocp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gt.ocp.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsSplashAndInstallsBundledDatabase() {
		Activity splash = new Host(null).launch();

		assertTrue(splash instanceof OCPSplashScreenActivity);
		assertTrue(Host.texts(splash).contains("Loading today's races"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
				.getDatabasePath("dbOCP.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor tracks = db.rawQuery("select count(*), max(trackID) from tblTracks", null);
		tracks.moveToFirst();
		assertEquals(43, tracks.getInt(0));
		assertEquals(43, tracks.getInt(1));
		db.close();
	}
}
