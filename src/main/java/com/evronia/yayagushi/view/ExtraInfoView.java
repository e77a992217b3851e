/*
 * Renders an HTML string as a vertical stack of native views inside a scrolling container.
 * setContent splits the markup on closing p tags, and on closing div tags for pieces that begin
 * with a div. addView reads a text-align style to choose a gravity, then passes each piece to
 * addImage, which builds a SimpleDraweeView sized from the tag's width and height, or to addText,
 * which builds a TextView from Html.fromHtml and sends link clicks to the listener. The setters
 * are read only while views are built, so they take effect on the next setContent call.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.utils.StringUtil;
import com.evronia.smallestwidth.ConvertUtils;
import com.evronia.yayagushi.utils.VerticalImageSpan;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义HTML解析
 */
public class ExtraInfoView extends ScrollView {

    private static final String TAG = "ExtraInfoView";
    /**
     * The case alternatives only accept all-lowercase or all-uppercase names, so a mixed-case tag
     * such as Img does not match.
     */
    private static Pattern IMAGE_TAG_PATTERN = Pattern.compile("<(img|IMG)(.*?)>");
    private static Pattern IMAGE_WIDTH_PATTERN = Pattern.compile("(width|WIDTH)=\"(.*?)\"");
    private static Pattern IMAGE_HEIGHT_PATTERN = Pattern.compile("(height|HEIGHT)=\"(.*?)\"");
    private static Pattern IMAGE_SRC_PATTERN = Pattern.compile("(src|SRC)=\"(.*?)\"");
    private static Pattern IMAGE_ALIGN_PATTERN = Pattern.compile("(text-align|TEXT-ALIGN):(\\s*right|\\s*left|\\s*center)");

    private LinearLayout contentLayout;
    private Drawable mDrawableLeft;
    private int mDisplayWidth;
    /**
     * Remembers whether the last piece was routed to the image or the text path, so that
     * consecutive images are stacked without a gap.
     */
    private int preItemType;
    private int sizeModel;

    private int mTextSize;
    private int mTextColor;

    private OnUrlClickListener onUrlClickListener;

    /**
     * When true, every sized image is stretched or shrunk to mDisplayWidth; when false, an image
     * is only shrunk, and only when it is at least as wide as mDisplayWidth.
     */
    private boolean isImageWidthCoveredView;

    private final int TYPE_TEXT = 0;
    private final int TYPE_IMAGE = 1;

    public ExtraInfoView(Context context) {
        this(context, null);
    }

    public ExtraInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 添加图片
     *
     * @param src     img标签文本
     * @param gravity 对齐方式
     */
    private void addImage(int index, String src, int gravity) {
        String imgUrl = null;
        Matcher matcher = IMAGE_SRC_PATTERN.matcher(src);
        if (matcher.find()) {
            // Without a non-empty src value the piece produces no view at all.
            imgUrl = matcher.group(2).trim();
        }
        if (StringUtil.isEmptyOrNull(imgUrl)) {
            return;
        }

        // The first paragraph, and an image that follows another image, get no top margin; every
        // other image gets a 10 dp top margin.
        LinearLayout.LayoutParams layoutParams = generateLayoutParams(index == 0 || preItemType == TYPE_IMAGE ? 0 : 10, 0);
        layoutParams.gravity = gravity;

        matcher = IMAGE_WIDTH_PATTERN.matcher(src);
        if (matcher.find()) {
            layoutParams.width = parseStringToInteger(matcher.group(2).trim());
        }
        matcher = IMAGE_HEIGHT_PATTERN.matcher(src);
        if (matcher.find()) {
            layoutParams.height = parseStringToInteger(matcher.group(2).trim());
        }

        // The image is added only when both sizes parse to positive numbers, so a tag without
        // width and height attributes, or with values like 300px that fail parsing, shows nothing.
        if (layoutParams.width > 0 && layoutParams.height > 0) {
            if (isImageWidthCoveredView) {
                if (mDisplayWidth > 0) {
                    // Keeps the aspect ratio: with a width attribute of 300 and a height of 200,
                    // doubled to 600 and 400, and a display width of 1080, the height becomes 400
                    // / (600 / 1080) = 720 and the width 1080.
                    layoutParams.height = (int) (layoutParams.height / (layoutParams.width * 1.0f / mDisplayWidth));
                    layoutParams.width = mDisplayWidth;
                }
            } else {
                // Example: width 700 and height 350 become 1400 and 700; since 1400 >= 1080, the
                // height becomes 700 / (1400 / 1080) = 540. A width of 600 would be left as it is.
                if (mDisplayWidth > 0 && layoutParams.width >= mDisplayWidth) {
                    layoutParams.height = (int) (layoutParams.height / (layoutParams.width * 1.0f / mDisplayWidth));
                    layoutParams.width = mDisplayWidth;
                }
            }

            SimpleDraweeView simpleDraweeView = generateImageView();
            simpleDraweeView.setImageURI(Uri.parse(imgUrl));
            contentLayout.addView(simpleDraweeView, layoutParams);
        }
    }

