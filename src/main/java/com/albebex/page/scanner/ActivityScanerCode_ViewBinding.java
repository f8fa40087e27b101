/*
 * Binds the scanner screen's views to fields of the activity and clears them again. The
 * constructor looks up five views by id under a root view and stores each one in the matching
 * field of the target. unbind sets those fields back to null and may be called only once.
 */
package com.albebex.page.scanner;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albebex.R;
import com.albebex.framewrok.view.BGATitleBar;

public class ActivityScanerCode_ViewBinding implements Unbinder {
  private ActivityScanerCode target;

  @UiThread
  public ActivityScanerCode_ViewBinding(ActivityScanerCode target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityScanerCode_ViewBinding(ActivityScanerCode target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // quoted field name appears in that error.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", BGATitleBar.class);
    target.capturePreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'capturePreview'", SurfaceView.class);
    target.captureScanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'captureScanLine'", ImageView.class);
    target.mCropLayout = Utils.findRequiredViewAsType(source, R.id.capture_crop_layout, "field 'mCropLayout'", RelativeLayout.class);
    target.captureContainter = Utils.findRequiredViewAsType(source, R.id.capture_containter, "field 'captureContainter'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityScanerCode target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.capturePreview = null;
    target.captureScanLine = null;
    target.mCropLayout = null;
    target.captureContainter = null;
  }
}
