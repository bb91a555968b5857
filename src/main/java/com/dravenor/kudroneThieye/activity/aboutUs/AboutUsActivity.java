/*
 * Hosts the About Us screen: after the base class's onCreate runs, it sets the layout and hands a
 * fresh AboutUsActivityFragment to the base class's transFragment.
 */
package com.dravenor.kudroneThieye.activity.aboutUs;

import android.os.Bundle;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;

public class AboutUsActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        transFragment(AboutUsActivityFragment.newInstance());
    }
}
