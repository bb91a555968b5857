package com.dravenor.kudroneThieye.activity.loginRegister;

import android.os.Bundle;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.loginRegister.slidingIntroductionPages.CustomTutorialSupportFragment;
import com.dravenor.kudroneThieye.activity.main.MainLomoActivity;
import com.dravenor.kudroneThieye.base.FragmentActivityBaseSimple;

/**
 * The launcher: the guide pages on the first start; once they have been seen, the main screen at
 * once.
 */
public class IntroductionPagesActivity extends FragmentActivityBaseSimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainApp.getHaveSeenIntroductionPages()) {
            startActivity(MainLomoActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_introduction_pages);
        transFragment(new CustomTutorialSupportFragment());
    }
}
