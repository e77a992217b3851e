/*
 * Shows the paged list of one user's published resources through AnthorHomeAdapter. newInstance
 * stores the user id and publish type as arguments, and onCreateView reads them in initViews and
 * creates the presenter. loadData then calls the presenter with a page number and a user type
 * derived from the publish type. The presenter answers through showHomeData, which appends on
 * load-more and replaces otherwise, and onDestroy releases it.
 */
package com.evronia.yayagushi.module.anthor.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.base.BaseRecyclerFragment;
import com.evronia.yayagushi.base.VTRecyclerAdapter;
import com.evronia.yayagushi.model.anthor.AnthorHomeData;
import com.evronia.yayagushi.module.anthor.mvp.contract.AnthorHomeContract;
import com.evronia.yayagushi.module.anthor.mvp.model.AnthorHomeDataModel;
import com.evronia.yayagushi.module.anthor.mvp.presenter.AnthorHomePresenter;
import com.evronia.yayagushi.module.anthor.ui.adapter.AnthorHomeAdapter;
import com.evronia.yayagushi.module.common.HeaderDecoration;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.TitleBarView;

import java.util.List;

public class AnthorHomeFragment extends BaseRecyclerFragment<AnthorHomeData> implements AnthorHomeContract.View {
    private View rootView;
    /**
     * Current page, counted from 1.
     */
    private int page = 1;
    private AnthorHomePresenter presenter;
    private TitleBarView titleBar;
    private String userId;
    private int publishType;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    public static AnthorHomeFragment newInstance(String userId,int publishType) {
        AnthorHomeFragment fragment = new AnthorHomeFragment();
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("publish_type",publishType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData(int dataType) {
        // dataType 2 means load more and advances the page; any other value restarts at 1.
        // Example: the first load asks for page 1, two load-mores reach page 3, and a refresh goes
        // back to 1.
        if(dataType == 2) {
            page++;
        }else {
            page = 1;
        }
        //发布类型转换为用户类型
        int userType;
        // Publish type 25 maps to user type 0, 32 to 1, 33 to 2, and anything else to 3. Each
        // request asks for 20 items per page.
        if(publishType == 25) {
            userType = 0;
        }else if(publishType == 32){
            userType = 1;
        }else if(publishType == 33){
            userType = 2;
        }else {
            userType = 3;
        }
        presenter.loadAnthorHome(userId,userType,page,20,dataType);
    }

    protected VTRecyclerAdapter<AnthorHomeData> newAdapter() {
        return new AnthorHomeAdapter();
    }

    @Override
    protected int getColumnCount() {
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new HeaderDecoration(18.5f,12f);
    }

    @Override
    protected int getSpanSize(int i) {
        return 1;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.anthor_frg_home,container,false);
        initViews();
        return rootView;
    }

    private void initViews() {
        // Without arguments the id is empty and the publish type defaults to 25.
        userId = getArguments() == null? "" : getArguments().getString("user_id");
        publishType = getArguments() == null? 25 : getArguments().getInt("publish_type");
        titleBar = rootView.findViewById(R.id.tv_anthor_home);
        titleBar.addActionView(R.drawable.button_search_nevbar, new View.OnClickListener() {
            @Override
            @MediaPlayApply(fileName = "click3.mp3")
            public void onClick(View v) {
                JumpUtils.getInstance().newParameterValueForType(3).start(getActivity());
            }
        }).addPlayStateView();
        // The title reads anchor for 25, author for 32, and painter for every other publish type.
        titleBar.setTitle(publishType == 25? "主播" : (publishType == 32? "作者" : "绘者"));
        presenter = new AnthorHomePresenter(new AnthorHomeDataModel(),this);
    }

    @Override
    public View getRefreshLayout() {
        // Null until the view is inflated.
        return rootView != null ? rootView.findViewById(R.id.refresh_layout) : null;
    }

    @Override
    public void showHomeData(List<AnthorHomeData> datas, int dataType) {
        // Uses the same dataType rule as loadData, so an appended page always follows the page
        // counter.
        if(dataType == 2) {
            adapter.addItems(datas);
        }else {
            adapter.replaceItems(datas);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
