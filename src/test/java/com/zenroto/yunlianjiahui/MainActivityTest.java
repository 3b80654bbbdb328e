package com.zenroto.yunlianjiahui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        return c.get();
    }

    static android.widget.ListView find(android.view.View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { android.widget.ListView r = find(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }

    @Test
    public void startShowsHomeTabWithStaffFromServer() {
        MainActivity a = launch();
        try { waitFor(() -> shown(a).contains("李阿姨")); } finally { System.out.println("SHOWN: " + shown(a)); android.widget.ListView lv = find(a.getWindow().getDecorView()); System.out.println("LV " + lv + " count=" + (lv==null?-1:lv.getCount()) + " children=" + (lv==null?-1:lv.getChildCount()) + " h=" + (lv==null?-1:lv.getHeight())+ " vis=" + (lv==null?-1:lv.isShown())); }
        System.out.println(shown(a));
    }
}
