/*
 * Shows the tutorial task list from a JSON string held by mainApp, and opens a task only when the
 * task before it is finished. onCreateView binds views, sets up the RecyclerView with
 * TutorialListRecyclerAdapter and a click handler, and makes pull-to-refresh reload the list.
 * getLocalTutorialEntity parses the JSON with Gson and replaces the adapter data. It runs on each
 * onResume, so coming back from a task shows its new finished state. checkTutorialLockStatus reads
 * the adapter's current data, so it depends on that reload having run.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.adapter.BaseRecyclerAdapter;
import com.dravenor.kudroneThieye.adapter.TutorialListRecyclerAdapter;
import com.dravenor.kudroneThieye.base.FragmentBase;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;

import java.util.List;

public class InteractiveTutorialActivityFragment extends FragmentBase
{
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    TutorialListRecyclerAdapter mAdapter;

    public static InteractiveTutorialActivityFragment newInstance()
    {
        InteractiveTutorialActivityFragment fragment = new InteractiveTutorialActivityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_interactive_tutorial, container, false);
        ButterKnife.bind(this, view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TutorialListRecyclerAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override public void onItemClick(int position, Object item)
            {
                // The lock check uses the item's task id, while the card screen receives the list
                // position.
                int itemId = ((LocalTutorialListEntity.TutorialListEntity) item).getId();
                boolean isLock = checkTutorialLockStatus(itemId);
                if (isLock)
                {
                    showShortToast(getString(R.string.mission_need_complete_pre));
                }
                else
                {
                    Intent intent = new Intent(getActivity(), InteractiveTutorialRecyclerViewCardActivity.class);
                    // The card activity reads this key with a default of 0.
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                mRefreshLayout.setRefreshing(true);
                getLocalTutorialEntity();
            }
        });

        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment object, and so mAdapter, across activity re-creation.
        setRetainInstance(true);
    }

    // A task stays locked until the task before it is finished; ids start at 1, list indices at 0.
    public boolean checkTutorialLockStatus(int id)
    {
        List<LocalTutorialListEntity.TutorialListEntity> listEntities = mAdapter.getData();
        if (id == InteractiveTutorialActivity.TASK_ID_FAMILIAR)
        {
            return false;
        }
        else
        {
            // For id 3 this reads index 1, which is task id 2, so task 3 stays locked unless task
            // 2 has isFinished exactly 1. This relies on the list order matching the ids.
            return listEntities.get(id-2).getIsFinished() !=  1;
        }
    }

    public void getLocalTutorialEntity()
    {
        String data = mainApp.getTutorialListString();
        Gson gson = new Gson();
        LocalTutorialListEntity entity = gson.fromJson(data , LocalTutorialListEntity.class);
        // The list is rebuilt in full each time: cleared, refilled from the parsed entity, then
        // the adapter is told that all rows changed.
        mAdapter.clear();
        mAdapter.addDatas(entity.getTutorialList());
        mAdapter.notifyDataSetChanged();

        // Only a pull-to-refresh sets refreshing, so the reload from onResume leaves the indicator
        // alone.
        if (mRefreshLayout.isRefreshing())
        {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override public void onResume()
    {
        super.onResume();
        getLocalTutorialEntity();
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick()
    {
        finish();
    }
}
