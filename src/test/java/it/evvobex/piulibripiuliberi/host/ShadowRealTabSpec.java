package it.evvobex.piulibripiuliberi.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The host's part: TabHost.TabSpec runs as it is, in place of Robolectric's default shadow. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
