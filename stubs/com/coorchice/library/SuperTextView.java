// Stand-in for SuperTextView (com.coorchice.library, JitPack only, not on Maven Central): a
// TextView that draws the background the code sets (solid colour, corners, stroke, a gradient
// "shader" fill) and one state drawable in the padding the code reserves for it.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class SuperTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private int solid = 0;
    private float corner = 0f;
    private float strokeWidth = 0f;
    private int strokeColor = 0xFF000000;
    private boolean shaderEnable = false;
    private int shaderStartColor;
    private int shaderEndColor;
    private Drawable drawable;
    private boolean showState = true;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        shaderStartColor = a.getColor(0, 0xFFFF2442);
        shaderEndColor = shaderStartColor;
        a.recycle();
    }

    /** Fill colour of the background; 0 draws none. */
    public SuperTextView setSolid(int color) {
        solid = color;
        invalidate();
        return this;
    }

    /** Corner radius of the background and stroke, in px. */
    public SuperTextView setCorner(int corner) {
        this.corner = corner;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeWidth(float width) {
        strokeWidth = width;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    /** Fills the background with the shader gradient instead of the solid colour. */
    public SuperTextView setShaderEnable(boolean enable) {
        shaderEnable = enable;
        invalidate();
        return this;
    }

    /** The state drawable, drawn in the wider of the left or right padding. */
    public SuperTextView setDrawable(@DrawableRes int resId) {
        drawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
        return this;
    }

    /** Whether the state drawable is shown (it is, once one is set, until this says otherwise). */
    public SuperTextView setShowState(boolean show) {
        showState = show;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.FILL);
        if (shaderEnable) {
            paint.setShader(new LinearGradient(0, 0, getWidth(), 0, shaderStartColor, shaderEndColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, corner, corner, paint);
            paint.setShader(null);
        } else if (solid != 0) {
            paint.setColor(solid);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        if (showState && drawable != null) {
            boolean left = getPaddingLeft() >= getPaddingRight();
            int room = left ? getPaddingLeft() : getPaddingRight();
            int size = Math.min(room > 0 ? room : getHeight(), getHeight());
            int top = (getHeight() - size) / 2;
            int start = left ? 0 : getWidth() - size;
            drawable.setBounds(start, top, start + size, top + size);
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }
}
