package it.evvobex.piulibripiuliberi.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** The host's part: TabHost runs as it is, in place of Robolectric's default shadow. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
