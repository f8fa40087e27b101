/*
 * View contract that gives presenters the Context of the page behind it.
 */
package com.albebex.framewrok.mvp;

import android.content.Context;

/**
 * mvp的View层
 */
public interface IBaseView {
    Context getContext();
}
