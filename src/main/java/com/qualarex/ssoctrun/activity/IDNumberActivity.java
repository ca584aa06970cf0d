/*
 * Edits an ID card number and returns it to the caller. An optional "id_num" extra pre-fills the
 * field. Tapping the right title text "完成" trims the input and checks it with RegexUtils.isIdCard;
 * on success the screen finishes with RESULT_OK and the number under "IdNumber".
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
import com.qualarex.vlibrary.utils.RegexUtils;
import com.qualarex.vlibrary.utils.ToastUtil;

public class IDNumberActivity extends BaseActivity {

    @BindView(R.id.et_edit_id_num)
    EditText etIdNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_num);
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    private void init() {
        setTitle("身份证号");
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("完成");
        // The input key "id_num" differs from the result key "IdNumber", so callers must use each
        // one in its own direction.
        String idNum = getIntent().getStringExtra("id_num");
        if (!TextUtils.isEmpty(idNum)) {
            etIdNum.setText(idNum);
        }
    }

    private void initEvent() {
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idNumber = etIdNum.getText().toString().trim();
                // Empty input and a failed format check each show a toast and keep the screen
                // open; only a valid number closes it.
                if (!TextUtils.isEmpty(idNumber)) {
                    if (RegexUtils.isIdCard(idNumber)) {
                        Intent intent = new Intent();
                        intent.putExtra("IdNumber", idNumber);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.shortToast(mContext, "身份证格式错误，请重新输入！");
                    }
                } else {
                    ToastUtil.shortToast(mContext, "请输入内容！");
                }
            }
        });

    }
}
