/*
 * Tests start-up, data installation and the data update of the main tabbed activity. A local
 * UpdateServer is started on a free port and reached through the http.proxyHost and http.proxyPort
 * system properties, so the app's HTTP requests go to it. Work on background threads is awaited
 * with settle, which alternately sleeps and drains the main looper. The static start and settle
 * helpers are shared by the other test classes in this package.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import it.evvobex.piulibripiuliberi.PiuLibri;
import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class PiuLibriActivityTest {
	/**
	 * Set only by serve and still null in tests that never start a server, which the teardown
	 * checks.
	 */
	private UpdateServer server;

	@After
	public void stopServer() {
		// Clearing the proxy properties keeps later tests from routing requests to a stopped
		// server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) server.stop();
	}

	static PiuLibriActivity start() {
		return Robolectric.buildActivity(PiuLibriActivity.class).setup().get();
	}

	/**
	 * Polls at most 300 times with 10 ms sleeps, about three seconds, and returns silently if the
	 * condition never holds, so callers must assert afterwards. A supplier that is always false
	 * just waits the full period.
	 */
	public static void settle(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void serve(File dataPackage, String version) throws Exception {
		// Port 0 lets the server pick a free port; start returns the one actually bound, which
		// becomes the proxy port.
		server = new UpdateServer(0, dataPackage, version);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start()));
	}

	/**
	 * Returns the latest dialog only while it is showing, so a dismissed dialog counts as none.
	 */
	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	@Test
	public void startInstallsTheDataAndShowsTheTabs() throws Exception {
		PiuLibriActivity activity = start();
		// Tab 2 is awaited before the file checks below, since they assume the installation has
		// completed.
		settle(() -> activity.getTabWidget().getChildTabViewAt(2).isEnabled());
		File files = activity.getFilesDir();
		assertTrue(new File(files, "piulibri.db").exists());
		assertTrue(new File(files, "planimetria_PT@2x.png").exists());
		assertTrue(new File(files, "planimetria_1P@2x.png").exists());
		assertEquals(5, activity.getTabWidget().getTabCount());
		assertTrue(activity.getTabWidget().getChildTabViewAt(1).isEnabled());
		assertTrue(activity.getTabWidget().getChildTabViewAt(2).isEnabled());
		assertTrue(activity.getLocalActivityManager().getActivity("Home") instanceof HomeActivity);
		activity.hideActionBar();
		assertFalse(activity.getActionBar().isShowing());
		activity.showActionBar();
		// Showing the action bar completes later, so the test waits instead of asserting at once.
		settle(() -> activity.getActionBar().isShowing());
		assertTrue(activity.getActionBar().isShowing());
	}

	@Test
	public void onlyANewVersionCodeReplacesTheDatabase() throws Exception {
		File db = new File(start().getFilesDir(), "piulibri.db");
		// Backdating the file makes a rewrite visible: a second start with the same version code
		// leaves the time at 1000, while raising the package version code to 56 makes start copy
		// the database again.
		db.setLastModified(1000);
		start();
		assertEquals(1000, db.lastModified());

		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 56;
		start();
		assertTrue(db.lastModified() > 1000);
	}

	@Test
	public void updatesFromTheServerAndRestartsOnTheNewData() throws Exception {
		PiuLibri app = (PiuLibri) RuntimeEnvironment.getApplication();
		app.init();
		File db = new File(app.getCacheDir(), "piulibri.db");
		// The update package is the bundled database with server_date set to the version the
		// server announces and one catalogue entry renamed, zipped as a single piulibri.db entry.
		Files.copy(app.getFileStreamPath("piulibri.db").toPath(), db.toPath());
		SQLiteDatabase edit = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		edit.execSQL("UPDATE info_tbl SET server_date = ?", new Object[] { "2021-11-27" });
		edit.execSQL("UPDATE catalogo_tbl SET catalogo_denominazione = ? WHERE catalogo_id = 1", new Object[] { "Nuova Alba" });
		edit.close();
		File zip = new File(app.getCacheDir(), "data.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("piulibri.db"));
			out.write(Files.readAllBytes(db.toPath()));
		}
		serve(zip, "2021-11-27");

		start();
		settle(() -> shownDialog() != null);
		((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(() -> "Database aggiornato".equals(ShadowToast.getTextOfLatestToast()));

		Intent restart = shadowOf(app).getNextStartedActivity();
		assertEquals(PiuLibriActivity.class.getName(), restart.getComponent().getClassName());
		// Building the restarted activity reloads the data, so the version and the renamed
		// exhibitor are read from the downloaded database.
		Robolectric.buildActivity(PiuLibriActivity.class, restart).setup();
		assertEquals("2021-11-27", app.getPiuLibriDb().getPiuLibriDbMain().getDatabaseVersion());
		assertEquals(1, app.getPiuLibriDb().getPiuLibriDbMain().getEspositori(null, "Nuova Alba").length);
	}

	@Test
	public void theAlarmRunsTheCheckAndTheSameVersionIsNotOffered() throws Exception {
		File dataPackage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unused.zip");
		serve(dataPackage, "2021-11-20");
		PiuLibriActivity activity = start();
		// Waiting the full settle period shows that no update dialog appears for this served
		// version.
		settle(() -> false);
		assertEquals(null, shownDialog());

		server.stop();
		serve(dataPackage, "2021-11-27");
		// Sending the pending intent of the next scheduled alarm reruns the check, which now sees
		// another version and offers it.
		shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send();
		settle(() -> shownDialog() != null);
		assertTrue(shownDialog() instanceof AlertDialog);
	}
}
