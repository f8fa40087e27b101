/*
 * Finds nine views in the given root and writes them into the activity's fields. Five of them
 * (both pictures, the commit text and both close icons) then share one click handler that forwards
 * to the activity's onClick, which must tell them apart by the view passed in. unbind reverses
 * this: it first removes those listeners, then nulls every field, and it may run only once.
 */
package com.albebex.page.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.framewrok.view.ProgressView;

/**
 * Binds UpLoadPhotoActivity's views and click handlers from its layout, and unbind() releases them.
 */
public class UpLoadPhotoActivity_ViewBinding implements Unbinder {
  private UpLoadPhotoActivity target;

  private View[] clickable;

  @UiThread
  public UpLoadPhotoActivity_ViewBinding(UpLoadPhotoActivity target) {
    // Uses the window's decor view as the root, so it works only after the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpLoadPhotoActivity_ViewBinding(final UpLoadPhotoActivity target, View source) {
    this.target = target;
    target.ivId = Utils.findRequiredViewAsType(source, R.id.iv_id, "field 'ivId'", ImageView.class);
    target.ivReverse = Utils.findRequiredViewAsType(source, R.id.iv_reverse, "field 'ivReverse'", ImageView.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.circleProgressBar1 = Utils.findRequiredViewAsType(source, R.id.circleProgressBar1, "field 'circleProgressBar1'", ProgressView.class);
    target.circleProgressBar2 = Utils.findRequiredViewAsType(source, R.id.circleProgressBar2, "field 'circleProgressBar2'", ProgressView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'relativeLayout'", RelativeLayout.class);
    target.ivClose1 = Utils.findRequiredViewAsType(source, R.id.iv_close_1, "field 'ivClose1'", ImageView.class);
    target.ivClose2 = Utils.findRequiredViewAsType(source, R.id.iv_close_2, "field 'ivClose2'", ImageView.class);
    // The array keeps the five click targets so that unbind can remove exactly the listeners set
    // here; the progress bars, title bar and root layout get no listener.
    clickable = new View[]{target.ivId, target.ivReverse, target.tvCommit, target.ivClose1, target.ivClose2};
    for (View view : clickable) {
      // A click that arrives right after another one is ignored, so a quick double tap on commit
      // reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    UpLoadPhotoActivity target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // Clearing each listener stops a late click from calling onClick on an activity that has been
    // unbound.
    for (View view : clickable) {
      view.setOnClickListener(null);
    }
    clickable = null;
    target.ivId = null;
    target.ivReverse = null;
    target.tvCommit = null;
    target.circleProgressBar1 = null;
    target.circleProgressBar2 = null;
    target.titlebar = null;
    target.relativeLayout = null;
    target.ivClose1 = null;
    target.ivClose2 = null;
  }
}
