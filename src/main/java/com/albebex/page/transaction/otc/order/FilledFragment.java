/*
 * Lists the user's completed OTC orders in pages of ten inside a SmartRefreshLayout, loading page
 * 1 the first time the fragment becomes visible. Pull-to-refresh resets num to 1 and reloads, and
 * load-more raises num and asks for that page unless total / size says the last page is already
 * loaded. loadMore posts the request, parses the reply on OkHttp's thread and applies results on
 * the main thread: page 1 replaces dataList, later pages append to it, and failed, refused or
 * empty later pages step num back. The page, size and total from each reply drive the next
 * load-more decision. Tapping a row opens FilledDetilActivity with that order, and onDestroy
 * cancels calls tagged with this class's name.
 */
package com.albebex.page.transaction.otc.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpFragment;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.NetworkUtils;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.page.transaction.otc.order.adapter.FilledAdapter;
import com.albebex.page.transaction.otc.order.bean.FilledBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilledFragment extends BaseMvpFragment {
  @BindView(R.id.tv_none)
  TextView tvNone;
  @BindView(R.id.list_view)
  ListView listView;
  @BindView(R.id.ll_smart)
  SmartRefreshLayout llSmart;

  /**
   * Adapter built over dataList itself, so changes to dataList show after notifyDataSetChanged.
   */
  private FilledAdapter recordListAdapter;
  private List<FilledBean> dataList;
  /**
   * total, page and size are copied from the last successful reply and read only by the load-more
   * check; before any reply they are 0.0.
   */
  private double total;
  private double page;
  private double size;
  /**
   * Page number most recently requested by refresh or load-more; callbacks step it back when a
   * later page fails.
   */
  int num = 1;


  @Override
  public View setInflateView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.fragment_filled, null, false);
  }


  @Override
  protected void initView() {
    // Pulse-ball footer for load-more, classic header for pull-to-refresh.
    llSmart.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
    llSmart.setRefreshHeader(new ClassicsHeader(getActivity()));
    llSmart.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, so the response replaces the list instead of
        // appending.
        num = 1;
        loadMore(1);
      }
    });
    llSmart.setOnLoadMoreListener(new OnLoadMoreListener() {

      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example total 25, size 10 and page 3 gives 2.5 <= 3, so loading stops; with page 2
        // it is 2.5 > 2 and page 3 is requested. Before any reply 0.0 / 0.0 is NaN, the comparison
        // is false and a load runs.
        if (total / size <= page) {
          // Ends the load-more spinner after a 2000 ms delay without requesting anything.
          llSmart.finishLoadMore(2000);
        } else {
          num++;
          loadMore(num);
        }
      }
    });

  }


  /**
   * countnum is the page asked for; callbacks compare it with num to know whether this was a
   * refresh (1) and whether num still points at this request.
   */
  private void loadMore(final int countnum) {
    Map<String, Object> args = new HashMap<>();
    args.put("user_id", UserManager.getInstance().getUserInfo().getId());
    args.put("page", countnum);
    // The page size is fixed at ten and side is sent as "0".
    args.put("size", "10");
    args.put("side", "0");

    OkhttpUtils.doPost(FilledFragment.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/donefills", args, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        if (getActivity() != null) {
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              hideDialog();
              // A failed load-more takes num back, so the next one asks for this page again.
              if (countnum > 1 && num == countnum) {
                num = countnum - 1;
              }
              if (llSmart != null) {
                llSmart.finishLoadMore();
                llSmart.finishRefresh();
              }
              if (!NetworkUtils.isConnected()) {
                ToastUtils.showShort(getActivity().getResources().getString(R.string.toast_3));
              }
            }
          });
        }

      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // The body is read once here; an IOException from reading it leaves the method before the
        // spinners are stopped.
        String result = response.body().string();
        LogUtils.e("已完成订单" + result);
        try {
          List<FilledBean> candyList = new ArrayList<>();
          JSONObject data = new JSONObject(result);
          int code = data.optInt("code");
          if (code == 200) {
            JSONObject jsonObj = data.optJSONObject("data");
            // optDouble gives NaN for a missing field, and NaN total is neither 0 nor treated as
            // empty below.
            final double newPage = jsonObj.optDouble("page");
            final double newSize = jsonObj.optDouble("size");
            final double newTotal = jsonObj.optDouble("total");
            // page, size, total and num are set on the main thread, where onLoadMore reads them.
            if (getActivity() != null) {
              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  page = newPage;
                  size = newSize;
                  total = newTotal;
                  if (newTotal == 0) {
                    // An empty refresh clears the list and shows the empty view. An empty later
                    // page undoes the increment made in onLoadMore, so the next load-more asks for
                    // this same page again.
                    if (countnum == 1) {
                      dataList.clear();
                      recordListAdapter.notifyDataSetChanged();
                      tvNone.setVisibility(View.VISIBLE);
                      listView.setVisibility(View.GONE);
                    } else {
                      num = num - 1;
                    }
                  }
                }
              });
            }
            // This runs on the network thread, and the runnable that stores page, size and total
            // may run before or after it.
            if (newTotal != 0) {
              JSONArray jsonArray = jsonObj.optJSONArray("data");
              if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                  String jsonString = jsonArray.get(i).toString();
                  // Each array element is turned back into a JSON string and mapped to a
                  // FilledBean with Gson.
                  FilledBean filledBean = new Gson().fromJson(jsonString, FilledBean.class);
                  candyList.add(filledBean);
                }
                if (getActivity() != null) {
                  getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      hideDialog();
                      tvNone.setVisibility(View.GONE);
                      listView.setVisibility(View.VISIBLE);
                      // On page 1 the old rows are cleared before the new ones are added, so a
                      // refresh replaces the list.
                      if (countnum == 1) {
                        if (dataList != null && dataList.size() > 0) {
                          dataList.clear();
                          recordListAdapter.notifyDataSetChanged();
                        }
                      }
                      dataList.addAll(candyList);
                      recordListAdapter.notifyDataSetChanged();
                    }
                  });
                }
              }
            }
          } else if (getActivity() != null) {
            // A refused load-more takes num back too.
            getActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (countnum > 1 && num == countnum) {
                  num = countnum - 1;
                }
              }
            });
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        // Runs after every parsed or unparsed reply, stopping both spinners and closing the
        // dialog.
        if (getActivity() != null) {
          getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (llSmart != null) {
                llSmart.finishLoadMore();
                llSmart.finishRefresh();
              }
              hideDialog();
            }
          });
        }

      }
    });


  }

  @Override
  protected void initData() {
    dataList = new ArrayList<>();
    recordListAdapter = new FilledAdapter(dataList, getActivity());
    listView.setAdapter(recordListAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opening proceeds only when NotDoubleClickUtils.isFastClick() returns true.
        if (NotDoubleClickUtils.isFastClick()) {
          if (dataList != null && dataList.size() > 0) {
            if (dataList.get(position) != null) {
              FilledBean filledBean = dataList.get(position);
              Intent intent = new Intent(getActivity(), FilledDetilActivity.class);
              Bundle bundle = new Bundle();
              bundle.putSerializable("filledBean", filledBean);
              intent.putExtras(bundle);
              startActivity(intent);
            }
          }
        }
      }
    });
  }

  /**
   * Guards the first load in setUserVisibleHint.
   */
  private boolean isFirstLoad = true;


  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && isFirstLoad) {
      isFirstLoad = false;// 修改默认值，保证数据只加载一次
      showDialog();
      // num is still 1 here unless a refresh or load-more has already changed it.
      loadMore(num);
    }
    // When hidden with rows already shown, any running spinners and the dialog are stopped.
    if (!isVisibleToUser) {
      if (dataList != null && dataList.size() > 0) {
        if (llSmart != null) {
          llSmart.finishLoadMore();
          llSmart.finishRefresh();
        }
        hideDialog();
      }
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops pending requests with this fragment's tag; callbacks that still run check
    // getActivity() for null before touching views.
    OkhttpUtils.cancelCallsWithTag(FilledFragment.class.getSimpleName());
  }


  @Override
  public IPresenter createPresenter() {
    return null;
  }


}
