/*
 * Fills a share-image layout for one resource with its title, the sharer's name, a QR code for the
 * resource's share link, the cover picture and up to three numbered info sections, then hands the
 * finished view to the ViewResult callback. onViewReady drives the work and calls bindShareInfo
 * with the curriculum score. bindShareInfo uses three ViewHolder subclasses to show each section
 * that has data and to number the shown sections in order. The middle section shows the abilities
 * with a positive score as chips in a RecyclerView, fed by ContentAdapter, which places a header
 * text before the items and a footer text after them.
 */
package com.evronia.yayagushi.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.model.share.Ability;
import com.evronia.yayagushi.model.share.ShareInfo;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class ShareAbilityBitmapView extends IBitmapView {
    public ResourceDetailSet resourceDetailSet;

    public ShareAbilityBitmapView(ResourceDetailSet resourceDetailSet){
        this.resourceDetailSet = resourceDetailSet;
    }

    @Override
     public void onViewReady(View view, BitmapViewServer.ViewResult resultCallback) {
        // With no resource data the view is handed back at once and left unfilled, so the caller
        // still gets a result.
        if(resourceDetailSet==null || resourceDetailSet.getResourceDetail()==null){
            resultCallback.success(view);
            return;
        }
        ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
        final ImageView cover = view.findViewById(R.id.iv_cover);
        TextView mTitle = view.findViewById(R.id.tv_resource_name);
        final ImageView mQrcodeView = view.findViewById(R.id.iv_qrcode);

        TextView name = view.findViewById(R.id.share_user_name);
        //资源名称
        mTitle.setText(resourceDetail.name);

        // Logged-in users see their own nickname; otherwise the app name is shown as the sharer.
        if(AccountHelper.isLogin()){
            name.setText(AccountHelper.getUserInfo().nickName);
        }else {
            name.setText(MainApplication.getInstance().getResources().getString(R.string.app_name));
        }


        // Runs before the cover load starts, so all text sections are bound before success can
        // fire from the image callback.
        bindShareInfo(view,resourceDetailSet.getCurriculumScore());

        // The QR code encodes the same URL a link share uses, so it may carry the user parameter
        // added by ShareResourceManager.buildShareUrl; a null result leaves the layout's QR image
        // unchanged.
        Bitmap qrcode = LoadBitmap.encodeQrCode(ShareResourceManager.getShareUrl(resourceDetail.id),200, 200);
          if (qrcode != null){
                  mQrcodeView.setImageBitmap(qrcode);
          }


            // success is called only inside this callback, after the cover is set or its load
            // gives null, so the view is never reported before the cover attempt ends.
            LoadBitmap.loadImage(CoverUtils.getCoverUrl(resourceDetail.cover), new LoadBitmap.ResultCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if(bitmap!=null){
                        cover.setImageBitmap(bitmap);
                    }
                    resultCallback.success(view);
                }
            });

    }

    /**
     * Keeps only abilities whose score parses to a value above zero, in their original order. Null
     * or empty input gives null, and so does a result with nothing left, which bindShareInfo
     * treats as no ability section. Example: scores "3", "0", "x" and null keep just the first.
     */
    public final ArrayList<Ability> filterAbilities(ArrayList<Ability> abilities){
        if(abilities==null || abilities.size()==0){
            return null;
        }
        ArrayList<Ability> list = new ArrayList<>();

        for (int i = 0; i < abilities.size(); i++) {
            Ability ability = abilities.get(i);
            if(parseScore(ability.score)>0){
                list.add(ability);
            }
        }
        if(list.size()>0){
            return list;
        }else{
            return null;
        }
    }

    /**
     * Empty, null and non-numeric scores all read as 0, so filterAbilities drops them instead of
     * throwing; "2.5" gives 2.5, and "-1" gives -1, which is also dropped.
     */
    public final float parseScore(String score){
        if(!TextUtils.isEmpty(score)){
            try {
                return Float.parseFloat(score);
            }catch (NumberFormatException e){
                return 0;
            }
        }
        return 0;
    }

    public final void bindShareInfo(View contentView,ShareInfo shareInfo){
        if(shareInfo==null){
            return;
        }
        // Numbers go only to sections that are shown. With no knowledge text but with abilities
        // and a parent suggestion present, those two sections are labelled 1 and 2.
        int num = 1;

        // The three holders look up their views in the whole content view. This code only ever
        // sets a group to VISIBLE, so a section without data keeps the visibility the layout gives
        // it.
        Item1ViewHolder holder1 = new Item1ViewHolder(contentView);
        Item2ViewHolder holder2 = new Item2ViewHolder(contentView);
        Item3ViewHolder holder3 = new Item3ViewHolder(contentView);
        if(!TextUtils.isEmpty(shareInfo.knowledge)){
            holder1.setGroupVisibility(View.VISIBLE);
            holder1.setNum(num++);
            holder1.setTitle("知识收获");
            holder1.setContent(shareInfo.knowledge);
        }

        ArrayList<Ability> abilities = null;
        if(shareInfo.abilityObj!=null){
            abilities = filterAbilities(shareInfo.abilityObj.intelligence);
        }

        if(abilities!=null && abilities.size()>0){
            holder2.setGroupVisibility(View.VISIBLE);
            holder2.setNum(num++);
            holder2.setTitle("智能萌芽");
            holder2.setItems(abilities);
        }

        if(!TextUtils.isEmpty(shareInfo.parentSuggest)){
            holder3.setGroupVisibility(View.VISIBLE);
            holder3.setNum(num++);
            holder3.setTitle("爸爸妈妈这样做");
            holder3.setContent(shareInfo.parentSuggest);
        }
    }

    /**
     * Base holder for one numbered section; the constructor finds the group, number and title
     * views through the three id getters.
     */
    public static abstract class ViewHolder{
        public Group group;
        public TextView numView;
        public TextView titleView;

        /**
         * The id getters run from this super constructor, before subclass fields are set, so
         * overrides must return constants and must not read their own fields.
         */
        public ViewHolder(View view){
            group = view.findViewById(getGroupId());
            numView = view.findViewById(getNumId());
            titleView = view.findViewById(getTitleId());
        }

        public abstract int getGroupId();
        public abstract int getNumId();
        public abstract int getTitleId();

        public void setGroupVisibility(int visibility){
            group.setVisibility(visibility);
        }

        public void setNum(int num){
            numView.setText(String.valueOf(num));
        }

        public void setTitle(String title){
            titleView.setText(title);
        }
    }

    public static class Item1ViewHolder extends ViewHolder{

        public TextView content;

        public Item1ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.ability_item1_content);
        }

        @Override
        public int getGroupId() {
            return R.id.ability_item1_group;
        }

        @Override
        public int getNumId() {
            return R.id.ability_item1_num;
        }

        @Override
        public int getTitleId() {
            return R.id.ability_item1_title;
        }

        public void setContent(String ct){
            content.setText(ct);
        }
    }

    public static class Item2ViewHolder extends ViewHolder{
        public RecyclerView recyclerView;
        public ContentAdapter adapter;

        public Item2ViewHolder(View view) {
            super(view);

            recyclerView = view.findViewById(R.id.ability_item2_content);
            // The adapter gets fixed header and footer texts that frame the ability chips.
            adapter = new ContentAdapter("我的","又有提升了哦!");

            // The horizontal chips layout places chips side by side and wraps them onto new rows,
            // with each child centred vertically.
            ChipsLayoutManager.Builder b = ChipsLayoutManager.newBuilder(view.getContext());
            b.setChildGravity(Gravity.CENTER_VERTICAL);
            b.setOrientation(ChipsLayoutManager.HORIZONTAL);
            ChipsLayoutManager chipsLayoutManager = b.build();

            recyclerView.setLayoutManager(chipsLayoutManager);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public int getGroupId() {
            return R.id.ability_item2_group;
        }

        @Override
        public int getNumId() {
            return R.id.ability_item2_num;
        }

        @Override
        public int getTitleId() {
            return R.id.ability_item2_title;
        }

        /**
         * bindShareInfo passes in only abilities that are already filtered to positive scores.
         */
        public void setItems(List<Ability> abilities){
            adapter.replaceItems(abilities);
        }
    }

    public static class Item3ViewHolder extends ViewHolder{
        public TextView content;

        public Item3ViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.ability_item3_content);
        }

        @Override
        public int getGroupId() {
            return R.id.ability_item3_group;
        }

        @Override
        public int getNumId() {
            return R.id.ability_item3_num;
        }

        @Override
        public int getTitleId() {
            return R.id.ability_item3_title;
        }

        public void setContent(String ct){
            content.setText(ct);
        }
    }

    /**
     * Adapter positions run in the order header, items, footer. The header and footer are plain
     * text views built in onCreateViewHolder, and each is counted only when its text is non-empty.
     */
    public static class ContentAdapter extends BaseRecyclerAdapter<Ability> {
        public String headerText;
        public String footerText;

        public ContentAdapter(String headerText,String footerText){
            this.headerText = headerText;
            this.footerText = footerText;
        }

        /**
         * Builds the grey, centred header or footer label. The 14dp size is converted to pixels
         * and set with COMPLEX_UNIT_PX, so the pixel value from BitmapViewServer.dpToPx is not
         * scaled again.
         */
        public final TextView createTextView(Context context,String text){
            FontTextView textView = new FontTextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapViewServer.dpToPx(context, 14));
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setSizeModel(0);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }

        @Override
        public int getItemCount() {
            // Example: three abilities with both texts set give 3 + 1 + 1 = 5 positions.
            int count = super.getItemCount();
            if(!TextUtils.isEmpty(headerText)){
                count++;
            }
            if(!TextUtils.isEmpty(footerText)){
                count++;
            }

            return count;
        }

        private static final int TYPE_HEADER = -1;
        private static final int TYPE_NORMAL = 0;
        private static final int TYPE_FOOTER = -2;
        @Override
        public int getItemViewType(int position) {
            // With the five positions above, 0 is the header, 4 is the footer and 1 to 3 are
            // items.
            if(position==0 && !TextUtils.isEmpty(headerText)){
                return TYPE_HEADER;
            }
            if(position==getItemCount()-1 && !TextUtils.isEmpty(footerText)){
                return TYPE_FOOTER;
            }

            return TYPE_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Only item rows are bound here; the header and footer text is fixed when their holder
            // is created.
            int viewType = getItemViewType(i);
            if(viewType==TYPE_NORMAL){
                // Subtracting the header slot maps adapter position 1 to item 0 when a header
                // exists.
                int offset = 0;
                if(!TextUtils.isEmpty(headerText)){
                    offset++;
                }
                ViewHolder holder = (ViewHolder)viewHolder;
                Ability ability = getItemOrNull(i-offset);
                holder.textView.setText(ability.key);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Every row is wrapped in a padded LinearLayout, so the holder can always take the
            // row's content as child 0.
            LinearLayout layout = new LinearLayout(viewGroup.getContext());

            int padding = BitmapViewServer.dpToPx(viewGroup.getContext(), 5);
            layout.setPadding( padding, padding, padding, padding);

            if(i==TYPE_HEADER){
                TextView textView = createTextView(viewGroup.getContext(),headerText);
                layout.addView(textView);
            }else if(i==TYPE_FOOTER){
                TextView textView = createTextView(viewGroup.getContext(),footerText);
                layout.addView(textView);
            }else{
                // The root of the inflated item layout must be a TextView, because ViewHolder
                // casts child 0 to one.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_ability_content,viewGroup,false);
                layout.addView(view);
            }

            return new ViewHolder(layout);
        }

        public static class ViewHolder extends RecyclerView.ViewHolder{
            public TextView textView;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Child 0 is the header or footer text view, or the inflated item root, as added
                // in onCreateViewHolder.
                ViewGroup layout = (ViewGroup) itemView;
                View view = layout.getChildAt(0);
                textView = (TextView)view;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_resource_ability;
    }
}
