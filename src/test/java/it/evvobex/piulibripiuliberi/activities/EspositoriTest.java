/*
 * Drives the exhibitor screens through Robolectric. The first test opens the exhibitor tab hosted
 * by the main activity, narrows its list by keyword and by category spinner, and checks the intent
 * a row click starts. The second builds the detail activity straight from an ActivityFactory
 * intent, then exercises the favourite star, the options-menu toggle, both share paths and the map
 * button. Both start from PiuLibriActivityTest.start, which installs the bundled database, so
 * every count and name below comes from that data.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.db.Espositore;

@RunWith(RobolectricTestRunner.class)
public class EspositoriTest {

	@Test
	public void theTabListsNarrowsAndOpensTheDetail() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		// Tab index 1 hosts the activity registered as "Espositori"; switching to it first lets
		// the local activity manager return the created activity.
		main.getTabHost().setCurrentTab(1);
		GenericListActivity tab = (GenericListActivity) main.getLocalActivityManager().getActivity("Espositori");
		ListView list = tab.findViewById(R.id.lista);
		assertEquals(4, list.getAdapter().getCount());

		EditText keyword = tab.findViewById(R.id.keyword);
		// Keyword filtering takes effect without idling the looper, so counts are asserted at
		// once; the empty string then restores the full list of four before the spinner is used.
		keyword.setText("Bussola");
		assertEquals(1, list.getAdapter().getCount());
		keyword.setText("nessuno");
		assertEquals(0, list.getAdapter().getCount());
		keyword.setText("");
		Spinner categorie = tab.findViewById(R.id.filtro);
		categorie.setSelection(4); // Tutte, Narrativa, Poesia, Ragazzi, Saggistica
		// Spinner selection callbacks are posted to the main looper, so the adapter count only
		// changes after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());

		// The click passes a null view and id 0; the assertions depend only on position 1 of the
		// list narrowed to the fifth spinner entry.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(tab).getNextStartedActivity();
		assertEquals(EspositoreDettaglioActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Libreria del Porto", ((Espositore) detail.getSerializableExtra("piulibri.espositore")).getDenominazione());
	}

	@Test
	public void theDetailTogglesTheFavouriteSharesAndOpensTheMap() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		PiuLibri app = (PiuLibri) main.getApplication();
		Espositore espositore = app.getPiuLibriDb().getPiuLibriDbMain().getEspositori(null, "Porto")[0];
		EspositoreDettaglioActivity detail = Robolectric.buildActivity(EspositoreDettaglioActivity.class,
				ActivityFactory.getEspositoreDettaglio(main, espositore)).setup().get();
		assertEquals("Libreria del Porto", ((TextView) detail.findViewById(R.id.espositore_nome)).getText().toString());
		assertEquals("L", ((TextView) detail.findViewById(R.id.espositore_sala_lettera)).getText().toString());
		assertEquals("21", ((TextView) detail.findViewById(R.id.espositore_sala_numero)).getText().toString());

		detail.findViewById(R.id.star_preferito).performClick();
		assertTrue(app.isPreferito(espositore));
		RoboMenu menu = new RoboMenu(detail);
		detail.onPrepareOptionsMenu(menu);
		// The star click added the favourite, and menu item 2 on the prepared menu removes it
		// again, so both act on the same application state.
		detail.onOptionsItemSelected(menu.findItem(2));
		assertFalse(app.isPreferito(espositore));

		shadowOf(detail).clickMenuItem(R.id.share);
		String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// With the storage permission denied, sharing falls back to a plain-text intent whose text
		// joins the name with the stand letter and number shown above.
		detail.onRequestPermissionsResult(2241, permission, new int[] { PackageManager.PERMISSION_DENIED });
		Intent text = shadowOf(detail).getNextStartedActivity();
		assertEquals("text/plain", text.getType());
		assertEquals("#BookFair2018 Vi aspetto da Libreria del Porto, stand L - 21", text.getStringExtra(Intent.EXTRA_TEXT));

		// Once the permission is granted, the image intent is carried inside the started intent's
		// EXTRA_INTENT, so it is unwrapped before its type is checked.
		shadowOf(app).grantPermissions(permission);
		shadowOf(detail).clickMenuItem(R.id.share);
		Intent image = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", image.getType());
		assertTrue(image.getStringExtra(Intent.EXTRA_TEXT).contains("Libreria del Porto"));

		detail.findViewById(R.id.layout_pulsante_mappa).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MappaActivity.class.getName(), map.getComponent().getClassName());
		// The map receives a coordinate whose position joins letter and number as "L - 21".
		assertEquals("L - 21", ((Coordinata) map.getSerializableExtra("piulibri.coordinata")).getPos());
	}
}
