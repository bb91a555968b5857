/*
 * Shows a ten-page, non-looping sliding tutorial built on the sliding tutorial library, with a
 * skip button that appears only on the final page. The library asks the page provider for each
 * position's layout and parallax item, and reports page changes back to this fragment, which
 * registers itself as the listener in onCreate. Tapping skip records that the introduction has
 * been seen, opens MainLomoActivity and finishes the hosting activity.
 */
package com.dravenor.kudroneThieye.activity.loginRegister.slidingIntroductionPages;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.cleveroad.slidingtutorial.Direction;
import com.cleveroad.slidingtutorial.IndicatorOptions;
import com.cleveroad.slidingtutorial.OnTutorialPageChangeListener;
import com.cleveroad.slidingtutorial.PageOptions;
import com.cleveroad.slidingtutorial.TransformItem;
import com.cleveroad.slidingtutorial.TutorialOptions;
import com.cleveroad.slidingtutorial.TutorialPageOptionsProvider;
import com.cleveroad.slidingtutorial.TutorialSupportFragment;
import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.loginRegister.IntroductionPagesActivity;
import com.dravenor.kudroneThieye.activity.main.MainLomoActivity;
import com.dravenor.kudroneThieye.widget.renderer.DrawableRenderer;

public class CustomTutorialSupportFragment extends TutorialSupportFragment implements OnTutorialPageChangeListener {

    private static final String TAG = "CustomTutorialSFragment";

    /**
     * Must match the switch cases in provide (positions 0 to 9) and the hard-coded last-page check
     * in onPageChanged; raising it without adding a case makes provide throw for the new position.
     */
    private final int TOTAL_PAGES = 10;
    //总页数

    private final TutorialPageOptionsProvider mTutorialPageOptionsProvider = new TutorialPageOptionsProvider() {
        @NonNull
        @Override
        public PageOptions provide(int position) {
            int layoutId;
            // Maps each zero-based position to its own guide layout, so position 0 uses page 1 and
            // position 9 uses page 10; any other position throws IllegalArgumentException.
            switch (position) {
                case 0:
                    layoutId = R.layout.fragment_9611m_guide_page_1;
                    break;
                case 1:
                    layoutId = R.layout.fragment_9611m_guide_page_2;
                    break;
                case 2:
                    layoutId = R.layout.fragment_9611m_guide_page_3;
                    break;
                case 3:
                    layoutId = R.layout.fragment_9611m_guide_page_4;
                    break;
                case 4:
                    layoutId = R.layout.fragment_9611m_guide_page_5;
                    break;
                case 5:
                    layoutId = R.layout.fragment_9611m_guide_page_6;
                    break;
                case 6:
                    layoutId = R.layout.fragment_9611m_guide_page_7;
                    break;
                case 7:
                    layoutId = R.layout.fragment_9611m_guide_page_8;
                    break;
                case 8:
                    layoutId = R.layout.fragment_9611m_guide_page_9;
                    break;
                case 9:
                    layoutId = R.layout.fragment_9611m_guide_page_10;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown position: " + position);
            }

            // Every page gets the same single transform: the ivFirstImage view moves right to left
            // with a 0.1f factor as the page is swiped.
            TransformItem[] items = new TransformItem[]{
                    TransformItem.create(R.id.ivFirstImage, Direction.RIGHT_TO_LEFT, 0.1f),
            };
            return PageOptions.create(layoutId, position, items);
        }
    };
    //引导页设置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before the tutorial is shown, means onPageChanged receives page
        // changes, including the first one, which sets the skip button's visibility.
        addOnTutorialPageChangeListener(this);
        //设置监听引导页的滑动
    }

    @Override
    protected TutorialOptions provideTutorialOptions() {
        // Infinite scroll is off, so the tutorial stops at the tenth page. The skip listener is
        // passed by field reference, which works because field initializers run before this method
        // is called.
        return newTutorialOptionsBuilder(getContext())
                .setUseInfiniteScroll(false)
                .setPagesCount(TOTAL_PAGES)
                .setTutorialPageProvider(mTutorialPageOptionsProvider)
                //设置引导页
                .setIndicatorOptions(IndicatorOptions.newBuilder(getContext())
                        .setElementSizeRes(R.dimen.indicator_size)
                        .setElementSpacingRes(R.dimen.indicator_spacing)
                        .setElementColorRes(android.R.color.darker_gray)
                        .setSelectedElementColor(Color.LTGRAY)
                        .setRenderer(DrawableRenderer.create(getActivity()))
                        .build()
                )
                .setOnSkipClickListener(mOnSkipClickListener)
                .build();
    }

    private final View.OnClickListener mOnSkipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before leaving, so it is stored even though the host activity
            // finishes right after.
            MyApplication.getInstance().setHaveSeenIntroductionPages(true);
            gotoMainActivity();
            //获取引导页中设置跳过按钮，点击时触发监听，调用gotoMainActivity方法
        }
    };

    @Override
    public void onPageChanged(int position) {
        Log.i(TAG, "onPageChanged: position = " + position);
        // This only logs; the skip button's visibility is still decided by the check below.
        if (position == EMPTY_FRAGMENT_POSITION) {
            Log.i(TAG, "onPageChanged: Empty fragment is visible");
        }

        // 9 is the last index when TOTAL_PAGES is 10: swiping from 8 to 9 shows skip, and going
        // back to 8 hides it again.
        if(position == 9){
            getSkipButton().setVisibility(View.VISIBLE);
        }else {
            getSkipButton().setVisibility(View.GONE);
            //判断是否在第十页
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.custom_tutorial_layout;
    }

    public void gotoMainActivity(){
        // The host activity is finished right after starting MainLomoActivity, so pressing back
        // from the main screen does not return to the tutorial.
        startActivity(new Intent(getActivity(), MainLomoActivity.class));
        finishHostActivity();
    }

    /**
     * The cast means this fragment must be hosted by IntroductionPagesActivity; any other host
     * throws a ClassCastException here.
     */
    public void finishHostActivity(){
        ((IntroductionPagesActivity)getActivity()).finish();
    }
}
