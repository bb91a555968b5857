/*
 * Stores each speed, joystick and flight-mode choice in the application object as soon as its
 * button is checked, after first checking the buttons that match the stored values. A single
 * listener serves all three radio groups. It tells the setting and the value apart by the checked
 * button id alone, since the ids are distinct across groups. Attaching it only after the initial
 * check calls means showing the stored values does not write them back. The back image closes the
 * screen.
 */
package com.dravenor.kudroneThieye.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.FragmentActivityBaseSimple;
import com.dravenor.kudroneThieye.constant.Constant;

/**
 * Flight settings: speed, joystick and flight mode. Each choice is stored at once; the flight
 * screen reads them back when it returns.
 */
public class SettingActivity extends FragmentActivityBaseSimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        RadioGroup speedGroup = (RadioGroup) findViewById(R.id.rg_speed_mode);
        RadioGroup joystickGroup = (RadioGroup) findViewById(R.id.rg_joystick_mode);
        RadioGroup flightGroup = (RadioGroup) findViewById(R.id.rg_flight_mode);
        // Show the stored choices (the getters' defaults when none is stored) before listening.
        speedGroup.check(mainApp.getFlightSettingsSpeedMode() == Constant.FS_SPEED_HIGH ? R.id.rb_speed_high : R.id.rb_speed_low);
        // Any stored value other than the compared constant selects the second button, e.g. a
        // joystick value that is not FS_JOYSTICK_JAPAN shows USA, and a flight value that is not
        // FS_FLIGHT_OUTSIDE shows inside.
        joystickGroup.check(mainApp.getFlightSettingsJoystickMode() == Constant.FS_JOYSTICK_JAPAN ? R.id.rb_joystick_japan : R.id.rb_joystick_usa);
        flightGroup.check(mainApp.getFlightSettingsFlightMode() == Constant.FS_FLIGHT_OUTSIDE ? R.id.rb_flight_outside : R.id.rb_flight_inside);

        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group argument is ignored; one switch over all six button ids decides both
                // which setter runs and with which constant.
                switch (checkedId) {
                    case R.id.rb_speed_high:
                        mainApp.setFlightSettingsSpeedMode(Constant.FS_SPEED_HIGH);
                        break;
                    case R.id.rb_speed_low:
                        mainApp.setFlightSettingsSpeedMode(Constant.FS_SPEED_LOW);
                        break;
                    case R.id.rb_joystick_japan:
                        mainApp.setFlightSettingsJoystickMode(Constant.FS_JOYSTICK_JAPAN);
                        break;
                    case R.id.rb_joystick_usa:
                        mainApp.setFlightSettingsJoystickMode(Constant.FS_JOYSTICK_USA);
                        break;
                    case R.id.rb_flight_inside:
                        mainApp.setFlightSettingsFlightMode(Constant.FS_FLIGHT_INSIDE);
                        break;
                    case R.id.rb_flight_outside:
                        mainApp.setFlightSettingsFlightMode(Constant.FS_FLIGHT_OUTSIDE);
                        break;
                    // An unlisted id, such as -1 when a group's check is cleared, stores nothing
                    // and leaves the previous value in place.
                    default:
                        break;
                }
            }
        };
        // The same listener instance goes on all three groups; a check made before this line fires
        // no listener.
        speedGroup.setOnCheckedChangeListener(listener);
        joystickGroup.setOnCheckedChangeListener(listener);
        flightGroup.setOnCheckedChangeListener(listener);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
