/*
 * Opens the floor-plan activity with and without a coordinate. With one, it shows only that
 * stand's floor, hides the floor switch, and draws a marker into the rotated plan bitmap; a floor
 * it does not know makes it finish. Without one, the switch button toggles between the two floors
 * and updates both the title and its own label. NATIVE graphics mode is needed so bitmap pixels
 * hold real drawn values.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MappaActivityTest {

	/**
	 * Runs the full lifecycle on the intent ActivityFactory builds; a null coordinate gives the
	 * free-browsing mode.
	 */
	private static MappaActivity open(PiuLibriActivity main, Coordinata coordinata) {
		return Robolectric.buildActivity(MappaActivity.class, ActivityFactory.getMappa(main, coordinata)).setup().get();
	}

	@Test
	public void aCoordinateShowsItsFloorWithTheMarker() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		Coordinata stand = ((PiuLibri) main.getApplication()).getPiuLibriDb().getPiuLibriDbMain().getCoordinata("C03");
		MappaActivity map = open(main, stand);
		assertEquals("Primo piano [C03]", map.getTitle().toString());
		assertEquals(View.GONE, map.findViewById(R.id.switch_floor).getVisibility());
		Bitmap plan = ((FastBitmapDrawable) ((ImageViewTouch) map.findViewById(R.id.imgzoom)).getDrawable()).getBitmap();
		// The 600x400 plan turns by 90 degrees: x,y = 450,120 lands at 400-1-120,450
		assertEquals(0xFFD50000, plan.getPixel(279, 450));
		// A corner pixel far from the marker keeps the plan's own colour, so the marker stays
		// local to the stand.
		assertEquals(0xFFCFE3F5, plan.getPixel(20, 20));

		// The same coordinate, changed to a floor the map does not know, makes the new activity
		// finish at once.
		stand.setPiano("Mezzanino");
		assertTrue(open(main, stand).isFinishing());
	}

	@Test
	public void withoutACoordinateTheButtonSwitchesFloors() {
		MappaActivity map = open(PiuLibriActivityTest.start(), null);
		Button button = map.findViewById(R.id.switch_floor);
		assertEquals("Piano terra", map.getTitle().toString());
		assertEquals(View.VISIBLE, button.getVisibility());
		// Each click swaps the floors: the title names the current floor and the button offers the
		// other one.
		button.performClick();
		assertEquals("Primo piano", map.getTitle().toString());
		assertEquals("Piano terra", button.getText().toString());
		button.performClick();
		assertEquals("Piano terra", map.getTitle().toString());
		assertEquals("Primo piano", button.getText().toString());
	}
}
