package com.dravenor.kudroneThieye.activity.tutorial;

import com.dravenor.kudroneThieye.R;

/**
 * The mask layouts each tutorial task steps through on the flight screen, in order. Tasks not
 * named here need no flight screen.
 */
public class TutorialLayoutResConstant {
    private static final int[] TASK_IDS = {
            InteractiveTutorialActivity.TASK_ID_FAMILIAR,
            InteractiveTutorialActivity.TASK_ID_TAKE_OFF_LAND,
            InteractiveTutorialActivity.TASK_ID_DIRECTION,
            InteractiveTutorialActivity.TASK_ID_CAPTURE
    };

    private static final int[][] TASK_LAYOUTS = {
            {R.layout.mask_familiar_top_bar, R.layout.mask_familiar_sticks, R.layout.mask_familiar_camera},
            {R.layout.mask_task_take_off, R.layout.mask_task_land},
            {R.layout.mask_task_left_stick, R.layout.mask_task_right_stick},
            {R.layout.mask_task_photo, R.layout.mask_task_record}
    };

    /**
     * The task's first mask layout; 0 for a task that needs no flight screen.
     */
    public static int getFirstLayoutID(int taskId) {
        for (int i = 0; i < TASK_IDS.length; i++) {
            if (TASK_IDS[i] == taskId) {
                return TASK_LAYOUTS[i][0];
            }
        }
        return 0;
    }

    /**
     * The layout after this one in its task; 0 after the task's last layout.
     */
    public static int getNextLayoutID(int layoutID) {
        for (int[] layouts : TASK_LAYOUTS) {
            for (int i = 0; i < layouts.length - 1; i++) {
                if (layouts[i] == layoutID) {
                    return layouts[i + 1];
                }
            }
        }
        return 0;
    }
}
