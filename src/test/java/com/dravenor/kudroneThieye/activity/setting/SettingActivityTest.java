/*
 * Tests that SettingActivity shows the speed, joystick and flight choices stored in MyApplication
 * and stores each new one as soon as it is tapped. The second activity must read back what the
 * first one stored, which shows the choices outlive the screen. The MyApplication getters reflect
 * each tap with no save step.
 */
package com.dravenor.kudroneThieye.activity.setting;

import android.app.Activity;
import android.widget.RadioButton;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Assumes the id belongs to a RadioButton; any other view type fails with a
     * ClassCastException.
     */
    private static boolean checked(Activity activity, int id) {
        return ((RadioButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void showsStoredChoicesAndStoresNewOnesForTheGettersAndTheNextVisit() {
        MyApplication app = MyApplication.getInstance();
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // On a fresh application the defaults are low speed, USA joystick and inside flight.
        assertTrue(checked(activity, R.id.rb_speed_low) && checked(activity, R.id.rb_joystick_usa) && checked(activity, R.id.rb_flight_inside));

        activity.findViewById(R.id.rb_speed_high).performClick();
        activity.findViewById(R.id.rb_joystick_japan).performClick();
        activity.findViewById(R.id.rb_flight_outside).performClick();
        // The getters reflect the taps right away, before the screen is closed.
        assertEquals(Constant.FS_SPEED_HIGH, app.getFlightSettingsSpeedMode());
        assertEquals(Constant.FS_JOYSTICK_JAPAN, app.getFlightSettingsJoystickMode());
        assertEquals(Constant.FS_FLIGHT_OUTSIDE, app.getFlightSettingsFlightMode());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(checked(activity, R.id.rb_speed_high) && checked(activity, R.id.rb_joystick_japan) && checked(activity, R.id.rb_flight_outside));
        // Joystick is left untouched, so japan stays stored while the other two return to their
        // first values.
        activity.findViewById(R.id.rb_speed_low).performClick();
        activity.findViewById(R.id.rb_flight_inside).performClick();
        assertEquals(Constant.FS_SPEED_LOW, app.getFlightSettingsSpeedMode());
        assertEquals(Constant.FS_FLIGHT_INSIDE, app.getFlightSettingsFlightMode());
    }
}
