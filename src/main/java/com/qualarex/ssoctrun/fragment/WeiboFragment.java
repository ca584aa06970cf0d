package com.qualarex.ssoctrun.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.adapter.FriendSortWeiboAdapter;

import java.util.ArrayList;

/**
 * 微博好友 tab: the list of 微博 friends (the app has no source of them yet, so the list is empty).
 */
public class WeiboFragment extends Fragment {
    @BindView(R.id.rv_wei_bo_list)
    RecyclerView rvWeiboList;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.w_fragment_wei_bo, container, false);
        // Binding must run before rvWeiboList is touched, because the field is null until then.
        unbinder = ButterKnife.bind(this, view);
        rvWeiboList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is always empty: each new view gets a fresh empty ArrayList.
        rvWeiboList.setAdapter(new FriendSortWeiboAdapter(getContext(), new ArrayList<String>(), R.layout.w_item_friend_sort));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, because the fragment can outlive its view.
        unbinder.unbind();
    }
}
