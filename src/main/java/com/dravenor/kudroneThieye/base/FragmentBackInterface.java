package com.dravenor.kudroneThieye.base;

/**
 * A host that hands its back press to the fragment selected last.
 */
public interface FragmentBackInterface {
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
