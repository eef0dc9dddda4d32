// Stand-in for the maker's yycolorpickerlibrary (not served by any registry): red, green and blue
// bars with a swatch; sure answers the colour and its hex string.
package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.Locale;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK ourInstance = new YYColorPickerSDK();

    public interface OnColorListener {
        void result(int color, String colorString);
    }

    public static YYColorPickerSDK getInstance() {
        return ourInstance;
    }

    private YYColorPickerSDK() {
    }

    public void choseColor(Context context, int initial, boolean showAlpha, final OnColorListener listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView swatch = new TextView(context);
        swatch.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        root.addView(swatch);
        final SeekBar[] bars = new SeekBar[3];
        final int[] rgb = {Color.red(initial), Color.green(initial), Color.blue(initial)};
        for (int i = 0; i < 3; i++) {
            final int channel = i;
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(rgb[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    rgb[channel] = progress;
                    paint(swatch, rgb);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bars[i]);
        }
        paint(swatch, rgb);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
                        listener.result(color, hex(color));
                    }
                })
                .create();
        YYSDK.show(context, dialog);
    }

    private static String hex(int color) {
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    private static void paint(TextView swatch, int[] rgb) {
        int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
        swatch.setBackgroundColor(color);
        swatch.setText(hex(color));
        swatch.setTextColor(Color.red(color) + Color.green(color) + Color.blue(color) > 382 ? Color.BLACK : Color.WHITE);
    }
}
