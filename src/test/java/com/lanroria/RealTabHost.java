package com.lanroria;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows put the tab indicators into the TabHost instead of its
 * TabWidget; these empty shadows take their place, so the platform's TabHost runs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/**
	 * TabSpec gets an empty shadow too, so its platform code runs unchanged.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
