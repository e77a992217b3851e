/*
 * The home screen's bottom bar: six tab views, plus a separate play button that shows the current
 * media item. initTabView pairs a list of labels and icons with a list of tab views by index. It
 * tags each view with its index, and one shared listener maps that tag to a destination screen.
 * The play button takes its state from the media player controller when built; afterwards
 * updatePlayState and updatePlayCover change it. Tapping it opens a picture book or a detail page.
 * The tabViews list is filled during init and later read by the red-dot methods, so those work
 * only after construction.
 */
package com.evronia.yayagushi.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils;
import dalsanex.ixrovik.mediaplayer.base.MusicItem;
import dalsanex.ixrovik.mediaplayer.core.PlayerController;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseModel;
import com.evronia.yayagushi.model.resource.ResourceChapterItem;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.huiben.HbJumpHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayout extends FrameLayout {

    /**
     * These positions are indexes into both buildTabItemList and buildTabView, and also the tag on
     * each view; reordering either list changes the label or the screen a tab opens.
     */
    private static final int POS_HUIBEN = 0;
    private static final int POS_GUSHI = 1;
    private static final int POS_ZHISHI = 2;
    private static final int POS_ERGE = 3;
    public static final int POS_USER = 4;
    private static final int POS_SEARCH = 5;

    /**
     * Filled by buildTabView during init; showHideRedDot checks it for null.
     */
    private List<View> tabViews;

    private ImageView playerIconIv;
    private SimpleDraweeView playerCoverIv;
    /**
     * Loaded once and reused, so each call to updatePlayState(true) restarts the same rotation.
     */
    private Animation playRotateAnim;


    public HomeTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init(){
        // Inflated with no parent and then added, so the layout root receives the frame's default
        // params.
        View view = inflate(getContext(), R.layout.home_tab_layout, null);
        addView(view);

        initTabView();
        initPlayView();
    }

    private void initTabView(){
        List<TabItem> tabItems = buildTabItemList();
        List<View> tabViews = buildTabView();
        // The loop bound comes from the view list, and tabItems.get(i) depends on both lists
        // having six entries; adding a view without a matching item throws
        // IndexOutOfBoundsException.
        int n = tabViews.size();
        for (int i = 0; i < n; i++) {
            TabItem tabItem = tabItems.get(i);
            View view = tabViews.get(i);

            ImageView mIvIcon = (ImageView) view.findViewById(R.id.home_tab_icon);
            TextView mTvText = (TextView) view.findViewById(R.id.home_tab_text);
            mIvIcon.setImageResource(tabItem.tabIcon);
            mTvText.setText(tabItem.tabName);

            // The tag is the index boxed as an Integer; the shared listener unboxes it to choose
            // the destination.
            view.setTag(i);
            view.setOnClickListener(onTabItemClicklistener);
        }
    }

    private List<View> buildTabView(){
        tabViews = new ArrayList<>();
        tabViews.add(findViewById(R.id.home_tab_1));
        tabViews.add(findViewById(R.id.home_tab_2));
        tabViews.add(findViewById(R.id.home_tab_3));
        // Views home_tab_5, 6 and 7 fill positions 3, 4 and 5; home_tab_4 is not in this list
        // because it is the play button wired in initPlayView.
        tabViews.add(findViewById(R.id.home_tab_5));
        tabViews.add(findViewById(R.id.home_tab_6));
        tabViews.add(findViewById(R.id.home_tab_7));
        return tabViews;
    }

    private void initPlayView(){
        playerIconIv = (ImageView) findViewById(R.id.player_icon_iv);
        playerCoverIv = (SimpleDraweeView) findViewById(R.id.play_cover_iv);

        playRotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.home_play_rotate);
        // A linear interpolator spins at constant speed, so the rotation shows no slowdown when it
        // repeats.
        playRotateAnim.setInterpolator(new LinearInterpolator());

        findViewById(R.id.home_tab_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPlay();
            }
        });

        // init data
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        // With no controller the button shows the idle icon and the cover is left as it is.
        if (controller != null){
            updatePlayState(controller.isPlaying());
            updatePlayCover(controller.getCurrentItem());
        } else {
            updatePlayState(false);
        }
    }

    /**
     * Playing hides the play icon and spins the cover; not playing shows the icon and stops the
     * spin.
     */
    public void updatePlayState(boolean isPlaying){
        if(isPlaying){
            playerIconIv.setVisibility(View.GONE);
            playerCoverIv.startAnimation(playRotateAnim);
        } else {
            playerIconIv.setVisibility(View.VISIBLE);
            playerCoverIv.clearAnimation();
        }
    }

    /**
     * A null item or null data leaves the current cover unchanged. Non-null data is cast to
     * ResourceChapterItem, so any other data type throws ClassCastException. The URL comes from
     * the parent cover through CoverUtils.
     */
    public void updatePlayCover(MusicItem<?> musicItem){
        if (musicItem != null){
            if (musicItem.getData() != null){
                ResourceChapterItem item = (ResourceChapterItem) musicItem.getData();
                playerCoverIv.setImageURI(Utils.parseUriOrEmpty(CoverUtils.getCoverUrl(item.parentCover)));
            }
        }
    }

    /**
     * Missing controller or item, and data that is not a ResourceChapterItem, both show the same
     * empty-content toast. Parent type 1 opens the picture book; any other type opens jump type 24
     * with auto-play on.
     */
    private void gotoPlay(){
        PlayerController controller = MediaPlayerUtils.getInstance().getPlayerController();
        if (controller != null && controller.getCurrentItem() != null){
            Object object = controller.getCurrentItem().getData();
            if (object instanceof ResourceChapterItem){
                ResourceChapterItem item = (ResourceChapterItem) object;
                if (item.parentResourceType == 1){
                    jumpToHuiBen(item);
                } else {
                    // Starts from the application instance rather than this view's context.
                    JumpUtils.getInstance().newParameterValueForType(24).putLong("id", item.parentId).putBoolean("autoPlayer", true).start(MainApplication.getInstance());
                }
            } else {
                ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
            }
        } else {
            ToastUtil.showCustomToast(getContext().getString(R.string.tips_player_empty_content));
        }
    }

    @MediaPlayApply(value = "click1.mp3")
    private void jumpToHuiBen(ResourceChapterItem resourceChapterItem){
        // Casts the context to FragmentActivity and opens the book at the current chapter's
        // section.
        HbJumpHelper.openBook((FragmentActivity) getContext(), resourceChapterItem.parentId, resourceChapterItem.chapterItem.section);
    }

    /**
     * The order must match buildTabView. Every tabId is -1, and no code here reads it.
     */
    private List<TabItem> buildTabItemList(){
        List<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(-1, getResources().getString(R.string.search_item_huiben_txt), R.drawable.home_tab_picbook));
        tabItems.add(new TabItem(-1, getResources().getString(R.string.search_item_story_txt), R.drawable.home_tab_story));
        tabItems.add(new TabItem(-1, getResources().getString(R.string.search_item_knowleage_txt), R.drawable.home_tab_knowledge));
        tabItems.add(new TabItem(-1, getResources().getString(R.string.search_item_song_txt), R.drawable.home_tab_song));
        tabItems.add(new TabItem(-1, getResources().getString(R.string.usercenter_mine), R.drawable.home_tab_account));
        tabItems.add(new TabItem(-1, getResources().getString(R.string.search_btn_right_txt), R.drawable.home_tab_search));
        return tabItems;
    }

    private OnClickListener onTabItemClicklistener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in initTabView; the four label tabs all open jump type 19 and differ
            // only in title and labelTypeId, from -1 for picture books to -4 for songs.
            int position = (int) v.getTag();
            switch (position) {
                case POS_GUSHI: // 故事精选
                    JumpUtils.getInstance().newParameterValueForType(19)
                            .putString("title",getResources().getString(R.string.search_item_story_txt))
                            .putInt2("labelTypeId", -2).start(getContext());
                    break;
                case POS_HUIBEN: // 有声绘本
                    JumpUtils.getInstance().newParameterValueForType(19)
                            .putString("title",getResources().getString(R.string.search_item_huiben_txt))
                            .putInt2("labelTypeId", -1).start(getContext());
                    break;
                case POS_ZHISHI: // 认知引导
                    JumpUtils.getInstance().newParameterValueForType(19)
                            .putString("title",getResources().getString(R.string.search_item_knowleage_txt))
                            .putInt2("labelTypeId", -3).start(getContext());
                    break;
                case POS_ERGE:// 儿歌精选
                    JumpUtils.getInstance().newParameterValueForType(19)
                            .putString("title",getResources().getString(R.string.search_item_song_txt))
                            .putInt2("labelTypeId", -4).start(getContext());
                    break;
                // The literals 4 and 5 equal POS_USER and POS_SEARCH; 4 opens jump type 5 and 5
                // opens search.
                case 4:
                    JumpUtils.getInstance().newParameterValueForType(5).start(getContext());
                    break;
                case 5:
                    jumpToSearch();
                    break;
            }
        }
    };

    @MediaPlayApply(value = "click1.mp3")
    private void jumpToSearch() {
        JumpUtils.getInstance().newParameterValueForType(3).start(getContext());
    }

    /**
     * Holds one tab's label and icon resource for initTabView.
     */
    private class TabItem extends BaseModel{
        long tabId;
        String tabName;
        int tabIcon;

        TabItem(long tabId, String title, int icon){
            this.tabId = tabId;
            this.tabName = title;
            this.tabIcon = icon;
        }
    }

    /**
     * 显示小红点
     */
    public void showRedDot(int index) {
        showHideRedDot(index, View.VISIBLE);
    }

    public void hideRedDot(int index){
        showHideRedDot(index, View.GONE);
    }

    /**
     * An index at or beyond the list size falls back to the last tab, so index 9 with six views
     * marks the search tab. A tab without a tv_icon view is left unchanged.
     */
    private void showHideRedDot(int index, int visibility){
        if (tabViews != null) {
            View item;
            if (index >= tabViews.size()) {
                item = tabViews.get(tabViews.size() - 1);
            } else {
                item = tabViews.get(index);
            }
            View view = item.findViewById(R.id.tv_icon);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
