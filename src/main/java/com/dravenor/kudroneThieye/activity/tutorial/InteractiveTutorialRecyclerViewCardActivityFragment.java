/*
 * Shows the tutorial task at the "position" argument as a card, re-reading the task list with Gson
 * from the JSON string the application holds each time it needs it. The start button looks up the
 * task's first mask layout. A task with none is marked finished at once. Any other task opens
 * FlyControlActivity with that layout and the task, started through the host activity for a
 * result. A result whose TUTORIAL_RETURN extra equals TUTORIAL_RETURN_RESULT marks the named task
 * finished. The list is then written back as JSON and the card redrawn.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.Gson;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.flyControl.FlyControlActivity;
import com.dravenor.kudroneThieye.adapter.TutorialListRecyclerAdapter;
import com.dravenor.kudroneThieye.base.FragmentBase;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;

/**
 * The card of the tutorial task at "position" in the stored list. Its button starts the task: a
 * task with mask layouts runs on the flight screen, which answers when it is done; any other task
 * is done by pressing the button.
 */
public class InteractiveTutorialRecyclerViewCardActivityFragment extends FragmentBase {
    private View cardView;
    /**
     * Index into the stored list, read from the arguments in onCreateView; showTask and the start
     * button both index with it, so it must be below the list's size.
     */
    private int position;

    public static InteractiveTutorialRecyclerViewCardActivityFragment newInstance(int position) {
        InteractiveTutorialRecyclerViewCardActivityFragment fragment = new InteractiveTutorialRecyclerViewCardActivityFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cardView = inflater.inflate(R.layout.fragment_tutorial_card, container, false);
        // Must be read before showTask, which indexes the list with it.
        position = getArguments().getInt("position");
        showTask();
        cardView.findViewById(R.id.btn_tutorial_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is parsed again at tap time, so the task object reflects whatever was
                // last stored.
                LocalTutorialListEntity.TutorialListEntity task = loadTutorialList().getTutorialList().get(position);
                int maskLayoutID = TutorialLayoutResConstant.getFirstLayoutID(task.getId());
                // 0 means the task has no mask layouts and needs no flight screen; the tap itself
                // finishes it and the card is redrawn with its finished mark.
                if (maskLayoutID == 0) {
                    setFinished(task.getId());
                    return;
                }
                Intent intent = new Intent(getActivity(), FlyControlActivity.class);
                intent.putExtra("maskLayoutID", maskLayoutID);
                intent.putExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY, task);
                // Started through the host activity, so the result arrives there with request code
                // TUTORIAL_RETURN_KEY; this fragment sees it only if the host passes it on.
                getActivity().startActivityForResult(intent, InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN_KEY);
            }
        });
        return cardView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the marker string decides; requestCode and resultCode are not checked. A missing
        // finish id reads as 0, which matches only a task whose id is 0.
        if (data != null && InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN_RESULT.equals(data.getStringExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN))) {
            setFinished(data.getIntExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_FINISH_ID, 0));
        }
    }

    private LocalTutorialListEntity loadTutorialList() {
        // Each call returns a fresh parsed copy, so changes to it count only once serialized back
        // through setTutorialListString.
        return new Gson().fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
    }

    /**
     * Marks the task with this id finished in the stored list.
     */
    private void setFinished(int taskId) {
        LocalTutorialListEntity list = loadTutorialList();
        // Every task with a matching id is marked, duplicates included; an id that matches none
        // changes nothing, yet the list is still rewritten and the card redrawn.
        for (LocalTutorialListEntity.TutorialListEntity task : list.getTutorialList()) {
            if (task.getId() == taskId) {
                task.setIsFinished(1);
            }
        }
        mainApp.setTutorialListString(new Gson().toJson(list));
        showTask();
    }

    private void showTask() {
        LocalTutorialListEntity.TutorialListEntity task = loadTutorialList().getTutorialList().get(position);
        // The button text follows the same rule as the tap: tasks with no mask layout get the done
        // label, the rest the start label.
        TutorialListRecyclerAdapter.showTask(cardView, task);
        ((Button) cardView.findViewById(R.id.btn_tutorial_start)).setText(
                TutorialLayoutResConstant.getFirstLayoutID(task.getId()) == 0 ? R.string.tutorial_done : R.string.tutorial_start);
    }
}
