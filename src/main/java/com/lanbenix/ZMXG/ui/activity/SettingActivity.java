/*
 * Settings screen whose only action is a button that returns RESULT_OK to its caller and closes.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.utils.StatusBarUtils;

/**
 * 设置中心
 */
public class SettingActivity extends BaseHeaderBarActivity {
    private Button setting_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHeaderTitle("\u8bbe\u7f6e");
        StatusBarUtils.setColor(this, getResources().getColor(R.color.colorDeepBlack));
        initView();
    }

    private void initView() {
        setting_button = (Button) findViewById(R.id.setting_button);

        setting_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the result code is returned, with no data. Leaving by the back key instead
                // yields RESULT_CANCELED, so callers can tell the two apart.
                setResult(RESULT_OK);
                finish();
            }
        });

    }

}