    private void addText(int index, String text, int gravity) {
        TextView textView = generateTextView();
        LinearLayout.LayoutParams layoutParams = generateLayoutParams(index == 0 ? 0 : 10, 0);
        textView.setGravity(gravity);

        Spanned spanned;
        if (mDrawableLeft != null) {
            // The two leading characters of the prefix are there only to be covered by the
            // drawable span set below; the space keeps the drawable apart from the text.
            spanned = Html.fromHtml("占位 " + text);
        } else {
            spanned = Html.fromHtml(text);
        }
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
            if (mDrawableLeft != null) {
                mDrawableLeft.setBounds(0, 0, mDrawableLeft.getMinimumWidth(), mDrawableLeft.getMinimumHeight());
                VerticalImageSpan imageSpan = new VerticalImageSpan(mDrawableLeft);
                // Range 0 to 2 covers just the two prefix characters, so they are drawn as the
                // drawable instead of as text.
                spannableStringBuilder.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Each link span is swapped for one whose click goes to onUrlClickListener, keeping
            // the same start and end.
            URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
            int countSpan = urlSpans == null ? 0 : urlSpans.length;
            for (int i = 0; i < countSpan; i++) {
                resetLinkSpan(spannableStringBuilder, urlSpans[i]);
            }
        }
        textView.setText(spanned);
        // LinkMovementMethod is needed for the replaced URL spans to receive taps at all.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        contentLayout.addView(textView, layoutParams);
    }

    /**
     * 添加布局
     *
     * @param text html文本
     */
    private void addView(int index, String text) {
        int gravity = Gravity.LEFT;

        Matcher matcher = IMAGE_ALIGN_PATTERN.matcher(text);
        if (matcher.find()) {
            // Group 2 keeps the whitespace after the colon, hence the trim; anything other than
            // center or right stays left aligned.
            String align = matcher.group(2);
            if (align != null) {
                String value = align.trim();
                if ("center".equalsIgnoreCase(value)) {
                    gravity = Gravity.CENTER;
                } else if ("right".equalsIgnoreCase(value)) {
                    gravity = Gravity.RIGHT;
                }
            }
        }

        // Opening p tags are removed so that a piece like <p><img ...> starts with the img tag and
        // takes the image path below.
        text = text.replaceAll("<(p|P)(.*?)>", "");
        Matcher imgMatcher = IMAGE_TAG_PATTERN.matcher(text);
        // Only a piece that begins directly with the img tag is treated as an image; leading
        // whitespace or text before the tag sends the whole piece to the text path, and blank
        // pieces add nothing.
        if (imgMatcher.find() && (text.startsWith("<img") || text.startsWith("<IMG"))) {
            addImage(index, text, gravity);
            preItemType = TYPE_IMAGE;
        } else if (text.trim().length() > 0) {
            addText(index, text, gravity);
            preItemType = TYPE_TEXT;
        }
    }

