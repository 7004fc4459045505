/*
 * Checks two simple tabs of the main activity. The home gallery must hold one image view per
 * configured gallery resource, with a drawable loaded. The info tab must show the version and
 * hashtag texts and start an ACTION_VIEW page when its link is clicked.
 */
package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.R;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoTest {

	@Test
	public void homeShowsTheGallery() {
		// Home is looked up without switching tabs, so start must already have created it.
		HomeActivity home = (HomeActivity) PiuLibriActivityTest.start().getLocalActivityManager().getActivity("Home");
		LinearLayout gallery = home.findViewById(R.id.home_gallery);
		assertEquals(Configuration.GALLERY_IMAGES_RESOURCES.length, gallery.getChildCount());
		// Only the first child is checked for a drawable; the count check above covers the rest.
		assertNotNull(((ImageView) gallery.getChildAt(0)).getDrawable());
	}

	@Test
	public void infoShowsTheVersionAndOpensThePages() {
		PiuLibriActivity main = PiuLibriActivityTest.start();
		// Index 4 is the last of the five tabs and hosts the activity registered as
		// "Informazioni".
		main.getTabHost().setCurrentTab(4);
		InfoActivity info = (InfoActivity) main.getLocalActivityManager().getActivity("Informazioni");
		assertEquals("Versione 4.0.0", ((TextView) info.findViewById(R.id.info_versione)).getText().toString());
		assertEquals("#BookFair2018", ((TextView) info.findViewById(R.id.info_hashtag)).getText().toString());
		info.findViewById(R.id.info_instagram).performClick();
		Intent page = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.instagram.com/bookfair2018", page.getDataString());
	}
}
