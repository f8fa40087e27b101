// Stand-in for youth Banner 1.4 (com.youth.banner; no registry serves it): told which image was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
