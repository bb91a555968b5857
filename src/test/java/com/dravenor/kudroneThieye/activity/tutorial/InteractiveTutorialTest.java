/*
 * Robolectric tests for the interactive tutorial list and its task cards. The tutorial progress
 * lives in MyApplication as a Gson JSON string. storeWithUnfinished rewrites that string, and the
 * activities read it when they are created, refreshed or resumed. row forces a layout pass so that
 * a RecyclerView row can be read, and finished reads a row's finished badge. Together the tests
 * check that the list shows six tasks, refuses a task that comes after an unfinished one,
 * refreshes on a swipe, opens a card for a position, and that a card's result reaches the stored
 * list.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.flyControl.FlyControlActivity;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractiveTutorialTest {

    /**
     * Stores the default list with the tasks of these ids unfinished.
     */
    private static void storeWithUnfinished(int... ids) {
        // The stored string is the starting point, so any change made earlier in the same test is
        // kept and only the given ids are cleared.
        MyApplication app = MyApplication.getInstance();
        LocalTutorialListEntity list = new Gson().fromJson(app.getTutorialListString(), LocalTutorialListEntity.class);
        for (int id : ids) {
            // Ids are one-based and the list is zero-based. For example, id 2 clears index 1,
            // which is row position 1. An id outside 1..size throws IndexOutOfBoundsException.
            list.getTutorialList().get(id - 1).setIsFinished(0);
        }
        // The whole list is written back as one JSON string, because that string is the only thing
        // the activities read.
        app.setTutorialListString(new Gson().toJson(list));
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // a layout pass now, whenever the next frame would come
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // findViewHolderForAdapterPosition gives null for a position with no laid-out holder, so
        // this only works for rows the layout pass placed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean finished(View task) {
        // Only VISIBLE counts as finished; both INVISIBLE and GONE read as unfinished.
        return task.findViewById(R.id.tv_tutorial_finished).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsTheTasksLocksAfterAnUnfinishedOneAndRefreshes() throws Exception {
        // setup() drives the activity through create, start and resume, so the list is already
        // filled when the assertions run.
        Activity activity = Robolectric.buildActivity(InteractiveTutorialActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Learn Flight Control", ((TextView) row(activity, 0).findViewById(R.id.tv_tutorial_name)).getText().toString());

        // The stored list changes after the activity has read it, so only the refresh below can
        // make row 1 show task 2 as unfinished.
        storeWithUnfinished(2);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // fetches it and calls onRefresh() directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The check needs both conditions: row 1 re-read as unfinished, and the spinner already
        // stopped once onRefresh returns.
        assertTrue(!finished(row(activity, 1)) && !refresh.isRefreshing());

        // Row 2 is task id 3, which comes after the unfinished task 2. Tapping it must give the
        // "complete the previous one" toast and start nothing.
        row(activity, 2).performClick();
        assertEquals(activity.getString(R.string.mission_need_complete_pre), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Task 1 is still finished, so row 0 opens its card, and the card's position extra equals
        // the adapter position, here 0.
        row(activity, 0).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(InteractiveTutorialRecyclerViewCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(0, card.getIntExtra("position", -1));

        activity.findViewById(R.id.actionbar_back).performClick();
        // The back button in the action bar finishes the activity rather than navigating
        // elsewhere.
        assertTrue(activity.isFinishing());
        // ButterKnife's debouncing is static: let it re-enable clicks for later tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "ja")
    public void tasksShowInTheDeviceLanguage() {
        // The "ja" qualifier makes Robolectric load the Japanese resources, so the task names come
        // from the localized strings.
        Activity activity = Robolectric.buildActivity(InteractiveTutorialActivity.class).setup().get();
        assertEquals("離陸準備", ((TextView) row(activity, 1).findViewById(R.id.tv_tutorial_name)).getText().toString());
    }

    @Test
    public void aCardStartsItsTaskAndTheTrueResultIsSavedAndListed() {
        // Tasks 2 and 4 start unfinished. Task 4 sits at row and card position 3.
        storeWithUnfinished(2, 4);
        ActivityController<InteractiveTutorialActivity> list = Robolectric.buildActivity(InteractiveTutorialActivity.class).setup();
        assertTrue(!finished(row(list.get(), 3)));

        // A card needs only the "position" extra to pick its task; position 3 here is task id 4.
        Activity card = Robolectric.buildActivity(InteractiveTutorialRecyclerViewCardActivity.class,
                new Intent().putExtra("position", 3)).setup().get();
        card.findViewById(R.id.btn_tutorial_start).performClick();
        // Start launches the flight screen for a result and passes the take-off mask layout and
        // the serialized task entity. The id read back is 4, matching position 3.
        ShadowActivity.IntentForResult flight = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(FlyControlActivity.class.getName(), flight.intent.getComponent().getClassName());
        assertEquals(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN_KEY, flight.requestCode);
        assertEquals(R.layout.mask_task_take_off, flight.intent.getIntExtra("maskLayoutID", 0));
        assertEquals(4, ((LocalTutorialListEntity.TutorialListEntity) flight.intent.getSerializableExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY)).getId());

        // receiveResult delivers the result to the card's onActivityResult. The card takes the
        // string "TRUE" together with the finish id 4 as a completed task.
        shadowOf(card).receiveResult(flight.intent, Activity.RESULT_OK, new Intent()
                .putExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN, "TRUE")
                .putExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_FINISH_ID, 4));
        // The card's own container shows the finished badge as soon as the result arrives.
        assertTrue(finished(card.findViewById(R.id.container)));
        // A pause and resume makes the list re-read the stored string, which shows that the card
        // wrote the result back and did not just change its own view.
        list.pause().resume();
        assertTrue(finished(row(list.get(), 3)));

        // preparing needs no flight screen: the card finishes it
        card = Robolectric.buildActivity(InteractiveTutorialRecyclerViewCardActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        card.findViewById(R.id.btn_tutorial_start).performClick();
        // No flight screen is started for result, yet the card and, after a resume, row 1 both
        // show task 2 as finished.
        assertNull(shadowOf(card).getNextStartedActivityForResult());
        assertTrue(finished(card.findViewById(R.id.container)));
        list.pause().resume();
        assertTrue(finished(row(list.get(), 1)));
    }
}
