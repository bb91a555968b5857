package com.dravenor.kudroneThieye.base;

import android.os.Bundle;

/**
 * A page of a wizard; the page before it hands it its arguments just before it is shown.
 */
public abstract class PageFragment extends FragmentBase {
    public abstract void setFragmentArguments(Bundle arguments);
}
