/*
 * Empty view contract for the main screen, extending IBaseView.
 */
package com.albebex.page.main;

import com.albebex.framewrok.mvp.IBaseView;

interface MainView extends IBaseView {

}
