package com.soldevan.dalnolia.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost (and FragmentTabHost) run as on a device: Robolectric's own TabHost shadow keeps the
 * tab specs in a list and never puts their indicator views into the TabWidget, which the app's tab
 * screens read back (getChildAt). Use with @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    /** Its tab specs keep their indicators and contents as on a device too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
