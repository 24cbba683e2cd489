// Stand-in for MagicIndicator (hackware1993, not served): the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** The indicator of a CommonNavigator (a View laid over the titles); told which title is selected. */
public interface IPagerIndicator {
    void onTitleSelected(View title);
}
