/*
 * A frame layout that inflates one header layout and forwards image calls to the Fresco
 * SimpleDraweeView found inside it. It also picks a placeholder avatar from an integer code. The
 * image setters do nothing when the view is absent. The placeholder methods read its hierarchy
 * directly, so they need the layout to contain iv_header.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.R;

/**
 * 编辑头像
 */

public class EditHeadView extends FrameLayout {

    /**
     * Set once in initView from the inflated layout; it stays null if the layout has no iv_header
     * view.
     */
    private SimpleDraweeView mIvHeader;

    public EditHeadView(@NonNull Context context) {
        this(context, null);
    }

    public EditHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the root's layout_ attributes, and addView then gives
        // the child the frame's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_head_layout, null);
        addView(view);
        mIvHeader = (SimpleDraweeView) findViewById(R.id.iv_header);
    }

    public void setImageUri(Uri uri) {
        if (mIvHeader != null) {
            mIvHeader.setImageURI(uri);
        }
    }

    public void setImageResource(int drawableId){
        if (mIvHeader != null) {
            mIvHeader.setImageResource(drawableId);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        if (mIvHeader != null) {
            mIvHeader.setImageBitmap(bitmap);
        }
    }

    /**
     * Only code 1 selects the father avatar; any other value, including 0 or a negative number,
     * selects the girl avatar.
     */
    public void defaultPlaceImage(int sex){
        GenericDraweeHierarchy hierarchy = mIvHeader.getHierarchy();
        if (sex == 1){
            hierarchy.setPlaceholderImage(R.drawable.img_father_avatar);
        } else {
            hierarchy.setPlaceholderImage(R.drawable.img_girl_avatar);
        }
    }

    /**
     * Codes 3 and 5 share the grandmother avatar, and 4 and 6 share the grandfather avatar; 2 and
     * any unlisted value fall to the father avatar.
     */
    public void defaultFamilyImage(int relative){
        GenericDraweeHierarchy hierarchy = mIvHeader.getHierarchy();
        switch (relative){
            case 1:
                hierarchy.setPlaceholderImage(R.drawable.img_mom_avatar);
                break;
            case 3:
            case 5:
                hierarchy.setPlaceholderImage(R.drawable.img_grandmother_avatar);
                break;
            case 4:
            case 6:
                hierarchy.setPlaceholderImage(R.drawable.img_grandfather_avatar);
                break;
            default:
                hierarchy.setPlaceholderImage(R.drawable.img_father_avatar);
                break;
        }
    }
}
