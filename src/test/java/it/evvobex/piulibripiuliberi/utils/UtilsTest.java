/*
 * Exercises the utils helpers under Robolectric with real inputs: a crafted zip, a view tree,
 * configured screen qualifiers, a local HTTP server and a throwaway activity. Each test checks
 * only observable results, such as files on disk, typefaces, returned constants, listener values
 * and started intents.
 */
package it.evvobex.piulibripiuliberi.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import it.evvobex.piulibripiuliberi.ApplicationDisabledDialog;
import it.evvobex.piulibripiuliberi.activities.PiuLibriActivityTest;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void theUnzipperSkipsAnEntryOutsideItsFolder() throws Exception {
		// The out folder is not created beforehand, so the unzipper has to create out/sub itself.
		// Its parent, the cache dir, is where a ../ entry would land.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out");
		File zip = new File(dir.getParentFile(), "p.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// This entry has no body. Resolved against out/, it points at the cache dir itself,
			// which is what the final assertion checks.
			out.putNextEntry(new ZipEntry("../evil.txt"));
			out.putNextEntry(new ZipEntry("sub/ok.txt"));
			out.write('x');
		}
		new MetaUnzipper(zip.getPath(), dir.getPath() + "/").unzip();
		assertTrue(new File(dir, "sub/ok.txt").exists());
		assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
	}

	@Test
	public void fontStylerStylesEachViewOnceAndRecurses() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout outer = new LinearLayout(activity), inner = new LinearLayout(activity);
		TextView text = new TextView(activity);
		Button button = new Button(activity);
		inner.addView(button);
		outer.addView(text);
		outer.addView(inner);
		// The button sits inside the nested layout, so its bold face shows that the styler
		// descends into child groups.
		FontStyler.styleAll(activity, outer, FontStyler.STYLE_BOLD);
		assertSame(Typefaces.get(activity, "rcb"), text.getTypeface());
		assertSame(Typefaces.get(activity, "rcb"), button.getTypeface());
		// A second, default styling call leaves the bold face in place, which shows that an
		// already styled view is skipped.
		FontStyler.style(activity, text);
		assertSame(Typefaces.get(activity, "rcb"), text.getTypeface());
	}

	/**
	 * 1280 by 800 dp is wider than tall, so the display counts as landscape, and it is large
	 * enough for the 10-inch class.
	 */
	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void aLargeLandscapeDisplayIsATenInchTablet() {
		assertEquals(MetaDisplaySizeCalculator.TABLET10_LANDSCAPE, MetaDisplaySizeCalculator.getDeviceDimensionAndRotation(RuntimeEnvironment.getApplication()));
	}

	/**
	 * 600 by 960 dp at xhdpi is 1200 by 1920 pixels. Expecting the 7-inch portrait class shows
	 * that the calculator works in dp, not in pixels.
	 */
	@Test
	@Config(qualifiers = "w600dp-h960dp-xhdpi")
	public void sizesAreCountedInDp() {
		assertEquals(MetaDisplaySizeCalculator.TABLET7_PORTRAIT, MetaDisplaySizeCalculator.getDeviceDimensionAndRotation(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void theGraphDownloaderHandsOnTheIdOrNull() throws Exception {
		// Port 0 lets the OS pick a free port, which each request reads back from the server
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// /page returns an id, /noid returns a body without one, and /missing returns that
			// same body with a 404. The last two cover a missing field and an HTTP error.
			byte[] body = (path.equals("/page") ? "{\"id\":\"4242\"}" : "{\"name\":\"x\"}").getBytes();
			exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		ArrayList<String> ids = new ArrayList<>();
		for (String path : new String[] { "/page", "/noid", "/missing" }) {
			FacebookGraphDownloader downloader = new FacebookGraphDownloader();
			downloader.setOnFacebookGraphInfoRetrievedListener(ids::add);
			downloader.execute("http://127.0.0.1:" + server.getAddress().getPort() + path);
			// Waiting until the list grows before the next request keeps the results in request
			// order, so the final list lines up with the paths.
			int size = ids.size();
			PiuLibriActivityTest.settle(() -> ids.size() > size);
		}
		server.stop(0);
		assertEquals("[4242, null, null]", ids.toString());
	}

	@Test
	public void theSmallCallsWork() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		assertTrue(ExternalAppDependencyVerify.isInstalled(activity, activity.getPackageName()));
		assertFalse(ExternalAppDependencyVerify.isInstalled(activity, "org.example.absent"));

		ApplicationDisabledDialog dialog = new ApplicationDisabledDialog(activity);
		dialog.show();
		assertEquals("Applicazione disattivata", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper runs any work the click queued before the test checks that the
		// dialog closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());

		new SocialUtils(activity).authorizedShareBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// The started intent carries the share intent in EXTRA_INTENT, as a chooser does.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", share.getType());
		// The bitmap share sends only the image stream as a JPEG, with no text.
		assertNull(share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
