/*
 * Last page of the firmware wizard: shows the firmware name passed in under
 * DONE_FIRMWARE_NAME_KEY, and Done calls finish. The name may arrive before or after the view
 * exists. It is kept in a field and applied both in setFragmentArguments, when the text view is
 * already there, and in onCreateView.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.PageFragment;

/**
 * The wizard's last page: the installed firmware's name, and Done closes the wizard.
 */
public class UpgradeDoneFragment extends PageFragment {

    private TextView tvFirmwareName;
    private String firmwareName;

    public static UpgradeDoneFragment newInstance() {
        return new UpgradeDoneFragment();
    }

    @Override
    public void setFragmentArguments(Bundle arguments) {
        firmwareName = arguments.getString(FirmwareUpgradeActivity.DONE_FIRMWARE_NAME_KEY);
        // The text view is null until onCreateView has run; the name is then shown from the field
        // there.
        if (tvFirmwareName != null) {
            tvFirmwareName.setText(firmwareName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_done, container, false);
        tvFirmwareName = view.findViewById(R.id.tv_firmware_name);
        tvFirmwareName.setText(firmwareName);
        view.findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }
}
