/*
 * Lists purchased resources in audio, HuiBen or video rows picked from each item's resourceType,
 * and reports a tapped item's id and type to one listener. Unlike the history list, the aspect
 * wraps the tap itself. onClick builds an AspectJ join point and closure and passes them, with the
 * MediaPlayApply annotation, to MediaPlayAspect. When the closure runs, handleClick starts the
 * click animation, and NotifyOnAnimationEnd calls onItemClick once it ends. The delete icon is
 * always hidden and there is no edit mode.
 */
package com.evronia.yayagushi.module.usercenter.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.base.BaseVtChildRecyclerAdapter;
import com.evronia.yayagushi.model.usercenter.UserBoughtInfo;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.BaseUserCenterViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterAudioViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterHuiBenViewHolder;
import com.evronia.yayagushi.module.usercenter.ui.viewholder.UserCenterVideoViewHolder;
import com.evronia.yayagushi.utils.AnimUtils;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.FrescoUtils;
import com.evronia.yayagushi.utils.LabelUtils;
import com.evronia.yayagushi.utils.listener.OnAnimationEndListener;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 用户中心已购资源适配器
 */
public class UserBoughtAdapter extends BaseVtChildRecyclerAdapter<UserBoughtInfo.ResList> {
    /**
     * May be null; NotifyOnAnimationEnd checks it when the animation ends, not when the row is
     * bound.
     */
    public OnAdapterClickListener listener;

