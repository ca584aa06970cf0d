// Stand-in for the RongCloud IM kit's conversation screen: a support Fragment that builds its views in code
// (no resources). It shows the group named by its URI (rong://<package>/conversation/group?targetId=<id>) from
// RongIM's in-memory store, oldest first, with an input and a send button that appends the current user's message
// (while not connected, the text stays in the input).
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class ConversationFragment extends Fragment {

    private static final String ARG_URI = "uri";
    private ArrayAdapter<String> adapter;

    public void setUri(Uri uri) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        setArguments(args);
    }

    private String targetId() {
        Uri uri = getArguments() == null ? null : (Uri) getArguments().getParcelable(ARG_URI);
        return uri == null ? null : uri.getQueryParameter("targetId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        final EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0 && targetId() != null
                        && RongIM.getInstance().sendGroupMessage(targetId(), text)) {
                    input.setText("");
                    showMessages();
                }
            }
        });
        showMessages();
        return root;
    }

    /**
     * The list is rebuilt only when the view is created and after a send from this screen, whereas
     * the kit's fragment also refreshes when messages arrive.
     */
    private void showMessages() {
        adapter.clear();
        for (RongIM.Message message : RongIM.getInstance().getGroupMessages(targetId())) {
            String sender = message.senderName != null ? message.senderName : message.senderId;
            adapter.add((sender == null ? "" : sender + ": ") + message.text);
        }
    }
}
