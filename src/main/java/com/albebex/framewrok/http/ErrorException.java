/*
 * Shows network and server errors to the user through toasts and dialogs, from a lazily created
 * singleton. processServerException reads a server JSON reply; for a nonzero status it shows
 * either a dialog built from errorInfo or a toast of message. processErrorException picks a
 * message on a pool thread and posts it to a Handler. The Handler shows a toast when the network
 * is up or a no-network dialog when it is down, then passes the message to the current listener.
 * showErrorDialog keeps at most one dialog on screen and maps each button's action string to a
 * phone dial or the wireless settings screen.
 */
package com.albebex.framewrok.http;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.albebex.R;
import com.albebex.framewrok.manager.AppManager;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.ThreadManager;
import com.albebex.framewrok.utils.CircleAlertDialog;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class ErrorException {

    interface OnRequestErrorMessage {
        void getErrorMessage(String msg);
    }
    private final int SHOW_TOAST_KEY = 100;
    private final int SHOW_DIALOG_KEY = 200;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile ErrorException singInstance = null;
    /**
     * Shared by every caller of the singleton; each setOnRequestErrorMessage call replaces it, and
     * the handler reads it at the moment a message is handled.
     */
    private OnRequestErrorMessage mOnRequestErrorMessage;
    private String messageStr;

    private ErrorException() {
    }

    public static ErrorException getInstance() {
        if (singInstance == null) {
            synchronized (ErrorException.class) {
                if (singInstance == null) {
                    singInstance = new ErrorException();
                }
            }
        }
        return singInstance;
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance, and that thread must have one. All toasts, dialogs and listener calls from
     * processErrorException run on that thread. Every case calls the listener, so a listener must
     * be set before any message is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TOAST_KEY:
                    ToastUtils.showShort((String) msg.obj);
                    mOnRequestErrorMessage.getErrorMessage((String) msg.obj);
                    break;
                case SHOW_DIALOG_KEY:
                    // Passes "NO_NETWORK" as actionTwo, so clickYes opens the wireless settings,
                    // while clickNo, with an empty actionOne, does nothing here.
                    showErrorDialog("", MyApplication.getContext().getString(R.string.error_net_no_dialog_text), MyApplication.getContext().getString(R.string.error_net_no_dialog_sure), MyApplication.getContext().getString(R.string.error_net_no_dialog_cancel), "", "NO_NETWORK", "", "");
                    mOnRequestErrorMessage.getErrorMessage((String) msg.obj);
                    break;
                default:
                    mOnRequestErrorMessage.getErrorMessage("");
            }
        }
    };


    //标准错误处理，服务器端返回错误信息
    public void processServerException(String response) throws JSONException {
        //response返回空直接返回
        if (StringUtils.isEmpty(response)) {
            return;
        }
        JSONObject json = new JSONObject(response);
        // optInt gives 0 when status is missing or not numeric, so such replies count as success
        // and nothing is shown.
        int status = json.optInt("status");
        if (status != 0) {
            JSONObject errorInfo = json.optJSONObject("errorInfo");
            boolean if1 = false;
            boolean if2 = false;
            if (errorInfo != null) {
                String title = errorInfo.optString("title");
                String text = errorInfo.optString("text");
                String oneName = "";
                String action1 = "";
                String actionContent1 = "";
                String if2Name = "";
                String action2 = "";
                String actionContent2 = "";
                JSONObject buttonOne = errorInfo.optJSONObject("buttonOne");
                if (buttonOne != null) {
                    // A button's name reaches the dialog only when its show flag is true; for
                    // example, show false with name "Call" passes an empty name.
                    if1 = buttonOne.optBoolean("show");
                    oneName = buttonOne.optString("name");
                    action1 = buttonOne.optString("action");
                    actionContent1 = buttonOne.optString("actionContent");
                }
                JSONObject buttonTwo = errorInfo.optJSONObject("buttonTwo");
                if (buttonTwo != null) {
                    if2 = buttonTwo.optBoolean("show");
                    if2Name = buttonTwo.optString("name");
                    action2 = buttonTwo.optString("action");
                    actionContent2 = buttonTwo.optString("actionContent");
                }
                // Button two's name goes before button one's, matching the parameter order of
                // showErrorDialog; action1 is later run by clickNo and action2 by clickYes.
                showErrorDialog(title, text, if2 ? if2Name : "", if1 ? oneName : "", action1, action2, actionContent1, actionContent2);
            } else {
                //没有errorInfo字段时直接提示message字段
                ToastUtils.showShort(json.optString("message"));
            }
        }
    }

    //这里异常会走到ApiCallback的回调
    public void processErrorException(final Throwable throwable) {
        // Runs on a short-task pool thread and hands its message to mHandler, which shows it on
        // the Handler's thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnected()) {
                    // Every throwable type maps to the same error_net_no string; only the network
                    // state decides between a toast and a dialog.
                    if (throwable instanceof HttpException) {
                        messageStr = MyApplication.getContext().getString(R.string.error_net_no);
                    } else if (throwable instanceof SocketTimeoutException) {
                        messageStr = MyApplication.getContext().getString(R.string.error_net_no);
                    } else if (throwable instanceof ConnectException) {
                        messageStr = MyApplication.getContext().getString(R.string.error_net_no);
                    } else if (throwable instanceof IOException) {
                        messageStr = MyApplication.getContext().getString(R.string.error_net_no);
                    } else {
                        messageStr = MyApplication.getContext().getString(R.string.error_net_no);
                    }

                    Message message = mHandler.obtainMessage();
                    message.what = SHOW_TOAST_KEY;
                    message.obj = messageStr;
                    mHandler.sendMessage(message);

                } else {
                    messageStr = MyApplication.getContext().getString(R.string.error_net_no);

                    Message message = mHandler.obtainMessage();
                    message.what = SHOW_DIALOG_KEY;
                    message.obj = messageStr;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    public ErrorException setOnRequestErrorMessage(OnRequestErrorMessage listener) {
        mOnRequestErrorMessage = listener;
        // Returns the static instance rather than this; both are the same object once getInstance
        // has created it, so calls can be chained.
        return singInstance;
    }

    /**
     * The dialog currently on screen, or null; its dismiss listener clears it so a later error can
     * show a new dialog.
     */
    CircleAlertDialog mCurrentDialog;

    /**
     * @param title
     * @param content
     * @param buttonTwoName    显示的内容
     * @param buttonOneName    显示的内容
     * @param actionOne        按钮1的操作
     * @param actionTwo        按钮2的操作
     * @param actionContentOne 按钮1操作判断的依据 actionOne 为 PHONE 时 actionContentOne 是电话号
     * @param actionContentTwo 按钮2操作判断的依据 actionTwo 为 PHONE 时 actionContentTwo 是电话号
     */
    public void showErrorDialog(String title, String content, String buttonTwoName, String buttonOneName, final String actionOne, final String actionTwo, final String actionContentOne, final String actionContentTwo) {

        // A finishing top activity is removed from AppManager and the next current activity is
        // used instead, so the dialog does not attach to a closing window. With no activity,
        // nothing is shown.
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null && activity.isFinishing()) {
            AppManager.getAppManager().finishActivity(activity);
            activity = AppManager.getAppManager().currentActivity();
        }
        final Activity finalActivity = activity;

        if (finalActivity == null) {
            return;
        }

        // While a dialog is showing, later errors are dropped rather than shown.
        if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
            return;
        }

        final CircleAlertDialog circleAlertDialog = new CircleAlertDialog(finalActivity,
                title, buttonTwoName, buttonOneName, content, !StringUtils.isEmpty(title));
        circleAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCurrentDialog = null;
            }
        });

        circleAlertDialog.setOnClickListener(new CircleAlertDialog.DialogClickListener() {
            @Override
            public void clickYes() {
                // A switch on a String throws on null; actions from processServerException come
                // from optString, which never returns null. "SCHEME" and "CANCEL" trigger nothing
                // here, and unknown actions fall through.
                switch (actionTwo) {
                    case "PHONE":
                        callPhone(finalActivity, actionContentTwo);
                        break;
                    case "SCHEME":
                        break;
                    case "CANCEL":
                        break;
                    case "NO_NETWORK":
                        NetworkUtils.openWirelessSettings();
                        break;
                }
            }

            @Override
            public void clickNo() {
                switch (actionOne) {
                    case "PHONE":
                        callPhone(finalActivity, actionContentOne);
                        break;
                    case "SCHEME":
                        break;
                    case "CANCEL":
                        break;
                    case "NO_NETWORK":
                        NetworkUtils.openWirelessSettings();
                        break;
                }
            }
        });
        circleAlertDialog.show();
        mCurrentDialog = circleAlertDialog;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context, and any failure, such as
     * having no dialer app, is ignored.
     */
    private void callPhone(Context context, String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return;
        }
    }
}
