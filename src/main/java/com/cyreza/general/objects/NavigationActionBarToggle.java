package com.cyreza.general.objects;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyreza.fragments.NavigationDrawerFragment;

/**
 * Drawer toggle that hands drawer open and close events to the owning navigation fragment.
 */
public class NavigationActionBarToggle extends ActionBarDrawerToggle {

    NavigationDrawerFragment fragment;

    public boolean showAccounts = false;

    public NavigationActionBarToggle(NavigationDrawerFragment fragment, DrawerLayout drawerLayout, Toolbar toolbar, int open, int close) {
        super(fragment.getActivity(), drawerLayout, toolbar, open, close);
        this.fragment = fragment;
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     */
    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // showMenu runs only after the drawer has fully closed, and only while showAccounts is
        // set. This class never clears the flag.
        if (showAccounts) {
            fragment.showMenu();
        }
        fragment.invalidate();
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        fragment.invalidate();
    }
}
