/*
 * Base activity for the app's screens. It gives subclasses the application object as mainApp,
 * short and long toasts by text or string resource, starting an activity by its class, and
 * replacing the fragment in a container view.
 */
package com.dravenor.kudroneThieye.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;

/**
 * Base of every screen: the application, toasts, and fragments put into the layout.
 */
public class FragmentActivityBaseSimple extends FragmentActivity {
    /**
     * Taken from MyApplication.getInstance() when the activity object is constructed.
     */
    protected MyApplication mainApp = MyApplication.getInstance();

    public void showShortToast(String text) {
        // The toast is made with the application as its context rather than the activity.
        Toast.makeText(mainApp, text, Toast.LENGTH_SHORT).show();
    }

    public void showShortToast(int resId) {
        showShortToast(getString(resId));
    }

    public void showLongToast(String text) {
        Toast.makeText(mainApp, text, Toast.LENGTH_LONG).show();
    }

    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Shows the fragment in the layout's view with id container.
     */
    public void transFragment(Fragment fragment) {
        // No tag and no back-stack entry, so back leaves the screen rather than returning to the
        // previous fragment.
        transFragmentWithId(fragment, R.id.container, null, false);
    }

    public void transFragmentWithId(Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        // replace removes whatever fragment currently sits in containerId before adding this one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            // The same tag names both the fragment and the back-stack entry; a null tag is
            // accepted for both.
            transaction.addToBackStack(tag);
        }
        // commit schedules the transaction; the fragment is attached when it runs, not when this
        // method returns.
        transaction.commit();
    }
}
