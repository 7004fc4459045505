package it.evvobex.piulibripiuliberi.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** The host's part: TabActivity runs as it is, in place of Robolectric's default shadow. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivityGroup {
}
