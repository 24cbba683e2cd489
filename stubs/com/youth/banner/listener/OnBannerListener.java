// Stand-in for Banner 1.4 (youth5201314, not served): the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
