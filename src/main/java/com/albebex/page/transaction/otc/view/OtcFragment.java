/*
 * Hosts the OTC trading screen: a three-page pager of buy, sell and order fragments kept in step
 * with a custom tab bar, plus an order button that is gated on login and OTC qualification. Each
 * resume while the menu is visible posts a qualification query, and the result is stored in
 * UserManager. The order button reads that stored state and either opens the order screen or shows
 * a checklist popup of missing steps. The first time the fragment becomes visible, a full-screen
 * guided tour popup steps through highlight images placed over views of the tab bar and the buy
 * fragment. The selected page index is shared through MyApplication.OTC_WHICH, so a return to the
 * fragment can reopen the order page.
 */
package com.albebex.page.transaction.otc.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.base.LazyFragment;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.MyApplication;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.SizeUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.EnhanceTabOTCLayout;
import com.albebex.framewrok.view.lib.tools.ScreenUtils;
import com.albebex.page.login.LoginActivity;
import com.albebex.page.mine.auth.AuthActivity;
import com.albebex.page.mine.safe.PhoneBoundActivity;
import com.albebex.page.price.activity.MyindentViewpagerAdapter;
import com.albebex.page.transaction.otc.order.OrderActivity;
import com.albebex.page.transaction.otc.view.activity.AddBankActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTC主页面
 *
 */
public class OtcFragment extends LazyFragment {


    @BindView(R.id.tablayout_otc)
    EnhanceTabOTCLayout tablayoutOtc;
    @BindView(R.id.viewpager_myindent)
    public ViewPager viewpagerMyindent;
    @BindView(R.id.drawerlayout)
    LinearLayout drawerlayout;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    /**
     * Kept as a field, not only inside the pager list, so the guided tour can read the buy page's
     * tvCoin, lvBuy and ivAddActive views to position its highlights.
     */
    private BuyFragment buyFragment;
    private SellFragment sellFragment;
    private EntrustFragment entrustFragment;
    /**
     * Rebuilt on every showPopWindow call; onPause dismisses and clears it when it is showing.
     */
    private PopupWindow kycPop;



    @Override
    public View setInflateView(LayoutInflater inflater) {
        // Inflated without a parent, so attaching the view is left to the caller.
        View inflate = inflater.inflate(R.layout.fragment_otc, null, false);
        return inflate;
    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the only request here goes straight through OkhttpUtils.
        return null;
    }

