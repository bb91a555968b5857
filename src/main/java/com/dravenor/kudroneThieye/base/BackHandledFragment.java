package com.dravenor.kudroneThieye.base;

/**
 * A fragment that handles its host's back press; it selects itself in its host when it starts.
 * The host must implement FragmentBackInterface.
 */
public abstract class BackHandledFragment extends FragmentBase {

    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        ((FragmentBackInterface) getActivity()).setSelectedFragment(this);
    }
}
