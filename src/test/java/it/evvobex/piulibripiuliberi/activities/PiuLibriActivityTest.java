package it.evvobex.piulibripiuliberi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PiuLibriActivityTest {

	@Test
	public void startInstallsTheDataAndShowsTheTabs() {
		PiuLibriActivity activity = Robolectric.buildActivity(PiuLibriActivity.class).setup().get();
		File files = activity.getFilesDir();
		assertTrue(new File(files, "piulibri.db").exists());
		assertTrue(new File(files, "planimetria_PT@2x.png").exists());
		assertTrue(new File(files, "planimetria_1P@2x.png").exists());
		assertEquals(5, activity.getTabWidget().getTabCount());
		assertTrue(activity.getLocalActivityManager().getActivity("Home") instanceof HomeActivity);
	}
}
