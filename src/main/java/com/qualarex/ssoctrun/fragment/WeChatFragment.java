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
import com.qualarex.ssoctrun.adapter.FriendSortWeChatAdapter;

import java.util.ArrayList;

/**
 * 微信好友 tab: the list of 微信 friends (the app has no source of them yet, so the list is empty).
 */
public class WeChatFragment extends Fragment {
    @BindView(R.id.rv_we_chat_list)
    RecyclerView rvWeChatList;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.w_fragment_we_chat, container, false);
        // Binding must run before rvWeChatList is touched, because the field is null until then.
        unbinder = ButterKnife.bind(this, view);
        rvWeChatList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is always empty: each new view gets a fresh empty ArrayList.
        rvWeChatList.setAdapter(new FriendSortWeChatAdapter(getContext(), new ArrayList<String>(), R.layout.w_item_friend_sort));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings, because the fragment can outlive its view.
        unbinder.unbind();
    }
}