    @Override
    protected void initData() {
        // Titles, fragments and tabs share index order: 0 buy, 1 sell, 2 orders. onResume and the
        // OTC_WHICH listener rely on these positions.
        String[] fragmentTitles = {getString(R.string.buy_in), getString(R.string.sell_out), getString(R.string.order_form)};
        List<BaseMvpFragment> fragments = new ArrayList<>();
        buyFragment = new BuyFragment();
        sellFragment = new SellFragment();
        entrustFragment = new EntrustFragment();
        fragments.add(buyFragment);
        fragments.add(sellFragment);
        fragments.add(entrustFragment);
        tablayoutOtc.addTab(fragmentTitles[0]);
        tablayoutOtc.addTab(fragmentTitles[1]);
        tablayoutOtc.addTab(fragmentTitles[2]);

        MyindentViewpagerAdapter viewpagerAdapter = new MyindentViewpagerAdapter(getChildFragmentManager(), getActivity(), fragments, Arrays.asList(fragmentTitles));
        // Keeps the tab indicator in step when the user swipes between pages.
        viewpagerMyindent.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayoutOtc.getTabLayout()));
        // With three pages, a limit of 3 keeps every page alive, so the buy fragment's views stay
        // available to the tour even while another page is shown.
        viewpagerMyindent.setOffscreenPageLimit(3);
        viewpagerMyindent.setAdapter(viewpagerAdapter);
        tablayoutOtc.setupWithViewPager(viewpagerMyindent);
        viewpagerMyindent.setCurrentItem(0);

        tablayoutOtc.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap jumps to its page without the scroll animation.
                viewpagerMyindent.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpagerMyindent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Remembers the last selected page app-wide; onResume reopens page 2 when that was
                // the last one.
                MyApplication.OTC_WHICH = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Opens the order screen only when a user id is present and the stored OTC info shows phone
     * bound, card bound and KYC level exactly 2. A logged-in user missing any of these gets the
     * checklist popup, and a user with no id is sent to login.
     */
    @OnClick(R.id.tv_order)
    public void onClick(View view) {
        if (view.getId() != R.id.tv_order) return;
        // Proceeds only when isFastClick returns true; other presses are dropped. This check comes
        // on top of the debouncing listener that delivers this click.
        if (!NotDoubleClickUtils.isFastClick()) return;
        if (!StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getId())) {
            // Reads whatever getUserqualified last stored; until a response arrives, the values
            // are those UserManager already holds.
            if (UserManager.getInstance().getOtcInfo().isIs_phone() && UserManager.getInstance().getOtcInfo().isIs_card() && UserManager.getInstance().getOtcInfo().getKyc_level() == 2) {
                startActivity(OrderActivity.class);
            } else showPopWindow();
        } else startActivity(LoginActivity.class);
    }

    /**
     * Posts the user id to the qualification endpoint. On a 200 code with a data object, it hands
     * every parsed field to UserManager.otcSuccess; failures, other codes and parse errors leave
     * the stored info unchanged.
     */
    private void getUserqualified() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("user_id", UserManager.getInstance().getUserInfo().getId());
        // The class name is the request tag, which onDestroy uses to cancel a pending call.
        OkhttpUtils.doPost(OtcFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/is_qualified", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is kept in s for both logging and
                // parsing.
                String s = response.body().string();
                LogUtils.e("查询是否满足交易条件", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("code") == 200 && jsonObject.optJSONObject("data") != null) {
                        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                        // optInt, optLong, optBoolean and optString fall back to 0, false or an
                        // empty string when a key is missing or can't be converted, so absent
                        // fields reach otcSuccess as those defaults instead of throwing.
                        int id = dataJSONObject.optInt("id");
                        int kyc_level = dataJSONObject.optInt("kyc_level");
                        int site = dataJSONObject.optInt("site");
                        long pay_time_avg = dataJSONObject.optLong("pay_time_avg");
                        long issue_time_avg = dataJSONObject.optLong("issue_time_avg");
                        long register_time = dataJSONObject.optLong("register_time");
                        String name = dataJSONObject.optString("name");
                        boolean is_phone = dataJSONObject.optBoolean("is_phone");
                        boolean is_card = dataJSONObject.optBoolean("is_card");
                        UserManager.getInstance().otcSuccess(id, register_time, kyc_level, site, name, pay_time_avg, issue_time_avg, is_phone, is_card);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the checklist popup fresh from the current OTC info. Each of the phone, card and KYC
     * rows has two states: when the step is missing it shows a to-do text, stays clickable and
     * opens its setup screen; when the step is complete it shows a done text and is made
     * unclickable.
     */
    private void showPopWindow() {
        kycPop = new PopupWindow(getActivity());
        kycPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        kycPop.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        //点击外部消失
        kycPop.setOutsideTouchable(true);
        //设置可以获取焦点
        kycPop.setFocusable(true);
        // Dims the host window; the dismiss listener below restores alpha 1, so every path that
        // closes the popup also undims the screen.
        setBackgroundAlpha(0.5f);     //背景设为半透明
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        kycPop.setBackgroundDrawable(new BitmapDrawable());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_otc_kyc, null);
        TextView tvBindPhone = inflate.findViewById(R.id.tv_bindphone);
        TextView tvBindCard = inflate.findViewById(R.id.tv_bindcard);
        TextView tvBindKyc = inflate.findViewById(R.id.tv_bindkyc);
        TextView tvBindLeve = inflate.findViewById(R.id.tv_leve);
        // Listeners are attached before the state checks because setOnClickListener also makes a
        // view clickable. The later setClickable(false) calls must come after it to disable
        // finished steps.
        tvBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(PhoneBoundActivity.class);
            }
        });

        tvBindCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AddBankActivity.class);
            }
        });
        tvBindKyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(AuthActivity.class);
            }
        });

        if (!UserManager.getInstance().getOtcInfo().isIs_phone()) {
            if (getActivity() != null) {
                tvBindPhone.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tvBindPhone.setTextColor(Color.parseColor("#BB8421"));
            tvBindPhone.setClickable(true);
        } else {
            if (getActivity() != null) {
                tvBindPhone.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }
            tvBindPhone.setTextColor(Color.parseColor("#09C989"));
            tvBindPhone.setClickable(false);
        }

        if (!UserManager.getInstance().getOtcInfo().isIs_card()) {
            if (getActivity() != null) {
                tvBindCard.setText(getActivity().getString(R.string.buy_fragment_pop_to_bind));
            }
            tvBindCard.setTextColor(Color.parseColor("#BB8421"));
            tvBindCard.setClickable(true);
        } else {
            if (getActivity() != null) {
                tvBindCard.setText(getActivity().getString(R.string.buy_fragment_pop_binded));
            }
            tvBindCard.setTextColor(Color.parseColor("#09C989"));
            tvBindCard.setClickable(false);
        }

        // KYC counts as done only at level exactly 2; any other level, including a higher one,
        // shows the certification prompt.
        if (UserManager.getInstance().getOtcInfo().getKyc_level() != 2) {
            if (getActivity() != null) {
                tvBindKyc.setText(getActivity().getString(R.string.buy_fragment_pop_certification));
            }
            if (getActivity() != null) {
                // The level line is the prefix string followed by the level and a closing
                // parenthesis; level 1 gives prefix + "1)". Both branches write it the same way.
                tvBindLeve.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }
            tvBindKyc.setTextColor(Color.parseColor("#BB8421"));
            tvBindKyc.setClickable(true);
        } else {
            if (getActivity() != null) {
                tvBindKyc.setText(getActivity().getString(R.string.buy_fragment_pop_Certified));
            }
            if (getActivity() != null) {
                tvBindLeve.setText(getActivity().getString(R.string.buy_fragment_pop_leaver) + UserManager.getInstance().getOtcInfo().getKyc_level() + ")");
            }
            tvBindKyc.setTextColor(Color.parseColor("#09C989"));
            tvBindKyc.setClickable(false);
        }
        kycPop.setContentView(inflate);
        // Showing is posted to drawerlayout's message queue so it runs once the anchor view is
        // attached and can supply a window token.
        drawerlayout.post(new Runnable() {
            @Override
            public void run() {
                kycPop.showAtLocation(drawerlayout, Gravity.CENTER, 0, 0);
            }
        });
        kycPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Set by showHelpPop and cleared by the tour's close and finish buttons.
     */
    private PopupWindow helpOnePop;

    /**
     * Builds the full-screen guided tour. Each press of tvOk hides the current highlight and shows
     * the next, in the order iv_one, iv_two, iv_three, iv_four, ll_five, iv_eghit, iv_nine. After
     * the last highlight it hides the button row and shows tvOkbegin, which closes the tour.
     * Outside touches do not close it.
     */
    private void showHelpPop() {
        helpOnePop = new PopupWindow(getActivity());
        helpOnePop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        helpOnePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //点击外部不消失
        helpOnePop.setOutsideTouchable(false);
        //设置可以获取焦点
        helpOnePop.setFocusable(true);
        setBackgroundAlpha(0.5f);     //背景设为半透明
        helpOnePop.setBackgroundDrawable(new BitmapDrawable());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_otc_help_one, null);
        TextView tvClose = inflate.findViewById(R.id.tv_close_one);
        TextView tvOk = inflate.findViewById(R.id.tv_ok_one);
        TextView tvOkbegin = inflate.findViewById(R.id.tv_ok_begin);
        ImageView ivOne = inflate.findViewById(R.id.iv_one);
        ImageView ivTwo = inflate.findViewById(R.id.iv_two);
        ImageView ivThree = inflate.findViewById(R.id.iv_three);
        ImageView ivFour = inflate.findViewById(R.id.iv_four);
        LinearLayout llFive = inflate.findViewById(R.id.ll_five);
        ImageView ivEghit = inflate.findViewById(R.id.iv_eghit);
        ImageView ivNine = inflate.findViewById(R.id.iv_nine);
        LinearLayout llButton = inflate.findViewById(R.id.ll_button);


        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpOnePop.dismiss();
                helpOnePop = null;
            }
        });
        tvOkbegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                helpOnePop.dismiss();
                helpOnePop = null;
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The visibility chain acts as the tour's step counter: the first visible view in
                // the chain decides which step comes next.
                if (ivOne.getVisibility() == View.VISIBLE) {
                    ivOne.setVisibility(View.GONE);
                    ivTwo.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (buyFragment == null || buyFragment.tvCoin == null)
                        return;
                    // The next view is made visible before any null check. An early return
                    // therefore leaves it shown but unplaced, and the following press still
                    // advances the tour.
                    int[] location = new int[2];
                    buyFragment.tvCoin.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    ivTwo.setX(x);
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    // Screen y includes the status bar, while the popup content is laid out from
                    // below it, so subtracting statusBarHeight lines the image up with its target.
                    // For example, a target at screen y 300 with a 75px status bar places the
                    // image at 225.
                    ivTwo.setY(y - statusBarHeight);
                } else if (ivTwo.getVisibility() == View.VISIBLE) {
                    ivTwo.setVisibility(View.GONE);
                    ivThree.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (tablayoutOtc == null)
                        return;
                    int[] location = new int[2];
                    tablayoutOtc.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    ivThree.setX(x);
                    ivThree.setY(y - statusBarHeight);
                } else if (ivThree.getVisibility() == View.VISIBLE) {
                    ivThree.setVisibility(View.GONE);
                    ivFour.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (buyFragment.lvBuy == null)
                        return;
                    int[] location = new int[2];
                    buyFragment.lvBuy.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    ListAdapter adapter = buyFragment.lvBuy.getAdapter();
                    if (adapter == null)
                        return;
                    // Builds a throwaway first row from the adapter and measures it unconstrained
                    // (0 is MeasureSpec.UNSPECIFIED) to get one row's height.
                    View childView = adapter.getView(0, null, buyFragment.lvBuy);
                    childView.measure(0, 0);
                    int childHeight = childView.getMeasuredHeight();
                    ivFour.setX(x);
                    // Placed one row below the list's top: list top 600, status bar 75 and row
                    // height 150 give y 675.
                    ivFour.setY(y - statusBarHeight + childHeight);
                } else if (ivFour.getVisibility() == View.VISIBLE) {
                    ivFour.setVisibility(View.GONE);
                    llFive.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (buyFragment.lvBuy == null)
                        return;
                    int[] location = new int[2];
                    buyFragment.lvBuy.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    ListAdapter adapter = buyFragment.lvBuy.getAdapter();
                    if (adapter == null)
                        return;
                    View childView = adapter.getView(0, null, buyFragment.lvBuy);
                    childView.measure(0, 0);
                    int childHeight = childView.getMeasuredHeight();
                    // Step five sits a further 65dp down, converted to pixels for the current
                    // density.
                    int dp2px = SizeUtils.dp2px(65f);
                    llFive.setX(x);
                    llFive.setY(y - statusBarHeight + dp2px + childHeight);
                } else if (llFive.getVisibility() == View.VISIBLE) {
                    llFive.setVisibility(View.GONE);
                    ivEghit.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (buyFragment.ivAddActive == null)
                        return;
                    int[] location = new int[2];
                    buyFragment.ivAddActive.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];

                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());

                    // Decoded only to read the highlight image's pixel width for right alignment.
                    Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.otc_help_eight);
                    int pictureWidth = picture.getWidth();
                    int ivAddActiveWidth = buyFragment.ivAddActive.getWidth();
                    // Right-aligns the image with the add button: a button at x 900 with width 60
                    // and a picture width of 400 give x 560, so both right edges sit at 960.
                    ivEghit.setX(x - pictureWidth + ivAddActiveWidth);
                    ivEghit.setY(y - statusBarHeight);
                } else if (ivEghit.getVisibility() == View.VISIBLE) {
                    ivEghit.setVisibility(View.GONE);
                    ivNine.setVisibility(View.VISIBLE);
                    //设置子view的位置
                    if (tablayoutOtc == null)
                        return;
                    int[] location = new int[2];
                    tablayoutOtc.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                    int x = location[0];
                    int y = location[1];
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
                    // Integer division happens first: a 1080px-wide bar gives 1080 / 3 = 360,
                    // times 2 = 720. With x at 0, the image lands at 670 after the 50px shift.
                    int widthTwoThirds = tablayoutOtc.getWidth() / 3 * 2;
                    ivNine.setX(x + widthTwoThirds - 50);
                    ivNine.setY(y - statusBarHeight);
                } else if (ivNine.getVisibility() == View.VISIBLE) {
                    ivNine.setVisibility(View.GONE);
                    // The last step hides the step button row and leaves tvOkbegin as the only way
                    // out besides tvClose's row being gone too.
                    llButton.setVisibility(View.GONE);
                    tvOkbegin.setVisibility(View.VISIBLE);
                }
            }
        });
        helpOnePop.setContentView(inflate);
        // Posted for the same reason as the checklist: the anchor must be attached before
        // showAtLocation.
        drawerlayout.post(new Runnable() {
            @Override
            public void run() {
                helpOnePop.showAtLocation(drawerlayout, Gravity.CENTER, 0, 0);
            }
        });
        helpOnePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 百分比
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host activity window; callers pair 0.5 on show with 1 on
        // dismiss. getActivity() is dereferenced directly, so the fragment must be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // All work is skipped while the fragment is not the visible menu page of its host.
        if (!isMenuVisible()) return;
        // Refreshes qualification on each visible resume, so the order button checks recent data.
        getUserqualified();
        if (viewpagerMyindent != null) {
            // Page 2 (orders) is restored when it was last selected. Otherwise, only when
            // MyApplication.activeType is 3 does active 1 select the buy page and active 2 the
            // sell page; any other combination keeps the current page.
            if (MyApplication.OTC_WHICH == 2) {
                viewpagerMyindent.setCurrentItem(MyApplication.OTC_WHICH);
            } else {
                if (MyApplication.activeType == 3) {
                    if (MyApplication.active == 1) {
                        viewpagerMyindent.setCurrentItem(0);
                    } else if (MyApplication.active == 2) {
                        viewpagerMyindent.setCurrentItem(1);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the checklist so it doesn't stay over the activity while the fragment is paused,
        // and clears the field so the next tap builds a new one.
        if (kycPop != null && kycPop.isShowing()) {
            kycPop.dismiss();
            kycPop = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any qualification request still pending, matched by the tag used in
        // getUserqualified.
        OkhttpUtils.cancelCallsWithTag(OtcFragment.class.getSimpleName());
    }


    @Override
    public void onInvisible() {
        LogUtils.e("onInvisible！");

    }

    @Override
    public void onVisible() {
        LogUtils.e("onVisible！");
        // The flag is cleared before the tour is shown, so the tour appears at most once while the
        // stored preference remains, even if it is closed early.
        if (SPUtils.getInstance().getBoolean("isFirstOTCIX", true)) {
            SPUtils.getInstance().putBoolean("isFirstOTCIX", false);
            showHelpPop();
        }
    }


}
