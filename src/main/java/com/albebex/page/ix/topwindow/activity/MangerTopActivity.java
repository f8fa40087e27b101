/*
 * Shows the pairs saved for the floating window and lets the user drop them one tap at a time. The
 * pairs live as a JSON LocalTopBean under the "app_suspend_window_select_ix" preference, and
 * `list` is the same object the adapter draws from. It is filled in place on every resume and
 * after every removal. A removal writes the shortened list back, reloads it and then sends
 * TopWindowService its refresh code. The title bar's left button opens AddTopActivity and the
 * right one goes back.
 */
package com.albebex.page.ix.topwindow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.ix.topwindow.TopWindowService;
import com.albebex.page.ix.topwindow.adapter.ManagerAdapter;
import com.albebex.page.ix.topwindow.bean.LocalTopBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MangerTopActivity extends BaseMvpActivity {
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Shared with managerAdapter by reference, so it must be changed in place and never
     * reassigned.
     */
    private List<LocalTopBean.LocalBean> list;
    private ManagerAdapter managerAdapter;


    @Override
    protected void setView() {
        super.setView();
        setStatusBarLight();
        setContentView(R.layout.activity_manger_top);
    }

    @Override
    protected void initView() {
        super.initView();
        list = new ArrayList<>();
        managerAdapter =new ManagerAdapter(list,this);
        listView.setAdapter(managerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes by object rather than by index. The entry is taken from the position
                // first and then passed to remove(Object).
                list.remove(list.get(position));
                // Wraps the shortened list in a fresh LocalTopBean so it keeps the same JSON shape
                // that getSPHistoryData parses back.
                LocalTopBean data=new LocalTopBean();
                data.setData(list);
                String json=new Gson().toJson(data);
                SPUtils.getInstance().putString("app_suspend_window_select_ix",json);
                // Reloads from the preference just written, so the rows show exactly what is
                // stored.
                getSPHistoryData();


                // Sent only after the new JSON has been handed to the preference store.
                Intent operation = new Intent(getApplicationContext(), TopWindowService.class);
                operation.putExtra(TopWindowService.OPERATION, TopWindowService.OPERATION_REFSH);
                startService(operation);

            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so entries added in AddTopActivity show up on return.
        getSPHistoryData();
    }
    /**
     * Empty or missing JSON, a null parse or a null data list all leave the current rows
     * untouched. Otherwise the shared list is cleared and refilled, and the adapter is notified.
     */
    public void getSPHistoryData(){
        String json=SPUtils.getInstance().getString("app_suspend_window_select_ix");
        if(!StringUtils.isEmpty(json)){
            LocalTopBean data=new Gson().fromJson(json,LocalTopBean.class);
            if(data!=null&&data.getData()!=null){
                List<LocalTopBean.LocalBean> list1=data.getData();
                // The list is created in initView, so before that there is nothing to fill.
                if(list!=null){
                    list.clear();
                    list.addAll(list1);
                    managerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        titlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickLeftCtv() {
                // The left title button opens the add screen rather than going back; back is on
                // the right button.
                startActivity(AddTopActivity.class);
            }

            @Override
            public void onClickRightCtv() {
                onBackPressed();
            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });

    }

    @Override
    public IPresenter createPresenter() {
        // No presenter is used; everything here works straight on preferences and the service.
        return null;
    }
}
