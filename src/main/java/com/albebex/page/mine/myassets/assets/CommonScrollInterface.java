/*
 * Hooks that let a container ask whether a page is visible and scroll it.
 */
package com.albebex.page.mine.myassets.assets;

public interface CommonScrollInterface {
    boolean isPageVisible();

    int maxScrollDisY();

    void pageScrollTo(int disY);

    void pageScrollToTop();
}
