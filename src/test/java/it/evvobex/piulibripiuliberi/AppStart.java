/*
 * Drives the app under Robolectric. It can start a local update server and route HTTP through it,
 * launches PiuLibriActivity, then runs the steps of the steps property one by one. A deque of
 * ActivityControllers stands for the back stack: follow() pushes the activities the app starts and
 * drops the finished ones. After each step, report() prints the top screen's title, tabs, visible
 * texts, dialog and new toast, and shot() saves PNG screenshots under target.
 */
package it.evvobex.piulibripiuliberi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import it.evvobex.piulibripiuliberi.activities.PiuLibriActivity;
import updateserver.UpdateServer;

/**
 * The app's start in Robolectric, as a device would run it: not a test (no assertions, not in the
 * default run). The README says what it does and which steps -Dsteps takes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	/**
	 * push adds to the front, so peek() returns the screen on display.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	/**
	 * Kept so each toast is printed only once, in the first report after it appears.
	 */
	private Toast lastToast;

	@Test
	public void start() throws Exception {
		// Runs unless update.server is "off"; the package file and the version have defaults when
		// their properties are absent.
		if (!"off".equals(System.getProperty("update.server"))) {
			int port = new UpdateServer(0, new File(System.getProperty("update.package", "src/main/assets/piulibri.png")),
					System.getProperty("update.version", "2021-11-20")).start();
			// Standard JVM proxy properties: the app's plain HTTP requests go to the local server
			// on the port that start() returned.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
		screens.push(Robolectric.buildActivity(PiuLibriActivity.class).setup());
		// Lets the launch settle with five seconds of main looper time; see waitFor().
		waitFor(5);
		report("start");
		shot("start");
		// Steps are separated by semicolons, for example -Dsteps="tab 2;type libri;back"; blank
		// pieces, as from an empty property, are skipped.
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.isBlank()) continue;
			run(step.trim());
			// Called both before and after the wait, so screens opened by the step itself and
			// screens opened by work it posted are both picked up.
			follow();
			waitFor(2);
			follow();
			report(step.trim());
		}
	}

	private Activity top() {
		return screens.peek().get();
	}

	private void run(String step) throws Exception {
		// The first word picks the action and the trimmed rest is its argument: "tap Sala Rossa"
		// gives verb "tap" and arg "Sala Rossa".
		String verb = step.split(" ")[0];
		String arg = step.substring(verb.length()).trim();
		Activity top = top();
		switch (verb) {
		case "tab": ((TabActivity) top).getTabHost().setCurrentTab(Integer.parseInt(arg)); break;
		case "type": ((EditText) find(top.getWindow().getDecorView(), EditText.class, null)).setText(arg); break;
		case "pick":
			Spinner spinner = (Spinner) find(top.getWindow().getDecorView(), Spinner.class, null);
			// Compares each entry's text; with no break, the last matching entry is the one left
			// selected.
			for (int i = 0; i < spinner.getCount(); i++) if (arg.equals(String.valueOf(spinner.getItemAtPosition(i)))) spinner.setSelection(i);
			break;
		case "tap": click(find(top.getWindow().getDecorView(), TextView.class, arg)); break;
		case "id": click(top.findViewById(top.getResources().getIdentifier(arg, "id", top.getPackageName()))); break;
		case "menu":
			// Builds the menu afresh through the activity's own create and prepare callbacks, as
			// the framework would, then selects the first item whose title equals arg.
			RoboMenu menu = new RoboMenu(top);
			top.onCreateOptionsMenu(menu);
			top.onPrepareOptionsMenu(menu);
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (arg.equals(String.valueOf(item.getTitle()))) { top.onOptionsItemSelected(item); break; }
			}
			break;
		case "back":
			// Sends a full key press, down then up, so the activity's back handling runs.
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "accept": ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); break;
		case "grant": case "deny":
			// Answers the activity's last permission request. Granting also records the
			// permission, so later checkSelfPermission() calls pass. Only one result is sent.
			ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
			if (verb.equals("grant")) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
					new int[] { verb.equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
			break;
		case "alarm": shadowOf((AlarmManager) top.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation.send(); break;
		case "shot": shot(arg); break;
		case "restart":
			while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
			screens.push(Robolectric.buildActivity(PiuLibriActivity.class).setup());
			break;
		default: System.out.println("unknown step " + step);
		}
	}

	/** Starts the app's activities that were asked for, shows other intents, drops finished screens. */
	private void follow() throws Exception {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// Explicit intents for this package become real screens; implicit ones, such as
			// sharing or opening a link, have no component and are only printed.
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(top().getPackageName())) {
				screens.peek().pause().stop();
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screens.push(Robolectric.buildActivity(type, next).setup());
			} else {
				System.out.println("intent sent: " + next + " extras " + (next.getExtras() == null ? "{}" : next.getExtras()));
			}
		}
		boolean revealed = false;
		// Loops over a copy so finished screens can be removed from the deque inside the loop.
		for (ActivityController<? extends Activity> screen : screens.toArray(new ActivityController[0])) {
			if (screen.get().isFinishing()) {
				revealed |= screen == screens.peek();
				screens.remove(screen);
				screen.pause().stop().destroy();
			}
		}
		// The screen below comes back to the foreground only when the top one finished.
		if (revealed && !screens.isEmpty()) screens.peek().restart().resume();
	}

	private void waitFor(int seconds) throws InterruptedException {
		// Each tick sleeps 10 ms of real time, which lets background threads run, then advances
		// the main looper by 100 ms; n seconds is n*10 ticks.
		for (int i = 0; i < seconds * 10; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	private View find(View view, Class<?> type, String text) {
		if (!view.isShown()) return null;
		// A null text matches any view of the type; with a text, the type must be TextView or a
		// subclass for the cast to hold.
		if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().contains(text))) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** A list row gets an item click, anything else the click of its first clickable ancestor. */
	private void click(View view) {
		// Walks up the parents; if neither a list row nor a clickable view is found, nothing
		// happens.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
	}

	private void report(String step) {
		if (screens.isEmpty()) {
			System.out.println("== " + step + ": the app is closed");
			return;
		}
		Activity top = top();
		System.out.println("== " + step + ": " + top.getClass().getSimpleName() + " «"
				+ (top.getActionBar() != null ? top.getActionBar().getTitle() : top.getTitle()) + "»");
		if (top instanceof TabActivity) {
			TabHost host = ((TabActivity) top).getTabHost();
			// TabHost keeps its specs in a private field, read here by reflection; the current tab
			// is shown in brackets and a disabled one is marked off.
			List<TabHost.TabSpec> tabs = ReflectionHelpers.getField(host, "mTabSpecs");
			System.out.print("tabs:");
			for (int i = 0; i < tabs.size(); i++) {
				String tab = tabs.get(i).getTag() + (host.getTabWidget().getChildTabViewAt(i).isEnabled() ? "" : " (off)");
				System.out.print(i == host.getCurrentTab() ? " [" + tab + "]" : " " + tab);
			}
			System.out.println();
		}
		print(top.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != lastToast) {
			// A toast with its own view gets a fixed label instead of its text.
			System.out.println("toast: " + (toast.getView() != null ? "(favourite added)" : ShadowToast.getTextOfLatestToast()));
		}
		lastToast = toast;
	}

	private void print(View view, String indent) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Prints each visible non-empty text on its own line, all at the same indent, with
			// line breaks shown as " / ".
			System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
		}
	}

	private void shot(String name) throws Exception {
		View decor = top().getWindow().getDecorView();
		// The bitmap takes the decor view's current size; the view tree draws itself onto it, and
		// it is then saved as a PNG at full quality.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
