/*
 * Turns the floating window on and off and links to the screen that manages its pairs. Two arrow
 * images stand for the off state (ivArow6) and the on state (ivArow6Open), and exactly one of them
 * is shown at a time. Turning the window on first checks overlay permission on Android 6.0 and
 * later. Showing and hiding are requested by starting TopWindowService with an operation code.
 * onResume resyncs the arrows from the "app_suspend_window_ix" flag and shows how many pairs are
 * stored.
 */
package com.albebex.page.ix.topwindow.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.ix.topwindow.TopWindowService;
import com.albebex.page.ix.topwindow.bean.LocalTopBean;
import com.google.gson.Gson;

import java.util.List;

public class TopWindowActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;

    /**
     * Request code passed with the system overlay-permission screen.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    @BindView(R.id.iv_arow6)
    ImageView ivArow6;
    @BindView(R.id.iv_arow6_open)
    ImageView ivArow6Open;
    @BindView(R.id.ll_show)
    RelativeLayout llShow;
    @BindView(R.id.ll_select)
    RelativeLayout llSelect;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Tapping the off arrow tries to switch the window on. Tapping the on arrow switches it off.
     * Tapping the select row opens MangerTopActivity, unless overlay permission is missing, in
     * which case it sends the user to the permission screen instead.
     */
    @OnClick({R.id.iv_arow6, R.id.iv_arow6_open, R.id.ll_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arow6:
                askForPermission();
                break;
            case R.id.iv_arow6_open:
                // The arrows are swapped before the hide request, so the toggle shows off straight
                // away.
                ivArow6Open.setVisibility(View.GONE);
                ivArow6.setVisibility(View.VISIBLE);
                hideSuspendWindow();
                break;
            case R.id.ll_select:
                // Settings.canDrawOverlays only exists from API 23, so older versions skip the
                // check and go straight on.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        ToastUtils.showShort("无悬浮窗权限，请授权！");
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
                    } else {
                        startActivity(MangerTopActivity.class);

                    }
                } else {
                    startActivity(MangerTopActivity.class);
                }

                break;
            default:
                break;
        }


    }

    @Override
    protected void setView() {
        super.setView();
        setStatusBarLight();
        setContentView(R.layout.activity_top_window);
    }


    /**
     * When permission is missing, only the settings screen is opened and the arrows are not
     * swapped, so the toggle stays off until it is tapped again.
     */
    public void askForPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                ToastUtils.showShort("无悬浮窗权限，请授权！");
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())), OVERLAY_PERMISSION_REQ_CODE);
            } else {
                ivArow6Open.setVisibility(View.VISIBLE);
                ivArow6.setVisibility(View.GONE);
                showSuspendWindow();
            }
        } else {
            ivArow6Open.setVisibility(View.VISIBLE);
            ivArow6.setVisibility(View.GONE);
            showSuspendWindow();
        }
    }


    @Override
    protected void initEvent() {
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The arrows follow the stored flag rather than the last tap. For example, if the flag is
        // false when the screen returns, the off arrow is shown again.
        if (SPUtils.getInstance().getBoolean("app_suspend_window_ix")) {
            ivArow6.setVisibility(View.GONE);
            ivArow6Open.setVisibility(View.VISIBLE);
        } else {
            ivArow6.setVisibility(View.VISIBLE);
            ivArow6Open.setVisibility(View.GONE);
        }
        getSPHistoryData();

    }

    /**
     * 计算
     */
    public void getSPHistoryData() {
        // Shows the size of the stored pair list. For example, JSON holding three entries sets
        // tvNum to "3". An empty key or a null list leaves the earlier text in place.
        String json = SPUtils.getInstance().getString("app_suspend_window_select_ix");
        if (!StringUtils.isEmpty(json)) {
            LocalTopBean data = new Gson().fromJson(json, LocalTopBean.class);
            if (data != null && data.getData() != null) {
                List<LocalTopBean.LocalBean> list = data.getData();
                tvNum.setText(list.size() + "");
            }
        }

    }

    /**
     * Operation codes sent to TopWindowService: OPERATION_SHOW here, OPERATION_HIDE in
     * hideSuspendWindow, and OPERATION_REFSH from MangerTopActivity after a row is removed.
     */
    public void showSuspendWindow() {

        // startService starts TopWindowService if it is not running and delivers the operation
        // code as an extra either way.
        Intent start = new Intent(getApplicationContext(), TopWindowService.class);
        start.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_SHOW);
        startService(start);
    }

    public void hideSuspendWindow() {

        // Uses startService too, so hiding goes through the service's own handling of the code
        // rather than stopping it.
        Intent stop = new Intent(getApplicationContext(), TopWindowService.class);
        stop.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_HIDE);
        startService(stop);
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter; the screen talks to preferences and the service directly.
        return null;
    }
}
