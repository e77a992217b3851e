/*
 * Draws a radar chart centred in the view: stacked filled polygon rings, one title per spoke, and
 * a translucent polygon joining the data values with a dot on each. setDataList fixes the number
 * of spokes and the angle between them. The constructor reads attributes and builds three paints,
 * onMeasure and onSizeChanged settle the radius and centre, and onDraw paints web, titles and
 * values in that order. Setters change one setting and then either request layout, when the size
 * depends on it, or just redraw.
 */
package com.evronia.yayagushi.view.radar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.utils.FontTypefaceUtil;

import java.util.List;

public class RadarView extends View {
    private static final String TAG = RadarView.class.getSimpleName();
    /**
     * 最大值
     */
    private float maxValue = 100;
    /**
     * 层数（渐变色个数）
     */
    private int layerCount = 5;

    /**
     * 渐变色数组
     */
    private int[] layerColors = new int[]{
            Color.parseColor("#FFC112"), Color.parseColor("#FFCD3F"), Color.parseColor("#FFD96E"),
            Color.parseColor("#FFE18C"), Color.parseColor("#FFEBB1")
    };
    /**
     * 网的颜色
     */
    private int mainColor = Color.GRAY;

    /**
     * 数值连接线的颜色
     */
    private int valueLineColor = Color.parseColor("#77C0FF");

    /**
     * 文字颜色
     */
    private int textColor = 0xFF808080;

    /**
     * 数值点的颜色
     */
    private int valueColor = Color.parseColor("#77C0FF");

    /**
     * 数值点的边颜色
     */
    private int valueBorderColor = Color.parseColor("#B6DDFF");

    /**
     * 网的线宽
     */
    private float mainLineWidth = 0.5f;

    /**
     * 数值连接线宽度
     */
    private float valueLineWidth = 1f;

    /**
     * 数值点半径
     */
    private float valuePointRadius = 2f;

    /**
     * 数值点外围线宽度
     */
    private float valueRadiusBorder = 1f;

    /**
     * 雷达图的半径
     */
    private float radius;
    /**
     * 要显示多少个指标数据
     */
    private int count = 5;
    /**
     * 字体大小
     */
    private float textSize;
    /**
     * 中心角度
     */
    private float angle;
    /**
     * 标题字体
     */
    private int textFont;

    /**
     * Last view size from onSizeChanged; onDraw moves the origin to half of each.
     */
    private int mWidth;
    private int mHeight;

    /**
     * 整个网的画笔
     */
    private Paint mainPaint;
    /**
     * 雷达图的文字画笔
     */
    private Paint textPaint;
    /**
     * 数值画笔
     */
    private Paint valuePaint;

    /**
     * 标题文字与雷达图边缘的间距
     */
    private int textPadding = 0;

    /**
     * Height of one text line at the current text size, used by onMeasure to reserve room above
     * and below the web.
     */
    private float fontHeight;

