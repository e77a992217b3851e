/*
 * Binds search result items into a RecyclerView and turns a tap on a row into navigation to that
 * item's page. When the list holds exactly one item, every row uses the single-result layout;
 * otherwise every row uses the compact "more" layout. Both bind paths fill avatar, name,
 * description and a role badge, then attach a click listener holding the adapter, item and holder.
 * That listener's onClick hands a join point to MediaPlayAspect, and the navigation in
 * jumpToAnchorPage runs as the closure behind that join point.
 */
package com.evronia.yayagushi.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseRecyclerAdapter;
import com.evronia.yayagushi.model.anthor.AnchorInfo;
import com.evronia.yayagushi.module.search.ui.viewholder.SearchMoreViewHolder;
import com.evronia.yayagushi.module.search.ui.viewholder.SearchViewHolder;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.pt.ParameterValue;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.view.font.FontTextView;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class SearchAnthorAdapter extends BaseRecyclerAdapter<AnchorInfo.AnthorInfoItem> {

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter whose items are not yet set shows no rows.
        return items == null ? 0 : items.size();
    }


    /**
     * The type depends only on the list size, never on position, so all rows share one type. For
     * example, 1 item gives 1002, while 0 or 3 items give 1001.
     */
    @Override
    public int getItemViewType(int position) {
        // 1001: several results, shown with the "more" layout; 1002: a single result
        return items.size() == 1 ? 1002 : 1001;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This dispatch must agree with onCreateViewHolder, because each bind method casts the
        // holder to the class created for that type.
        if (getItemViewType(position) == 1001) {
            bindMoreViewHolder(holder, position);
        } else {
            bindNormalViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same size rule as onBindViewHolder, so the holder class made here is the one
        // the bind methods cast to.
        if (getItemViewType(viewType) == 1001) {
            return SearchMoreViewHolder.create(parent);
        } else {
            return SearchViewHolder.create(parent);
        }
    }

    /**
     * Fills a compact row: the avatar goes through FrescoUtils with both the parsed URI and the
     * raw cover string, and the badge uses the small radius-8 drawables.
     */
    public final void bindMoreViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AnchorInfo.AnthorInfoItem item = items.get(position);
        SearchMoreViewHolder searchMoreViewHolder = (SearchMoreViewHolder) holder;

        FrescoUtils.loadDraweeImage(searchMoreViewHolder.headerImage, Utils.parseUriOrEmpty(item.userCover), item.userCover);
        // Type 0 shows nickName; every other type, including unknown ones, shows realName.
        searchMoreViewHolder.nicknameView.setText(item.type == 0 ? item.nickName : item.realName);
        searchMoreViewHolder.descView.setText(item.description);
        setRoleIcon(true, item.type, searchMoreViewHolder.iconView);
        // A new listener is made on each bind, so a recycled view always carries the item it now
        // shows, not the one from an earlier bind.
        searchMoreViewHolder.itemView.setOnClickListener(new MoreAnchorClickListener(this, item, holder));
    }


    /**
     * Fills the single-result row: the image URI is set straight on the view, and the badge uses
     * the larger radius-10 drawables.
     */
    public final void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AnchorInfo.AnthorInfoItem item = items.get(position);
        SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
        searchViewHolder.imageView.setImageURI(Utils.parseUriOrEmpty(item.userCover));
        searchViewHolder.nicknameView.setText(item.type == 0 ? item.nickName : item.realName);
        searchViewHolder.descView.setText(item.description);
        setRoleIcon(false, item.type, searchViewHolder.iconView);
        searchViewHolder.itemView.setOnClickListener(new SingleAnchorClickListener(this, item, holder));

    }

    /**
     * Maps type to badge text and background: types 0, 1 and 2 each get their own string and
     * drawable, and isSmallIcon picks radius 8 over radius 10. For example, type 1 with
     * isSmallIcon false gives role_icon_text_writer on bg_job_icon_writer_radius_10.
     */
    public final void setRoleIcon(boolean isSmallIcon, int type, FontTextView iconView) {
        // -1 marks "no badge"; any type outside 0 to 2 leaves it unchanged.
        int bgRes = -1;
        int stringRes = -1;
        switch (type) {
            case 0:
                bgRes = isSmallIcon ? R.drawable.bg_job_icon_anchor_radius_8 : R.drawable.bg_job_icon_anchor_radius_10;
                stringRes = R.string.role_icon_text_anchor;
                break;
            case 1:
                bgRes = isSmallIcon ? R.drawable.bg_job_icon_writer_radius_8 : R.drawable.bg_job_icon_writer_radius_10;
                stringRes = R.string.role_icon_text_writer;
                break;
            case 2:
                bgRes = isSmallIcon ? R.drawable.bg_job_icon_painter_radius_8 : R.drawable.bg_job_icon_painter_radius_10;
                stringRes = R.string.role_icon_text_painter;
                break;
            default:
                break;
        }
        if (bgRes == -1) {
            // INVISIBLE keeps the badge's space, so the row layout does not shift. Setting
            // visibility in both branches also resets a recycled view that a previous bind made
            // visible.
            iconView.setVisibility(View.INVISIBLE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // Each case that sets bgRes also sets stringRes, so stringRes is a real resource here.
            iconView.setText(stringRes);
            iconView.setBackgroundResource(bgRes);
        }
    }

    // Lets the click listeners look up the publish type of an item
    public static int resolvePublishType(SearchAnthorAdapter adapter, int type) {
        return adapter.getPublishType(type);
    }

    /**
     * Starts at 25 and overrides it only for types 1 and 2: type 1 gives 32, type 2 gives 33, and
     * type 0 or an unknown type such as 7 stays 25.
     */
    public final int getPublishType(int type) {
        int publish = 25;
        switch (type) {
            case 1:
                publish = 32;
                break;
            case 2:
                publish = 33;
                break;
            default:
                break;
        }
        return publish;
    }

    /**
     * Click handler for compact rows. It keeps the adapter, item and holder it was built with, so
     * the static jump method can read them through the listener.
     */
    public static class MoreAnchorClickListener implements View.OnClickListener {
        /**
         * The static part is built once in the static initializer and reused for every join point.
         * The annotation cache stays null until the first click fills it.
         */
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation mediaPlayApplyAnnotation;
        public final SearchAnthorAdapter adapter;
        public final AnchorInfo.AnthorInfoItem item;
        public final RecyclerView.ViewHolder holder;

        static {
            // Runs when the class is initialized, so onClickStaticPart is set before any onClick
            // passes it to makeJP.
            initStaticParts();
        }

        public MoreAnchorClickListener(SearchAnthorAdapter adapter, AnchorInfo.AnthorInfoItem item, RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.item = item;
            this.holder = holder;
        }

        /**
         * Builds a navigation request for type 25, adds publish_type from getPublishType for the
         * item's type and user_id as text, then starts it. For example, an item of type 2 with a
         * userId of 15 gives publish_type 33 and user_id "15".
         */
        public static final void jumpToAnchorPage(MoreAnchorClickListener listener, View view, JoinPoint joinPoint) {
            ParameterValue value = JumpUtils.getInstance().newParameterValueForType(25);
            SearchAnthorAdapter adapter = listener.adapter;
            String key = "publish_type";
            int type = listener.item.type;
            value.putInt2(key, SearchAnthorAdapter.resolvePublishType(adapter, type));
            // Appending to an empty builder turns userId into text whatever its type; a null
            // reference would become the text null.
            StringBuilder userId = new StringBuilder();
            userId.append("");
            userId.append(listener.item.userId);
            value.putString("user_id", userId.toString());
            // The row view's context is used because the listener holds no context of its own.
            Context context = listener.holder.itemView.getContext();
            value.start(context);
        }

        /**
         * Records a method-execution static part describing onClick, taking one View named v and
         * returning void, tied to this listener class.
         */
        public static void initStaticParts() {
            Factory factory = new Factory("SearchAnthorAdapter.java", MoreAnchorClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAnthorAdapter$MoreAnchorClickListener", "android.view.View", "v", "", "void"), 72);
        }

        /**
         * Makes a join point for this call and packs this, the view and the join point into
         * AjcClosure1. It then passes the linked ProceedingJoinPoint and the MediaPlayApply
         * annotation to playApplySound, so jumpToAnchorPage runs only when the aspect proceeds
         * that join point.
         */
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Routes the click through the media play aspect, which plays the click sound
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = new Object[]{this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(state)).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayApplyAnnotation;
                // The annotation is read by reflection on the first click only and kept in the
                // static field for later clicks.
                if (annotation == null) {
                    annotation = MoreAnchorClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayApplyAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable unchanged, checked or not
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        /**
         * Closure run when the join point proceeds. Its state array must be ordered listener,
         * view, join point to match the casts in run.
         */
        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // Reads the state captured at construction, not args, and returns null because
                // onClick returns void.
                Object[] state = this.state;
                MoreAnchorClickListener.jumpToAnchorPage((MoreAnchorClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }

    /**
     * Click handler for single-result rows. It works like MoreAnchorClickListener, but its static
     * part and annotation lookup name this class.
     */
    public static class SingleAnchorClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart;
        public static Annotation mediaPlayApplyAnnotation;
        public final SearchAnthorAdapter adapter;
        public final AnchorInfo.AnthorInfoItem item;
        public final RecyclerView.ViewHolder holder;

        static {
            initStaticParts();
        }

        public SingleAnchorClickListener(SearchAnthorAdapter adapter, AnchorInfo.AnthorInfoItem item, RecyclerView.ViewHolder holder) {
            this.adapter = adapter;
            this.item = item;
            this.holder = holder;
        }

        /**
         * Builds the same request as the compact-row listener: type 25, publish_type from the
         * item's type, and user_id as text, started from the row view's context.
         */
        public static final void jumpToAnchorPage(SingleAnchorClickListener listener, View view, JoinPoint joinPoint) {
            ParameterValue value = JumpUtils.getInstance().newParameterValueForType(25);
            SearchAnthorAdapter adapter = listener.adapter;
            String key = "publish_type";
            int type = listener.item.type;
            value.putInt2(key, SearchAnthorAdapter.resolvePublishType(adapter, type));
            StringBuilder userId = new StringBuilder();
            userId.append("");
            userId.append(listener.item.userId);
            value.putString("user_id", userId.toString());
            Context context = listener.holder.itemView.getContext();
            value.start(context);
        }

        public static void initStaticParts() {
            Factory factory = new Factory("SearchAnthorAdapter.java", SingleAnchorClickListener.class);
            // Describes onClick on this class, so join points from single-result rows are told
            // apart from compact ones.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.search.ui.adapter.SearchAnthorAdapter$SingleAnchorClickListener", "android.view.View", "v", "", "void"), 142);
        }

        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View view) {
            try {
                // Routes the click through the media play aspect, which plays the click sound
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                Object[] state = new Object[]{this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = (new AjcClosure1(state)).linkClosureAndJoinPoint(69648);
                Annotation annotation = mediaPlayApplyAnnotation;
                // Filled by reflection on the first click only and reused afterwards.
                if (annotation == null) {
                    annotation = SingleAnchorClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(MediaPlayApply.class);
                    mediaPlayApplyAnnotation = annotation;
                }
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        // Rethrows any throwable unchanged, checked or not
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        public static class AjcClosure1 extends AroundClosure {
            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // The state order (listener, view, join point) comes from the array built in
                // onClick.
                Object[] state = this.state;
                SingleAnchorClickListener.jumpToAnchorPage((SingleAnchorClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
                return null;
            }
        }
    }
}
