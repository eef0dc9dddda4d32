/*
 * Builds a list screen in code, with no layout file, whose rows are the simple names of the
 * ToolShow pager classes. Tapping a row starts that pager class with the extras position and flag.
 * The row index is used directly as the index into PAGERS, which ties each row to its class.
 */
package com.lanvezo.xjccutandcolor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvezo.xjccutandcolor.ImgDev.ToolShow001;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow0010;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow002;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow003;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow004;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow005;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow006;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow007;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow008;
import com.lanvezo.xjccutandcolor.ImgDev.ToolShow009;

/**
 * Debug-only screen: opens each ImgDev pager on the image history.
 */
public class sgcolorDevActivity001 extends BaseActivity {
    /**
     * Rows and click targets both come from this array, so adding a pager needs only its class
     * here.
     */
    private static final Class<?>[] PAGERS = {ToolShow001.class, ToolShow002.class, ToolShow003.class,
            ToolShow004.class, ToolShow005.class, ToolShow006.class, ToolShow007.class, ToolShow008.class,
            ToolShow009.class, ToolShow0010.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names are filled in PAGERS order, so row i shows PAGERS[i].
        String[] names = new String[PAGERS.length];
        for (int i = 0; i < PAGERS.length; i++) {
            names[i] = PAGERS[i].getSimpleName();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from an adapter backed by names, which has PAGERS' length, so it
                // is always in range.
                Intent intent = new Intent(sgcolorDevActivity001.this, PAGERS[position]);
                // 0 is the first entry of the history list, which the table returns newest first.
                intent.putExtra("position", 0);
                intent.putExtra("flag", "img");
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