    /**
     * 数据
     */
    private List<RadarData> dataList;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        // Attributes are read before setup because the paints take their colour, size and font
        // from them.
        initAttrs(a);
        a.recycle();
        setup();
    }

    private void initAttrs(TypedArray a) {
        // Attributes are read by index. A radius of 0 means it is worked out later from the
        // measured size, and the defaults convert 14sp and 1, 2 and 1 dp to pixels.
        radius = a.getDimension(1, 0);
        layerCount = a.getInteger(0, 5);
        textSize = a.getDimension(5, sp2px(getContext(), 14));
        textColor = a.getColor(2, 0xFF808080);
        textPadding = a.getDimensionPixelSize(4, 0);
        textFont = a.getInteger(3, 0);

        valueLineWidth = a.getDimension(6, dip2px(getContext(), 1));
        valuePointRadius = a.getDimension(7, dip2px(getContext(), 2));
        valueRadiusBorder = a.getDimension(8, dip2px(getContext(), 1));
    }

    private void setup() {
        mainLineWidth = dip2px(getContext(), valueLineWidth);

        // 多边网画笔
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(mainColor);
        mainPaint.setStyle(Paint.Style.FILL);
        // Rounds the polygon corners of the web by a 5dp radius.
        mainPaint.setPathEffect(new CornerPathEffect(dip2px(getContext(), 5)));

        // 数值画笔
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(valueLineColor);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // 文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);

        // The typeface is set before the text size, so fontHeight is measured with the chosen
        // font.
        setTypeFace();

        updateTextSize();
    }

    /**
     * Same mapping as the text views: 0 to 3 pick a shared typeface, and other values leave the
     * paint's default.
     */
    private void setTypeFace() {
        Typeface typeFace = null;
        switch (textFont) {
            case 0:
                typeFace = FontTypefaceUtil.typefaceDefault;
                break;
            case 1:
                typeFace = FontTypefaceUtil.typefaceSecondary;
                break;
            case 2:
                typeFace = FontTypefaceUtil.typefaceTertiary;
                break;
            case 3:
                typeFace = FontTypefaceUtil.typefaceNumber;
                break;
        }
        if (typeFace != null) {
            textPaint.setTypeface(typeFace);
        }
    }

    private void updateTextSize() {
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative above the baseline, so this is the full line height; for example,
        // ascent -30 and descent 8 give 38.
        fontHeight = fm.descent - fm.ascent;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Moves the origin to the centre, so every point below is taken from the centre with sin
        // for x and -cos for y, starting at the top and going clockwise.
        canvas.translate(mWidth / 2, mHeight / 2);
        // Nothing is drawn until a list of at least 3 entries is set. The web comes first, then
        // the titles, then the value region on top.
        if (isDataListValid()) {
            drawSpiderweb(canvas);
            if (count == 5) {
                drawTextForCount5(canvas);
            } else {
                drawText(canvas);
            }
            drawRegion(canvas);
        }
    }

    private void drawRegion(Canvas canvas) {
        Path regionPath = new Path();
        regionPath.reset();

        // Border width applies to the outline of each value dot; the loop switches style and
        // colour twice per point.
        valuePaint.setStrokeWidth(valueRadiusBorder);

        for (int i = 0; i < count; i++) {
            // Each value is scaled by maxValue; for example, 50 of 100 with radius 200 at i = 0
            // gives (0, -100), halfway up the top spoke.
            double percentage = dataList.get(i).getPercentage() / (double)maxValue;
            float x = (float) (radius * Math.sin(angle * i) * percentage);
            float y = (float) (-radius * Math.cos(angle * i) * percentage);
            if (i == 0) {
                regionPath.moveTo(x, y);
            } else {
                regionPath.lineTo(x, y);
            }
            valuePaint.setStyle(Paint.Style.STROKE);
            valuePaint.setColor(valueBorderColor);
            // The border circle is widened by half the border width, so its stroke sits outside
            // the filled dot.
            canvas.drawCircle(x, y, valuePointRadius + valueRadiusBorder / 2f, valuePaint);
            valuePaint.setStyle(Paint.Style.FILL);
            valuePaint.setColor(valueColor);
            canvas.drawCircle(x, y, valuePointRadius, valuePaint);
        }
        regionPath.close();
        valuePaint.setStrokeWidth(valueLineWidth);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(valueLineColor);
        canvas.drawPath(regionPath, valuePaint);
        // The same path is stroked at full opacity, then filled again at alpha 128 for the
        // translucent area.
        valuePaint.setAlpha(128);
        valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(regionPath, valuePaint);
    }

    private void drawSpiderweb(Canvas canvas) {
        mainPaint.setStrokeWidth(mainLineWidth);

        Path layerPath = new Path();
        Path helpPath = new Path();

        float r = radius;
        // Rings are evenly spaced; for example, radius 200 with 5 layers puts rings at 40, 80,
        // 120, 160 and 200.
        float rGap = r / layerCount;
        // Goes from the outermost ring inward, so each smaller filled polygon is painted over the
        // larger one.
        for (int i = layerCount - 1; i >= 0; i--) {
            layerPath.reset();

            float startX = (i + 1) * rGap;
            for (int j = 0; j < count; j++) {
                double x = startX * Math.sin(angle * j);
                double y = -startX * Math.cos(angle * j);

                if (j == 0) {
                    layerPath.moveTo((float) x, (float) y);
                } else {
                    layerPath.lineTo((float) x, (float) y);
                }
            }

            layerPath.close();
            // Colours wrap by modulo when there are more layers than colours; an empty colour
            // array would make this modulo throw.
            mainPaint.setColor(layerColors[i % layerColors.length]);
            canvas.drawPath(layerPath, mainPaint);
        }
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        for (int i = 0; i < count; i++) {
            // The baseline is pushed beyond the web edge along the spoke by one line height plus
            // the padding. It is then shifted left by half the text width to centre it.
            float x = (float) ((radius + textHeight + textPadding) * Math.sin(angle * i));
            float y = (float) (-(radius + textHeight + textPadding) * Math.cos(angle * i));
            String text = dataList.get(i).getTitle();
            float dis = textPaint.measureText(text);
            x -= dis / 2;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    // 五个指标时按标题所在象限调整文字位置
    private void drawTextForCount5(Canvas canvas) {
        // With count 5 the angle is 72 degrees, so the spokes at 0, 72, 144, 216 and 288 degrees
        // each fall in exactly one branch below.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < count; i++) {
            float x = (float) (radius * Math.sin(angle * i));
            float y = (float) (-radius * Math.cos(angle * i));
            String text = dataList.get(i).getTitle();
            if (angle * i == 0) {
                // Only the top spoke (i = 0) is centred over its point and lifted by the descent.
                // Alignment goes back to LEFT afterwards, so the other titles start at their x.
                textPaint.setTextAlign(Paint.Align.CENTER);
                y = y - fm.descent - textPadding;
                canvas.drawText(text, x, y, textPaint);
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (angle * i > 0 && angle * i < Math.PI / 2) {
                // Upper right: the text starts just right of the point and is moved 10 pixels
                // down.
                x += 2 + textPadding;
                y += 10;
                canvas.drawText(text, x, y, textPaint);
            } else if (angle * i >= Math.PI / 2 && angle * i < Math.PI) {
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                float textHeight = bounds.bottom - bounds.top;
                // Lower right: the text is moved below the point by its own bound height, and left
                // by 40% of its width.
                x -= textPaint.measureText(text) * 0.4f;
                y += textHeight + textPadding;
                canvas.drawText(text, x, y, textPaint);
            } else if (angle * i >= Math.PI && angle * i < Math.PI * 3 / 2) {
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                float textHeight = bounds.bottom - bounds.top;
                // Lower left uses 60% instead, so more of the text hangs left of the point.
                x -= textPaint.measureText(text) * 0.6f;
                y += textHeight + textPadding;
                canvas.drawText(text, x, y, textPaint);
            } else if (angle * i >= Math.PI * 3 / 2 && angle * i < Math.PI * 2) {
                // Upper left: the text ends just left of the point.
                x -= textPaint.measureText(text) + 2 + textPadding;
                y += 10;
                canvas.drawText(text, x, y, textPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mMaxWidth;
        int mMaxHeight;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only runs when a side isn't fixed. An unset radius becomes 0.6 of a quarter of the
        // smaller given size, with integer division first; for example, 1000 by 800 gives 800/2/2
        // = 200, times 0.6 is 120. A result of 0 falls back to 180.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            if (radius == 0) {
                radius = Math.min(widthSize, heightSize) / 2 / 2 * 0.6f;
            }

            if (radius == 0) radius = 180;

            if (widthMode != MeasureSpec.EXACTLY) {
                // A fixed five-character sample string reserves label width on each side; for
                // example, radius 180 and text width 70 with no padding give a width of 500.
                float textWidth = textPaint.measureText("默认五字宽");
                mMaxWidth = (int) ((radius + textWidth + textPadding) * 2 + getPaddingLeft() + getPaddingRight());
                if (widthMode == MeasureSpec.AT_MOST) {
                    // AT_MOST caps the wish at the parent's limit, while UNSPECIFIED keeps it.
                    mMaxWidth = Math.min(mMaxWidth, widthSize);
                }
                // Turned into an EXACTLY spec so the default measuring in super uses this size as
                // is.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.EXACTLY);
            }

            if (heightMode != MeasureSpec.EXACTLY) {
                // Height reserves one line height plus padding above and below the web.
                mMaxHeight = (int) ((radius + fontHeight + textPadding) * 2 + getPaddingTop() + getPaddingBottom());
                if (heightMode == MeasureSpec.AT_MOST) {
                    mMaxHeight = Math.min(mMaxHeight, heightSize);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Covers the case where both sides were exact, so onMeasure left the radius at 0; for
        // example, 1080 by 900 gives 900/2 * 0.6 = 270.
        if (radius == 0) {
            radius = Math.min(h, w) / 2 * 0.6f;
        }
        mWidth = w;
        mHeight = h;

        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDataList(List<RadarData> dataList) {
        // Throws for null or fewer than 3 entries. Count and angle come from the list size; for
        // example, 6 entries give an angle of PI/3 between spokes.
        if (dataList == null || dataList.size() < 3) {
            throw new RuntimeException("The number of data can not be less than 3");
        }
        this.dataList = dataList;
        count = dataList.size();
        angle = (float) (Math.PI * 2 / count);
        invalidate();
    }

    private boolean isDataListValid() {
        return dataList != null && dataList.size() >= 3;
    }

    public void setRadius(float radius) {
        // Setters ignore non-positive and unchanged values. Radius, text size and padding change
        // the measured size, so they request layout, while the other setters only redraw.
        if (radius <= 0 || this.radius == radius) {
            return;
        }
        this.radius = radius;
        requestLayout();
    }

    public void setTextSize(float textSize) {
        if (textSize <= 0 || this.textSize == textSize) {
            return;
        }
        this.textSize = textSize;
        // Recomputes fontHeight, which onMeasure uses for the height.
        updateTextSize();
        requestLayout();
    }

    public void setTextColor(int textColor) {
        if (this.textColor == textColor) {
            return;
        }
        this.textColor = textColor;
        textPaint.setColor(textColor);
        postInvalidate();
    }

    public void setTextPadding(int textPadding) {
        if (textPadding < 0 || this.textPadding == textPadding) {
            return;
        }
        this.textPadding = textPadding;
        requestLayout();
    }

    public void setMaxValue(float maxValue) {
        if (maxValue <= 0 || this.maxValue == maxValue) {
            return;
        }
        this.maxValue = maxValue;
        postInvalidate();
    }

    public void setLayerCount(int layerCount) {
        if (layerCount <= 0 || this.layerCount == layerCount) {
            return;
        }
        this.layerCount = layerCount;
        postInvalidate();
    }

    public void setLayerColors(int[] layerColors) {
        // A null array is ignored; otherwise the given array itself is kept and read on every
        // draw.
        if (layerColors == null) {
            return;
        }
        this.layerColors = layerColors;
        postInvalidate();
    }

    private static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, 14sp at scale
        // 2.75 is 38.5, plus 0.5 gives 39.
        return (int) (spValue * fontScale + 0.5f);
    }

    private static int dip2px(Context context, float dpValue) {
        // Same rounding with the display density; for example, 1dp at 2.75 gives 3.25, then 3.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
