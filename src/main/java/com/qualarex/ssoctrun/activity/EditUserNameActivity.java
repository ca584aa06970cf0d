/*
 * Lets the user type a name and hands it back to the calling activity as the "Name" extra with
 * RESULT_OK. The caller's int extra "name_type" picks the title and hint: 0 or absent means
 * nickname, and 1 means real name. The title bar's right-hand text serves as the confirm button.
 */
package com.qualarex.ssoctrun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualarex.ssoctrun.R;
import com.qualarex.ssoctrun.base.BaseActivity;
import com.qualarex.vlibrary.utils.ToastUtil;

public class EditUserNameActivity extends BaseActivity {
    @BindView(R.id.et_edit_name)
    EditText etEditName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_name);
        // Binding has to happen before init(), because init() sets the hint on etEditName.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    private void initEvent() {
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so "  " becomes "" and
                // shows the toast instead of returning.
                String name = etEditName.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    Intent intent = new Intent();
                    intent.putExtra("Name", name);
                    setResult(RESULT_OK, intent);
                    // finish() runs only after setResult, so the caller receives the name in
                    // onActivityResult.
                    finish();
                } else
                    ToastUtil.shortToast(mContext, "请输入内容！");
            }
        });
    }

    private void init() {
        int type = getIntent().getIntExtra("name_type", 0);
        // Any type other than 0 or 1 sets neither title nor hint, so the layout's defaults remain.
        switch (type) {
            case 0:
                setTitle("昵称");
                etEditName.setHint("请输入昵称");
                break;
            case 1:
                setTitle("真实姓名");
                etEditName.setHint("请输入真实姓名");
                break;
        }
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("完成");
    }
}
