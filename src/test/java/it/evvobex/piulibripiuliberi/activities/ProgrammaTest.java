/*
 * Covers the programme screens: the tab's list of days, the events of one day narrowed by type
 * spinner and keyword, the event detail with favourite, calendar and map actions, and two static
 * helpers, EventoLayoutCompiler.setEvento and ActivityFactory.sendCalendarEvent. The accent colour
 * passed by the caller travels through the intents and ends up as the text colour of row and
 * detail titles.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.EventoLayoutCompiler;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.db.Evento;
import it.evvobex.piulibripiuliberi.db.PiuLibriDbMain;

@RunWith(RobolectricTestRunner.class)
public class ProgrammaTest {

	@Test
	public void theTabListsTheDaysAndTheOffSiteEvents() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		main.getTabHost().setCurrentTab(2);
		MainDateActivity tab = (MainDateActivity) main.getLocalActivityManager().getActivity("Programma");
		ListView days = tab.getListView();
		// Three rows: the two fair days, then one entry for the off-site events.
		assertEquals(3, days.getAdapter().getCount());
		assertEquals("sabato 4 dicembre", days.getAdapter().getItem(0));
		assertEquals("Più Libri Più Luoghi", days.getAdapter().getItem(2));

		// Clicking the off-site row starts EventiActivity with the off-site flag set, every
		// off-site day, and the red accent colour.
		days.performItemClick(null, 2, 2);
		Intent eventi = shadowOf(tab).getNextStartedActivity();
		assertEquals(EventiActivity.class.getName(), eventi.getComponent().getClassName());
		assertTrue(eventi.getBooleanExtra("piulibri.soloextrafiera", false));
		PiuLibriDbMain db = ((PiuLibri) tab.getApplication()).getPiuLibriDb().getPiuLibriDbMain();
		assertArrayEquals(db.getGiornateEventiEsterni(), (Date[]) eventi.getSerializableExtra("piulibri.data"));
		assertEquals(ContextCompat.getColor(tab, R.color.red_accent), eventi.getIntExtra("piulibri.accent_color", 0));
	}

	@Test
	public void theEventsOfADayNarrowAndOpenInTheirColour() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		Date day = ((PiuLibri) main.getApplication()).getPiuLibriDb().getPiuLibriDbMain().getGiornateFiera()[0];
		// Listing only the first fair day with blue as accent gives three events whose rows take
		// that colour.
		EventiActivity eventi = Robolectric.buildActivity(EventiActivity.class,
				ActivityFactory.getEventiIntent(main, new Date[] { day }, false, Color.BLUE)).setup().get();
		ListView list = eventi.findViewById(R.id.lista);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10.00", ((TextView) row.findViewById(R.id.evento_orario)).getText().toString());
		assertEquals(Color.BLUE, ((TextView) row.findViewById(R.id.evento_titolo)).getCurrentTextColor());

		((Spinner) eventi.findViewById(R.id.filtro)).setSelection(1); // Incontri
		// Spinner callbacks are posted, so the count changes only after idling; spinner entry 1
		// leaves one event.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		((Spinner) eventi.findViewById(R.id.filtro)).setSelection(0);
		// Resetting the spinner to 0 first keeps the type filter from combining with the keyword.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) eventi.findViewById(R.id.keyword)).setText("albo");
		assertEquals(1, list.getAdapter().getCount());

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(eventi).getNextStartedActivity();
		assertEquals("Laboratorio di illustrazione", ((Evento) detail.getSerializableExtra("piulibri.evento")).getEvento_titolo());
		// The detail intent carries the accent under "piulibri.accentColor", a different key from
		// the list intent's "piulibri.accent_color".
		assertEquals(Color.BLUE, detail.getIntExtra("piulibri.accentColor", 0));
	}

	@Test
	public void theDetailShowsTheEventAndItsActions() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		PiuLibri app = (PiuLibri) main.getApplication();
		Evento evento = app.getPiuLibriDb().getPiuLibriDbMain().getEventi(null, null, "autore", false)[0];
		EventoDettaglioActivity detail = Robolectric.buildActivity(EventoDettaglioActivity.class,
				ActivityFactory.getEventoDettaglioIntent(main, evento, Color.BLUE)).setup().get();
		TextView titolo = detail.findViewById(R.id.evento_titolo);
		assertEquals("Incontro con l'autore", titolo.getText().toString());
		assertEquals(Color.BLUE, titolo.getCurrentTextColor());
		assertEquals("Sala Caffè", ((TextView) detail.findViewById(R.id.evento_sala)).getText().toString());
		assertEquals("Un romanzo raccontato da chi lo ha scritto.",
				((TextView) detail.findViewById(R.id.evento_descrizione)).getText().toString().trim());

		detail.findViewById(R.id.star_preferito).performClick();
		assertTrue(app.isPreferito(evento));

		// Menu item 3 starts an intent whose "title" extra is the event's title.
		shadowOf(detail).clickMenuItem(3);
		Intent calendar = shadowOf(detail).getNextStartedActivity();
		assertEquals("Incontro con l'autore", calendar.getStringExtra("title"));
		shadowOf(detail).clickMenuItem(R.id.show_map);
		Intent map = shadowOf(detail).getNextStartedActivity();
		// The map coordinate has lost the accent of "Sala Caffè", matching the accent-free lookup
		// tested in PiuLibriDbMainTest.
		assertEquals("Sala Caffe", ((Coordinata) map.getSerializableExtra("piulibri.coordinata")).getPos());

		// The overload without a colour falls back to the red accent.
		EventoDettaglioActivity fromFavourites = Robolectric.buildActivity(EventoDettaglioActivity.class,
				ActivityFactory.getEventoDettaglioIntent(main, evento)).setup().get();
		assertEquals(ContextCompat.getColor(main, R.color.red_accent),
				((TextView) fromFavourites.findViewById(R.id.evento_titolo)).getCurrentTextColor());
	}

	@Test
	public void theRowBlanksABadDateAndCutsALongDescription() {
		View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.list_view_generic_item, null);
		Evento evento = new Evento();
		evento.setEvento_data("--");
		evento.setEvento_titolo("Titolo");
		// A 450-character description is cut to its first 300 characters plus "...". The date "--"
		// leaves the day empty, while the title is still filled in.
		evento.setEvento_descrizioneLista("x".repeat(450));
		EventoLayoutCompiler.setEvento(row, evento, null, null, false, 0);
		assertEquals("", ((TextView) row.findViewById(R.id.evento_giorno)).getText().toString());
		assertEquals("x".repeat(300) + "...", ((TextView) row.findViewById(R.id.evento_descrizione)).getText().toString());
		assertEquals("Titolo", ((TextView) row.findViewById(R.id.evento_titolo)).getText().toString());
	}

	@Test
	public void theCalendarEventBeginsAtTheEventsDayAndTime() {
		Evento evento = new Evento();
		evento.setEvento_data("2021-12-04");
		evento.setEvento_descrizione("<p>Testo</p>");
		Calendar begin = Calendar.getInstance();
		// "21" has no minutes and "15.30" has both; each must keep the event's day and month, and
		// the description loses its HTML markup. After the loop, begin holds the "15.30" result,
		// so hour and minute are checked for that one only.
		for (String ora : new String[] { "21", "15.30" }) {
			evento.setEvento_ora(ora);
			Intent intent = ActivityFactory.sendCalendarEvent(evento);
			begin.setTimeInMillis(intent.getLongExtra("beginTime", 0));
			assertEquals(4, begin.get(Calendar.DAY_OF_MONTH));
			assertEquals(Calendar.DECEMBER, begin.get(Calendar.MONTH));
			assertEquals("Testo", intent.getStringExtra("description"));
		}
		assertEquals(15, begin.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, begin.get(Calendar.MINUTE));
	}
}
