package com.lanberen.souyunbrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberen.souyunbrowser.R;
import com.lanberen.souyunbrowser.application.GuKeApplication;

/**
 * Picks the search engine. Each choice's tag is the engine's name, stored as "search_engine"; the
 * home pages ask the server for its search URL and show the mipmap icon_search_<name>.
 */
public class SettingSearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_search);
        ((TextView) findViewById(R.id.layout_button_title_title)).setText("搜索引擎");
        findViewById(R.id.layout_button_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String engine = GuKeApplication.get("search_engine");
        if ("".equals(engine)) {
            engine = "baidu";
        }
        RadioGroup group = findViewById(R.id.activity_setting_search_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.setChecked(engine.equals(button.getTag()));
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                GuKeApplication.set("search_engine", (String) group.findViewById(checkedId).getTag());
                // HomeFragment.onResume then reloads with the saved engine, and gets its search URL
                finish();
            }
        });
    }
}
