/*
 * Hosts one tutorial task card. onCreate turns off swipe-back, reads the list position sent by the
 * tutorial list, and adds InteractiveTutorialRecyclerViewCardActivityFragment for that position to
 * R.id.container under FRAGMENT_TUTORIAL_TAG. The tag lets onActivityResult find that fragment
 * again and forward results for request code TUTORIAL_RETURN_KEY; other request codes reach only
 * the superclass.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;

public class InteractiveTutorialRecyclerViewCardActivity extends SwipeBackActivityBase
{
    public final static String FRAGMENT_TUTORIAL_TAG = "tutorial_recycler_view_card_fragment";

    public final static String TUTORIAL_FINISH_ID = "tutorial_finish_return_id";

    public final static int TUTORIAL_RETURN_KEY = 10;

    public final static String TUTORIAL_RETURN_RESULT = "TRUE";

    public final static String TUTORIAL_RETURN = "fly_control_tutorial_return";

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_tutorial_recycler_view_card);
        ButterKnife.bind(this);
        // With swipe-back off, a sideways swipe cannot close the card screen.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        int position = getIntent().getIntExtra("position", 0);
        transFragmentWithId(InteractiveTutorialRecyclerViewCardActivityFragment.newInstance(position), R.id.container, FRAGMENT_TUTORIAL_TAG, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TUTORIAL_RETURN_KEY)
        {
            // The tag is the one used when the fragment was added; if no fragment is found, the
            // result is not forwarded.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TUTORIAL_TAG);
            if (fragment != null)
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
