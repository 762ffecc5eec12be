// Stand-in for ViewPagerIndicator's IconPagerAdapter, as this app's copy of it declares it.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getNumberKm(int index);
}
