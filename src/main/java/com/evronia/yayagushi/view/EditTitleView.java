/*
 * A title bar that switches between a normal mode, where the action group is shown, and an edit
 * mode, where only the confirm button is shown. Each switch is reported through the edit-mode
 * listener. Clicks from every child go to one onClick, which dispatches by view id. Back finishes
 * the host activity, search opens jump type 3, delete calls the delete listener, and confirm
 * leaves edit mode. Listeners are optional and are checked for null before each call.
 */
package com.evronia.yayagushi.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.view.font.FontTextView;

public class EditTitleView extends FrameLayout implements View.OnClickListener{

    private FontTextView mTvTitle;
    private ImageView deleteIv;
    private ImageView cofirmIv;
    private View actionView;

    private OnEdidModelListener onEdidModelListener;
    private OnDeleteListener onDeleteListener;

    public EditTitleView(@NonNull Context context) {
        this(context, null);
    }

    public EditTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which runs init.
        this(context, attrs, -1);
    }

    public EditTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflating with this as the root attaches the layout to this frame, so the returned view
        // is the frame itself and the lookups below search the whole layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_title_del, this);
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.search_iv).setOnClickListener(this);
        deleteIv = (ImageView) view.findViewById(R.id.del_iv);
        deleteIv.setOnClickListener(this);
        view.findViewById(R.id.cofirm_iv).setOnClickListener(this);

        actionView = view.findViewById(R.id.action_layout);
        cofirmIv = (ImageView) view.findViewById(R.id.cofirm_iv);
        mTvTitle = (FontTextView) view.findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View view) {
        // Only the four listed ids are handled; clicks on any other view fall through the switch
        // with no effect.
        switch (view.getId()){
            case R.id.iv_back:
                clickFinish();
                break;
            case R.id.search_iv:
                jumpToSearch();
                break;
            case R.id.del_iv:
                if (onDeleteListener != null){
                    onDeleteListener.OnDelete();
                }
                break;
            case R.id.cofirm_iv:
                // A confirm tap leaves edit mode and reports isConfirm as true.
                cancelEditModel(true);
                break;
        }
    }

    /**
     * Casts the context to Activity, so this view must be created with an Activity context or a
     * back tap throws ClassCastException.
     */
    @MediaPlayApply(value = "click4.mp3")
    private void clickFinish(){
        ((Activity) getContext()).finish();
    }

    @MediaPlayApply(value = "click3.mp3")
    private void jumpToSearch() {
        JumpUtils.getInstance().newParameterValueForType(3).start(getContext());
    }

    public void setOnEdidModelListener(OnEdidModelListener onEdidModelListener) {
        this.onEdidModelListener = onEdidModelListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * The action group must be hidden and confirm shown together; the listener always gets (true,
     * true) on entry.
     */
    public void showEditModel(){
        actionView.setVisibility(GONE);
        cofirmIv.setVisibility(VISIBLE);
        if (onEdidModelListener != null){
            onEdidModelListener.onEditModel(true, true);
        }
    }

    /**
     * The listener gets isEdit false plus the caller's flag, so it can tell a confirm tap (true)
     * from a cancel started in code (false).
     */
    public void cancelEditModel(boolean isConfirm){
        actionView.setVisibility(VISIBLE);
        cofirmIv.setVisibility(GONE);
        if (onEdidModelListener != null){
            onEdidModelListener.onEditModel(false, isConfirm);
        }
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE; it is ignored if del_iv was not
     * found.
     */
    public void setDeleteImg(int visibility){
        if (deleteIv != null){
            deleteIv.setVisibility(visibility);
        }
    }

    /**
     * isEdit tells whether edit mode was entered or left; isConfirm is true on entry and carries
     * the caller's value on exit.
     */
    public interface OnEdidModelListener{
        void onEditModel(boolean isEdit, boolean isConfirm);
    }

    public interface OnDeleteListener{
        void OnDelete();
    }
}
