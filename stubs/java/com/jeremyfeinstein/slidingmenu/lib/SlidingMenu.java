// Stand-in for the sliding-menu library's SlidingMenu: support-v4's DrawerLayout does the sliding.
package com.jeremyfeinstein.slidingmenu.lib;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class SlidingMenu {

    private final DrawerLayout mDrawer;
    private final View mMenu;
    private boolean mShowing;

    public SlidingMenu(DrawerLayout drawer, View menu) {
        mDrawer = drawer;
        mMenu = menu;
        mDrawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                mShowing = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mShowing = false;
            }
        });
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Ignores animate and always animates the drawer; SlidingMenu switches instantly when animate
     * is false.
     */
    public void toggle(boolean animate) {
        mShowing = !mShowing;
        if (mShowing) {
            mDrawer.openDrawer(mMenu);
        } else {
            mDrawer.closeDrawer(mMenu);
        }
    }
}