    /**
     * Static accessor that lets the nested NotifyOnAnimationEnd reach the listener through its
     * adapter.
     */
    public static OnAdapterClickListener getListener(UserBoughtAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1003(ViewGroup parent, int viewType) {
        return UserCenterAudioViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1002(ViewGroup parent, int viewType) {
        return UserCenterHuiBenViewHolder.create(parent);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderType1004(ViewGroup parent, int viewType) {
        return UserCenterVideoViewHolder.create(parent);
    }

    /**
     * Each bind creates a new listener holding only the id and type, so a tap reports the values
     * of the item bound at that time.
     */
    public final void bindClickListener(View clickView, long id, int resourceType) {
        clickView.setOnClickListener(new BoughtItemClickListener(this, id, resourceType));
    }

    public void setListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }

    public interface OnAdapterClickListener {
        void onItemClick(long id, int resourceType);
    }

    /**
     * Same mapping as the history list: 0 gives 1003 (audio), 1 gives 1002 (HuiBen), 2 gives 1004
     * (video), and any other value gives 1005.
     */
    @Override
    public int getItemViewType(int position) {
        UserBoughtInfo.ResList item = items.get(position);
        switch (item.resourceType) {
            case 0:
                return 1003;
            case 1:
                return 1002;
            case 2:
                return 1004;
            default:
                return 1005;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseUserCenterViewHolder userCenterViewHolder = (BaseUserCenterViewHolder) holder;
        UserBoughtInfo.ResList resItem = items.get(position);

        userCenterViewHolder.tvName.setText(resItem.name);
        FrescoUtils.loadImageUrlSimple(userCenterViewHolder.imageView, CoverUtils.getCoverUrl(resItem.cover));

        // Purchased rows never show the delete icon; INVISIBLE keeps its space in the shared
        // holder layout.
        userCenterViewHolder.ivDelete.setVisibility(View.INVISIBLE);
        bindClickListener(userCenterViewHolder.itemView, resItem.id, resItem.resourceType);

        // HuiBen rows show or hide tvDynamic from the isInteraction flag rather than from tags.
        if (userCenterViewHolder instanceof UserCenterHuiBenViewHolder) {
            UserCenterHuiBenViewHolder userCenterHuiBenViewHolder = (UserCenterHuiBenViewHolder) userCenterViewHolder;
            LabelUtils.setVisibilityByFlag(resItem.isInteraction, userCenterHuiBenViewHolder.tvDynamic);
        }
    }

    /**
     * Tap handler for one row. Its static fields hold the join point description and the
     * annotation, shared by all instances.
     */
    public static class BoughtItemClickListener implements View.OnClickListener {
        public static JoinPoint.StaticPart onClickStaticPart = null;
        /**
         * Filled by reflection on the first onClick and reused after that.
         */
        public static Annotation onClickAnnotation;
        public final UserBoughtAdapter adapter;
        public final long itemId;
        public final int resourceType;

        public BoughtItemClickListener(UserBoughtAdapter adapter, long itemId, int resourceType) {
            this.adapter = adapter;
            this.itemId = itemId;
            this.resourceType = resourceType;
        }

        /**
         * Reached only through AjcClosure1.run. It starts the click animation on the tapped view
         * and leaves the listener call until the animation ends.
         */
        public static final void handleClick(BoughtItemClickListener clickListener, View v, JoinPoint joinPoint) {
            AnimUtils.playClickAnim(v, v.getContext(), new BoughtItemClickListener.NotifyOnAnimationEnd(clickListener));
        }

        // The body runs through MediaPlayAspect, which receives the closure and the cached annotation
        @Override
        @MediaPlayApply("btn_default_click_voice.mp3")
        public void onClick(View v) {
            try {
                // Join point for this execution of onClick, with this as both the executing and
                // the target object and v as its single argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
                // The state array order must match what BoughtItemClickListener.AjcClosure1 unpacks.
                Object[] state = {this, v, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new BoughtItemClickListener.AjcClosure1(state).linkClosureAndJoinPoint(69648);
                // The first call reads the annotation from onClick(View) by reflection, and later
                // calls reuse the stored value.
                Annotation annotation = BoughtItemClickListener.onClickAnnotation;
                if (annotation == null) {
                    annotation = BoughtItemClickListener.class.getDeclaredMethod("onClick", View.class)
                            .getAnnotation(MediaPlayApply.class);
                    BoughtItemClickListener.onClickAnnotation = annotation;
                }
                // handleClick, and with it the animation and the listener call, runs only if the
                // aspect proceeds the join point through the closure.
                aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
            } catch (Throwable throwable) {
                // Checked throwables, such as one from getDeclaredMethod, pass out unwrapped.
                // Writing throw here lets the catch block end without a return.
                throw rethrow(throwable);
            }
        }

        public static void initStaticParts() {
            Factory factory = new Factory("UserBoughtAdapter.java", BoughtItemClickListener.class);
            // Records the method-execution signature of onClick, with one View parameter named v
            // and a void return.
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.evronia.yayagushi.module.usercenter.ui.adapter.UserBoughtAdapter$BoughtItemClickListener", "android.view.View", "v", "", "void"), 87);
        }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast does nothing at run time, so the throwable leaves unchanged.
            throw (T) thrown;
        }

        static {
            // Runs at class initialisation, so onClickStaticPart is set before any onClick call.
            initStaticParts();
        }

        /**
         * Called when the click animation ends and reads the listener only then, so a listener
         * cleared during the animation receives nothing.
         */
        public static class NotifyOnAnimationEnd implements OnAnimationEndListener {
            public final BoughtItemClickListener clickListener;

            public NotifyOnAnimationEnd(BoughtItemClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onAnimationEnd() {
                if (UserBoughtAdapter.getListener(this.clickListener.adapter) != null) {
                    UserBoughtAdapter.getListener(this.clickListener.adapter).onItemClick(this.clickListener.itemId, this.clickListener.resourceType);
                }
            }
        }

        /* AspectJ around-closure that runs the woven onClick body */
        public static class AjcClosure1 extends AroundClosure {

            public AjcClosure1(Object[] args) {
                super(args);
            }

            @Override
            public Object run(Object[] args) {
                // state is the constructor array, holding the listener, the tapped view and the
                // join point in that order; the args parameter is not read.
                Object[] state = this.state;
                BoughtItemClickListener.handleClick(
                        (BoughtItemClickListener) state[0],
                        (View) state[1],
                        (JoinPoint) state[2]

                );
                // onClick is void, so null is the closure's result.
                return null;
            }
        }
    }
}
