/*
 * Opens the album screen: onCreate lets the base class run, sets the album layout and then places
 * a fresh AlbumActivityFragment into it through transFragment.
 */
package com.dravenor.kudroneThieye.activity.album;

import android.os.Bundle;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;

/**
 * The album; its lists and actions live in AlbumActivityFragment.
 */
public class AlbumActivity extends SwipeBackActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        transFragment(AlbumActivityFragment.newInstance());
    }
}
