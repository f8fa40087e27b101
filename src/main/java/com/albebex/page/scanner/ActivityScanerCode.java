package com.albebex.page.scanner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.scanner.util.RxQrBarTool;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.InputStream;

/**
 * QR code scanner, opened with startActivityForResult by the withdraw and address-book screens; it
 * hands the decoded text back in the "realContent" extra. The camera is a device that is not
 * rebuilt here: its preview area stays empty, and the code is read from a picture chosen with the
 * title bar's album button, decoded by zxing through RxQrBarTool.
 */
public class ActivityScanerCode extends BaseMvpActivity {

    private static final int REQUEST_PHOTO = 1;

    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.capture_preview)
    SurfaceView capturePreview;
    @BindView(R.id.capture_scan_line)
    ImageView captureScanLine;
    @BindView(R.id.capture_crop_layout)
    RelativeLayout mCropLayout;
    @BindView(R.id.capture_containter)
    RelativeLayout captureContainter;

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        setContentView(R.layout.activity_scaner_code);
    }

    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
        }
        Result result = RxQrBarTool.decodeFromPhoto(bitmap);
        if (result == null) {
            ToastUtils.showShort(R.string.scaner_no_code);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("realContent", result.getText()));
        finish();
    }
}
