// Stand-in for FlycoTabLayout 2.1 (not served): the members this app calls.
package com.flyco.tablayout.listener;

/** One tab: its title and its icons (drawable ids, 0 for none). */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
