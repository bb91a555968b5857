/*
 * Hosts the interactive tutorial list. onCreate sets the layout and passes a new
 * InteractiveTutorialActivityFragment to transFragment, and that fragment does the list work. The
 * TASK_ID constants are task ids; the fragment's lock check treats TASK_ID_FAMILIAR as the first
 * task, which is always open.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;

public class InteractiveTutorialActivity extends SwipeBackActivityBase
{
    public final static int TASK_ID_INIT = 0;

    public final static int TASK_ID_FAMILIAR = 1;

    public final static int TASK_ID_PREPARE = 2;

    public final static int TASK_ID_CONNECTION = 3;

    public final static int TASK_ID_TAKE_OFF_LAND = 4;

    public final static int TASK_ID_DIRECTION = 5;

    public final static int TASK_ID_CAPTURE = 6;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_tutorial);
        ButterKnife.bind(this);

        transFragment(InteractiveTutorialActivityFragment.newInstance());
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onPause()
    {
        super.onPause();
    }
}
