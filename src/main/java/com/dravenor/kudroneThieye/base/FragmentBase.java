package com.dravenor.kudroneThieye.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dravenor.kudroneThieye.MyApplication;

/**
 * Base of the app's fragments. Toasts go through the application, so they also work from a
 * handler message that arrives after the fragment has left its activity.
 */
public class FragmentBase extends Fragment {
    protected MyApplication mainApp = MyApplication.getInstance();

    public void showShortToast(String text) {
        Toast.makeText(mainApp, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        showShortToast(mainApp.getString(resId));
    }

    public void showLongToast(String text) {
        Toast.makeText(mainApp, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Closes the activity that holds this fragment.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
