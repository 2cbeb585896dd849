// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not on
// Maven Central): a rounded line under the selected title that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title view. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    protected int mode = MODE_MATCH_EDGE;
    protected Interpolator startInterpolator = new LinearInterpolator();
    protected Interpolator endInterpolator = new LinearInterpolator();
    protected float yOffset;
    protected float lineHeight;
    protected float xOffset;
    protected float lineWidth;
    protected float roundRadius;
    protected List<Integer> colors;
    protected List<PositionData> positionDataList;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float lineLeft(PositionData data) {
        if (mode == MODE_EXACTLY) return data.mLeft + (data.width() - lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return data.mContentLeft + xOffset;
        return data.mLeft + xOffset;
    }

    private float lineRight(PositionData data) {
        if (mode == MODE_EXACTLY) return data.mLeft + (data.width() + lineWidth) / 2;
        if (mode == MODE_WRAP_CONTENT) return data.mContentRight - xOffset;
        return data.mRight - xOffset;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) return;
        if (colors != null && !colors.isEmpty()) {
            int current = colors.get(Math.abs(position) % colors.size());
            int next = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, current, next));
        }
        PositionData current = FragmentContainerHelper.getImitativePositionData(positionDataList, position);
        PositionData next = FragmentContainerHelper.getImitativePositionData(positionDataList, position + 1);
        float left = lineLeft(current), right = lineRight(current);
        float nextLeft = lineLeft(next), nextRight = lineRight(next);
        lineRect.left = left + (nextLeft - left) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = right + (nextRight - right) * endInterpolator.getInterpolation(positionOffset);
        lineRect.top = getHeight() - lineHeight - yOffset;
        lineRect.bottom = getHeight() - yOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    /**
     * Unlike MagicIndicator's LinePagerIndicator, which throws IllegalArgumentException for a mode
     * other than the three constants, this stub stores any value; lineLeft and lineRight then
     * treat it as MODE_MATCH_EDGE, so the line spans mLeft + xOffset to mRight - xOffset.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
