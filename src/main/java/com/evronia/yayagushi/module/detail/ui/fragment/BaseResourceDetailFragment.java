/*
 * Base detail screen fragment that reads a serialized ResourceDetailSet and an auto-play flag from
 * its arguments, builds a shared split layout and keeps the shown price in step with the server.
 * Subclasses supply the guideline position, both background resources, their own child views, data
 * binding and price display. onCreateView runs initView, checkResourceDetail, bindData and then
 * loadPrice, so subclass views exist before bindData. Each price result goes to the main board and
 * is rebroadcast as a RefreshChapterEvent. EventBus payment and price events trigger reloads, and
 * priceObserver is disposed in onDestroy.
 */
package com.evronia.yayagushi.module.detail.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.base.BaseFragment;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.event.PaymentSucceedEvent;
import com.evronia.yayagushi.event.RefreshChapterEvent;
import com.evronia.yayagushi.event.UpdatePriceEvent;
import com.evronia.yayagushi.model.payment.PriceInfo;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.module.detail.ui.view.BaseMainBoard;
import com.evronia.yayagushi.module.payment.PaymentDialogFactory;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.DialogFragmentManager;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseResourceDetailFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Argument keys are prefixed with the package name from Cfg; DetailDescBoardFragment reads the
	 * same detail-set key from its own arguments.
	 */
	public static final String EXTRA_RESOURCE_DETAIL_SET = Cfg.getPackageName() + ".EXTRA_RESOURCE_DETAIL_SET";
	public static final String EXTRA_AUTO_PLAYER = Cfg.getPackageName() + ".EXTRA_AUTO_PLAYER";
    public BaseMainBoard mainBoard;
	public DetailRecommendFragment recommendFragment;
	public ImageView backIv;
	public ImageView moreIv;
	public ImageView descIv;
	public ImageView chapterOrTextIv;

    public ResourceDetailSet resourceDetailSet;
    public FrameLayout mainBoardContainer;

    /**
     * Set from the resource detail in onCreate and stays 0 when the arguments or the detail are
     * absent; it is the id sent to the price query and compared with payment events.
     */
    public long resourceId;
    public boolean autoPlay;
    /**
     * Holds the subscription from the most recent loadPrice call so that onDestroy can dispose it.
     */
    public DisposableObserver<PriceInfo> priceObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            autoPlay = bundle.getBoolean(EXTRA_AUTO_PLAYER, false);
            // Arguments are read in onCreate, before onCreateView, so resourceDetailSet is already
            // set when loadPrice checks it for null.
            resourceDetailSet = (ResourceDetailSet) bundle.getSerializable(EXTRA_RESOURCE_DETAIL_SET);
			if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() != null) {
				resourceId = resourceDetailSet.getResourceDetail().id;
			}
        }
    }

	@Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_frg_home, container, false);
        initView(rootView);
		checkResourceDetail();
		bindData();
        // false means this first load only shows the price and never opens the payment dialog.
        loadPrice(false);
        return rootView;
    }


	public final void checkResourceDetail() {
		if (resourceDetailSet != null && resourceDetailSet.getResourceDetail() == null) {
		}
	}

	public final void initView(View rootView) {
		mainBoardContainer = rootView.findViewById(R.id.main_board_container);
		FrameLayout recommendContainer = rootView.findViewById(R.id.fragment_container);

		Guideline guideline = rootView.findViewById(R.id.view_horizontal_centre_line);
		// The split ratio and both backgrounds come from the subclass, so these abstract getters
		// are called during view creation, before bindData.
		guideline.setGuidelinePercent(getGuidelinePercent());
		rootView.findViewById(R.id.left_layout_bg).setBackgroundResource(getLeftBgRes());
		rootView.findViewById(R.id.right_layout_bg).setBackgroundResource(getRightBgRes());

		initIconViews(rootView);
		// initChildView runs after the shared icons are found, so a subclass can use backIv and
		// the other icon fields.
		initChildView(rootView);
	}

	public final void initIconViews(View rootView) {
		backIv = rootView.findViewById(R.id.back_iv);
		moreIv = rootView.findViewById(R.id.more_iv);
		descIv = rootView.findViewById(R.id.desc_iv);
		chapterOrTextIv = rootView.findViewById(R.id.chapter_or_text_iv);

		// Only back and more get this fragment as their click listener; descIv and chapterOrTextIv
		// are left for subclasses to wire.
		backIv.setOnClickListener(this);
		moreIv.setOnClickListener(this);
	}

	@Override
	public boolean useEventBus() {
		return true;
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        if (priceObserver != null) {
            priceObserver.dispose();
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaymentResult(PaymentSucceedEvent event) {
        // A payment triggers a reload only when the event's order id equals this resource's id;
        // payment events carrying any other id are ignored.
        if (event.getOrderId() == resourceId) {
            loadPrice(false);
        }
    }

	@Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdatePrice(UpdatePriceEvent event) {
        // 1: use the price carried by the event, 2: reload the price and offer the payment dialog
        if (event.type == 1) {
			updatePrice(event.priceInfo);
		} else if (event.type == 2) {
			loadPrice(true);
		}
    }

	// Loads the price; when isRepurchase is set, the payment dialog is shown afterwards
	public final void loadPrice(final boolean isRepurchase) {
		if (resourceDetailSet == null) {
			return;
		}
		// The query is subscribed on the io scheduler; the second argument is passed unchanged on
		// every call.
		Observable<PriceInfo> observable = ServerFactory.getResourceServer().getPriceInfo(resourceId, 100).subscribeOn(Schedulers.io());
		DisposableObserver<PriceInfo> observer = new DisposableObserver<PriceInfo>() {
			@Override
			public void onNext(PriceInfo priceInfo) {
				if (mainBoard != null) {
					mainBoard.setPrice(priceInfo);
				}
				// Chapter listeners get the new price even while mainBoard is still null.
				EventBus.getDefault().post(new RefreshChapterEvent(priceInfo));

				if (!isRepurchase) {
					return;
				}

				if (getActivity() == null) {
					return;
				}

				// Skipping when a dialog tagged dlg_payment is already visible keeps repeated
				// repurchase events from stacking payment dialogs.
				if (DialogFragmentManager.isDialogVisible(getActivity().getSupportFragmentManager(), "dlg_payment")) {
					return;
				}
				if (resourceDetailSet == null || resourceDetailSet.getResourceDetail() == null) {
					return;
				}
				ResourceDetail resourceDetail = resourceDetailSet.getResourceDetail();
				DialogFragment dialogFragment = PaymentDialogFactory.create(resourceDetail.id, resourceDetail.name, priceInfo, resourceDetail.resourceType);
				if (dialogFragment != null) {
					try {
						// Any exception from show is swallowed, so the dialog simply does not
						// appear.
						dialogFragment.show(getActivity().getSupportFragmentManager(), "dlg_payment");
					} catch (Exception ignored) {

					}
				}
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		};
		observable.subscribeWith(observer);
		// Stored after subscribing so that onDestroy can dispose this call's subscription.
		priceObserver = observer;
	}

	public void finishActivity() {
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	public abstract void initChildView(View rootView);

	public abstract float getGuidelinePercent();

	public abstract int getLeftBgRes();

	public abstract int getRightBgRes();

	public abstract void bindData();

	public abstract void updatePrice(PriceInfo priceInfo);

	public boolean isBtnDirHidden() {
		// True only when a detail set exists and its detail reports isHideBtnDir as true.
		return resourceDetailSet != null && resourceDetailSet.getResourceDetail().isHideBtnDir();
	}
}
