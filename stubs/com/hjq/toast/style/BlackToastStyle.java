// Stand-in for Toaster's BlackToastStyle (com.hjq.toast, not on Maven Central): white text on a
// rounded black box, centred.
package com.hjq.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.hjq.toast.config.IToastStyle;

public class BlackToastStyle implements IToastStyle<TextView> {
    @Override
    public TextView createView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setId(android.R.id.message);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = (int) (24 * density), v = (int) (16 * density);
        textView.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xB3000000);
        bg.setCornerRadius(10 * density);
        textView.setBackground(bg);
        return textView;
    }
}
