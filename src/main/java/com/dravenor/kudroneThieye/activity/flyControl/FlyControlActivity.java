/*
 * Shows the fly-control screen locked to sensor landscape and adds one FlyControlActivityFragment
 * to R.id.fly_control_container under the tag FRAGMENT_FLY_CONTROL, handing it the mask layout id
 * and the tutorial entity read from the launch intent. A back press pops the fragment back stack
 * while it holds two or more entries, and otherwise goes to the BackHandledFragment last
 * registered through setSelectedFragment. Results for the settings request are passed on to the
 * tagged fragment. setExit stores a tutorial completion result for the activity that started this
 * one.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.tutorial.InteractiveTutorialRecyclerViewCardActivity;
import com.dravenor.kudroneThieye.base.BackHandledFragment;
import com.dravenor.kudroneThieye.base.FragmentActivityBaseSimple;
import com.dravenor.kudroneThieye.base.FragmentBackInterface;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;

public class FlyControlActivity extends FragmentActivityBaseSimple implements FragmentBackInterface{
    /**
     * The tag under which the control fragment is added; onActivityResult uses the same tag to
     * find the fragment again.
     */
    public static final String FRAGMENT_FLY_CONTROL = "fragment_fly_control";

    public final static String TUTORIAL_ENTITY_KEY = "fly_control_tutorial_entity";
    private BackHandledFragment mBackHandedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_fly_control);
        ButterKnife.bind(this);
        // If the maskLayoutID extra is missing, this is 0, and 0 is passed to the fragment
        // unchanged.
        int resId = getIntent().getIntExtra("maskLayoutID", 0);
        // This is null when the launch intent carries no tutorial entity.
        LocalTutorialListEntity.TutorialListEntity data= (LocalTutorialListEntity.TutorialListEntity) getIntent().getSerializableExtra(TUTORIAL_ENTITY_KEY);
        transFragmentWithId(FlyControlActivityFragment.newInstance(resId,data),R.id.fly_control_container,FRAGMENT_FLY_CONTROL,false);
    }


    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // With a single entry the stack is not popped, so the first fragment stays. If no fragment
        // has registered, the press does nothing and this method does not finish the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (mBackHandedFragment != null ) {
                mBackHandedFragment.onBackPressed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request is forwarded to the fragment; any other request code reaches
        // just the superclass.
        if(requestCode==FlyControlActivityFragment.REQUEST_SETTINGS){
            Fragment fragment= getSupportFragmentManager().findFragmentByTag(FRAGMENT_FLY_CONTROL);
            if(fragment!=null){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * 设置教学结果
     * @param result 教程完成返回的ID
     */
    public void setExit(int result){
        // setResult only records the result; the caller receives it once this activity finishes.
        Intent intent=new Intent().putExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN,InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN_RESULT);
        intent.putExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_FINISH_ID,result);
        setResult(RESULT_OK,intent);
    }

}
