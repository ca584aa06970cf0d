/*
 * Lets the user type a personal introduction. Tapping the right header text "完成" returns the
 * trimmed text as the "Style" extra with RESULT_OK and closes the screen.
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

/**
 * 主要功能实现：编辑个人简介，并将结果返回
 */
public class EditPersonStyleActivity extends BaseActivity {

    @BindView(R.id.et_edit_person_style)
    EditText etPersonStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_person_style);

        ButterKnife.bind(this);
        init();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void init() {
        setTitle("个人简介");
        // The base header's right text view is hidden by default, so it is shown here to act as
        // the confirm button.
        getTvTitleRight().setVisibility(View.VISIBLE);
        getTvTitleRight().setText("完成");
    }

    private void initEvent() {
        getTvTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String style = etPersonStyle.getText().toString().trim();
                // Empty or whitespace-only input is ignored. The screen stays open and no result
                // is set.
                if (!TextUtils.isEmpty(style)) {
                    Intent intent = new Intent();
                    intent.putExtra("Style", style);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