    /**
     * 创建内容布局
     */
    private LinearLayout generateContentLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * 创建图片
     */
    private SimpleDraweeView generateImageView() {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        simpleDraweeView.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.LTGRAY));
        return simpleDraweeView;
    }

    /**
     * 创建布局参数
     */
    private LinearLayout.LayoutParams generateLayoutParams(float top, float bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ConvertUtils.dp2px(getContext(), top);
        layoutParams.bottomMargin = ConvertUtils.dp2px(getContext(), bottom);
        return layoutParams;
    }

    /**
     * 创建文本
     */
    private FontTextView generateTextView() {
        FontTextView textView = new FontTextView(getContext());
        textView.setLineSpacing(0f, 1.5f);
        // A text size of 0, the unset value, falls back to 13 dip; a color of 0 leaves the
        // TextView's default color.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize == 0 ? 13 : mTextSize);
        textView.setSizeModel(sizeModel);
        if (mTextColor != 0) {
            textView.setTextColor(mTextColor);
        }
        return textView;
    }

    /**
     * 初始化View
     */
    private void init(Context context) {
        contentLayout = generateContentLayout();
        addView(contentLayout);
        // Nothing sets padding on the freshly created content layout, so this starts as the screen
        // width in pixels until updateDisplayWidth replaces it.
        mDisplayWidth = getResources().getDisplayMetrics().widthPixels - contentLayout.getPaddingLeft() - contentLayout.getPaddingRight();
    }

    /**
     * 解析尺寸字符串并放大两倍，解析失败返回0
     */
    private static int parseStringToInteger(String value) {
        int ret = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Tag sizes are doubled before use, and any value that fails parsing yields 0,
                // which later stops the image from being added.
                ret = Integer.parseInt(value) * 2;
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 重置url点击
     *
     * @param stringBuilder 文本
     * @param urlSpan       urlSpan
     */
    private void resetLinkSpan(SpannableStringBuilder stringBuilder, URLSpan urlSpan) {
        final int start = stringBuilder.getSpanStart(urlSpan);
        final int end = stringBuilder.getSpanEnd(urlSpan);
        stringBuilder.removeSpan(urlSpan);

        // This subclass replaces URLSpan's default click handling, so a link only reaches the
        // listener and nothing happens when the listener is null or the URL is empty.
        URLSpan url = new URLSpan(urlSpan.getURL()) {
            @Override
            public void onClick(View widget) {
                if (onUrlClickListener != null && !StringUtil.isEmptyOrNull(getURL())) {
                    onUrlClickListener.onClick(getURL());
                }
            }
        };
        stringBuilder.setSpan(url, start, end, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 设置内容展示
     *
     * @param html               html文本
     * @param onUrlClickListener 点击监听
     */
    public void setContent(String html, OnUrlClickListener onUrlClickListener) {
        // Old views are cleared first, so each call shows only the new content; html must not be
        // null because it is split directly.
        contentLayout.removeAllViews();
        this.onUrlClickListener = onUrlClickListener;
        String[] paragraphs = html.split("</p>");
        for (int i = 0; i < paragraphs.length; i++) {
            String source = paragraphs[i];
            if (!StringUtil.isEmptyOrNull(source)) {
                // i is the paragraph index, so every div piece of the first paragraph is passed
                // index 0 and gets no top margin.
                if (source.startsWith("<div")) {
                    String[] divs = source.split("</div>");
                    for (String divStr : divs) {
                        divStr = divStr.replaceAll("<(div|DIV)(.*?)>", "");
                        addView(i, divStr);
                    }
                } else {
                    addView(i, source);
                }
            }
        }
    }

    public void updateDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
        if (contentLayout != null) {
            // Like the value computed in init, this width excludes the content layout's horizontal
            // padding, and it only affects images built by later setContent calls.
            mDisplayWidth = displayWidth - contentLayout.getPaddingLeft() - contentLayout.getPaddingRight();
        }
    }

    public void setDrawableLeft(Drawable drawableLeft) {
        mDrawableLeft = drawableLeft;
    }

    public void setSizeModel(int sizeModel) {
        this.sizeModel = sizeModel;
    }

    public interface OnUrlClickListener {
        void onClick(String url);
    }

    public void setImageWidthCoveredView(boolean isImageWidthCoveredView) {
        this.isImageWidthCoveredView = isImageWidthCoveredView;
    }

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }
}
