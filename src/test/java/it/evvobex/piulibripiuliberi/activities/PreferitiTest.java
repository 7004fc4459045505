/*
 * Checks the favourites tab. Exhibitors and events added through the application appear on two
 * fragment pages; events are ordered by day and time, and a removal shows after a tab switch. A
 * freshly attached application instance must report the same favourites after init. A second test
 * adds events with an hour that does not parse and checks that all of them are still listed.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.db.Evento;
import it.evvobex.piulibripiuliberi.db.PiuLibriDbMain;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

@RunWith(RobolectricTestRunner.class)
public class PreferitiTest {

	/**
	 * Idles the looper so the fragments exist, then returns the list adapter of the page at index,
	 * 0 for exhibitors and 1 for events. It also asserts that the empty-state view is visible
	 * exactly when the adapter is empty.
	 */
	private static ListAdapter page(PiuLibriActivity main, int index) {
		shadowOf(Looper.getMainLooper()).idle();
		PreferitiActivity preferiti = (PreferitiActivity) main.getLocalActivityManager().getActivity("Preferiti");
		List<Fragment> pages = preferiti.getSupportFragmentManager().getFragments();
		View view = pages.get(index).getView();
		ListAdapter adapter = ((ListView) view.findViewById(R.id.preferiti_list_view)).getAdapter();
		assertEquals(adapter.getCount() == 0, view.findViewById(R.id.preferiti_vuoti).getVisibility() == View.VISIBLE);
		return adapter;
	}

	private static String title(ListAdapter adapter, int position) {
		return ((GenericListElement) adapter.getItem(position)).getTitle();
	}

	@Test
	public void favouritesAreListedAndLastAfterARestart() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		PiuLibri app = (PiuLibri) main.getApplication();
		PiuLibriDbMain db = app.getPiuLibriDb().getPiuLibriDbMain();
		app.addPreferito(db.getEspositori(null, "Bussola")[0]);
		// The searches pick one exhibitor and three events over two days, so the order on the
		// events page can be checked.
		app.addPreferito(db.getEventi(null, null, "Poesia", false)[0]);
		app.addPreferito(db.getEventi(null, null, "albo", false)[0]);
		app.addPreferito(db.getEventi(null, null, "catalogo", false)[0]);
		main.getTabHost().setCurrentTab(3);
		assertEquals(1, page(main, 0).getCount());
		ListAdapter eventi = page(main, 1);
		assertEquals("Laboratorio di illustrazione", title(eventi, 1)); // 4 dicembre, 15.30
		// "albo" was added before "catalogo", yet the 10.00 event comes first, so order follows
		// day and hour rather than insertion.
		assertEquals("Presentazione del catalogo", title(eventi, 0)); // 4 dicembre, 10.00
		assertEquals("Poesia a voce alta", title(eventi, 2)); // 5 dicembre

		app.removePreferito(db.getEventi(null, null, "catalogo", false)[0]);
		// Switching away and back refreshes the page, so the removed event disappears.
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(3);
		assertEquals(2, page(main, 1).getCount());

		PiuLibri restarted = new PiuLibri();
		// Attaching the base context by reflection and calling init sets up a second application
		// instance, which must still report the favourites stored before.
		ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
		restarted.init();
		assertArrayEquals(db.getEspositori(null, "Bussola"), restarted.getEspositoriPreferiti());
		assertTrue(restarted.isPreferito(restarted.getPiuLibriDb().getPiuLibriDbMain().getEventi(null, null, "albo", false)[0]));
		assertEquals(2, restarted.getEventiPreferiti().length);
	}

	@Test
	public void anHourThatDoesNotParseKeepsTheList() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		PiuLibri app = (PiuLibri) main.getApplication();
		// Ids come from the strings' hash codes so the three events are distinct; "--" is not a
		// valid hour, yet all three must be listed.
		for (String ora : new String[] { "12.00", "--", "9.30" }) {
			Evento evento = new Evento();
			evento.setEvento_id(ora.hashCode());
			evento.setEvento_data("2021-12-05");
			evento.setEvento_ora(ora);
			evento.setEvento_titolo(ora);
			app.addPreferito(evento);
		}
		main.getTabHost().setCurrentTab(3);
		assertEquals(3, page(main, 1).getCount());
	}
}
