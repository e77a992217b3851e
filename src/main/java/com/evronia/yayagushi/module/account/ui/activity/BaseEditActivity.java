/*
 * Gives account-editing screens a shared base. On create it builds a CompositeDisposable, an
 * upload helper and an AccountSettingPresenter bound to this activity as its view; on destroy it
 * disposes the first and releases the presenter. The avatar flow starts at takePhoto, which hands
 * MediaPlayAspect a closure that shows EditHeadDialogFragment, and that dialog's
 * TakePhotoOptionListener calls getPicFromPhoto or getPicFromAlbum. Those two give PermissonAspect
 * closures which, when run, launch the camera with request 2000 or the gallery with request 1000.
 * onActivityResult then sends the picked or captured image to Utils.cropImage with 3000 and
 * cropPath. The static join point parts and cached annotations are shared by every instance.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.MediaPlayAspect;
import com.evronia.yayagushi.aop.PermissonAspect;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.aop.annotation.PermissonApply;
import com.evronia.yayagushi.base.BaseActivity;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.model.account.BabyInfo;
import com.evronia.yayagushi.module.account.mvp.contract.AccountSettingContract;
import com.evronia.yayagushi.module.account.mvp.model.AccountSettingDataModel;
import com.evronia.yayagushi.module.account.mvp.presenter.AccountSettingPresenter;
import com.evronia.yayagushi.module.account.ui.fragment.EditHeadDialogFragment;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.qiniu.QiNiuUploadHelper;
import com.evronia.yayagushi.view.dialog.CustomDialogFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.annotation.Annotation;
import java.util.Calendar;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Abstract, so only subclasses are instantiated; they inherit the presenter, disposables and
 * avatar flow set up here.
 */
public abstract class BaseEditActivity extends BaseActivity implements AccountSettingContract.View {
    /**
     * Static join point parts for getPicFromPhoto, getPicFromAlbum and takePhoto, set once by
     * initStaticParts from the static block.
     */
    public static JoinPoint.StaticPart photoStaticPart;
    /**
     * Annotation caches start null, are filled by reflection on the first call of the matching
     * method, and are then reused by every instance.
     */
    public static Annotation photoAnnotation;
    public static JoinPoint.StaticPart albumStaticPart;
    public static Annotation albumAnnotation;
    public static JoinPoint.StaticPart takePhotoStaticPart;
    public static Annotation takePhotoAnnotation;

    static {
        // Runs at class load, so the static parts exist before any instance can call the three
        // advised methods.
        initStaticParts();
    }

    /**
     * The camera writes here and onActivityResult reads the same path back, so both sides must
     * keep using this constant.
     */
    public static final String albumPath = Cfg.picDir + "album.png"; //相机拍摄后保存的图片
    public static final String cropPath = Cfg.picDir + "cut.png"; //调用裁剪页面后，裁剪照片需要保存的地址
    /**
     * Null until onCreate runs; onDestroy releases it.
     */
    public AccountSettingPresenter presenter;

    //网络请求控制
    public CompositeDisposable disposables;

    //文件上传助手
    public QiNiuUploadHelper uploadHelper;

    // AspectJ join point descriptions of the woven methods
    public static void initStaticParts() {
        Factory factory = new Factory("BaseEditActivity.java", BaseEditActivity.class);
        photoStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "getPicFromPhoto", "com.evronia.yayagushi.module.account.ui.activity.BaseEditActivity",
                        "", "", "", "void"), 87);
        albumStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "getPicFromAlbum", "com.evronia.yayagushi.module.account.ui.activity.BaseEditActivity",
                        "", "", "", "void"), 98);
        takePhotoStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "takePhoto", "com.evronia.yayagushi.module.account.ui.activity.BaseEditActivity", "",
                        "", "", "void"), 152);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disposed in onDestroy, so anything added to it is cut off when the screen is destroyed.
        disposables = new CompositeDisposable();
        uploadHelper = new QiNiuUploadHelper();

        //构建完全用来接口通讯的Model和Presenter功能块
        AccountSettingDataModel dataModel = new AccountSettingDataModel();
        // The presenter gets this activity as its View, so its results come back through the
        // contract methods.
        presenter = new AccountSettingPresenter(dataModel, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Asks the presenter to load the user detail; it does not release anything, and does nothing
     * while presenter is null.
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.loadUserDetail();
        }
    }

    public void setDefaultDate(DateTimePicker picker) {
        Calendar calendar = Calendar.getInstance();
        int selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the picker a 1-based month: in March
        // Calendar.MONTH is 2 and selectedMonth is 3.
        int selectedMonth = calendar.get(Calendar.MONTH) + 1;
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Outside 2010 to 2050 the picker is left untouched, keeping whatever item it already
        // holds.
        if (selectedYear >= 2010 && selectedYear <= 2050) {
            picker.setSelectedItem(selectedYear, selectedMonth, selectedDay, 0, 0);
        }
    }

    /**
     * Preselects the stored baby's birthday split on "-", falling back to today when there is no
     * baby or the birthday is empty.
     */
    public void setBirthdayDate(DateTimePicker picker) {
        BabyInfo babyInfo = AccountHelper.getBaby();
        if (babyInfo == null) {
            setDefaultDate(picker);
            return;
        }

        int year;
        int month;
        int day;
        if (!TextUtils.isEmpty(babyInfo.birthday)) {
            String birthday = babyInfo.birthday;
            String[] dateArray = birthday.split("-");

            // Each empty or non-integer part becomes 0 instead of throwing; "2019--07" splits into
            // "2019", "" and "07", giving year 2019, month 0 and day 7.
            if (TextUtils.isEmpty(dateArray[0]) || !Utils.isIntegerString(dateArray[0])) {
                year = 0;
            } else {
                year = Integer.parseInt(dateArray[0]);
            }
            if (TextUtils.isEmpty(dateArray[1]) || !Utils.isIntegerString(dateArray[1])) {
                month = 0;
            } else {
                month = Integer.parseInt(dateArray[1]);
            }
            if (TextUtils.isEmpty(dateArray[2]) || !Utils.isIntegerString(dateArray[2])) {
                day = 0;
            } else {
                day = Integer.parseInt(dateArray[2]);
            }
            // Hour and minute are always set to 0.
            picker.setSelectedItem(year, month, day, 0, 0);
        } else {
            setDefaultDate(picker);
        }
    }

    /**
     * Shows a one-button notice built from string and dimension resources; the confirm button only
     * dismisses it.
     */
    public void showExitDialog(){
        new CustomDialogFragment.Builder().setDlgTitle(getString(R.string.tips_message_error))
                .setDlgContent(getString(R.string.account_nickname_exit))
                .showRightBtn(false)
                .setDlgBgHeight(getResources().getDimensionPixelSize(R.dimen.dimen_176))
                .setDlgContentHeight(getResources().getDimensionPixelSize(R.dimen.dimen_152))
                .setLeftBtnWidth(getResources().getDimensionPixelSize(R.dimen.dimen_110))
                .setLeftBtnClick(getResources().getString(R.string.confirm),
                        new CustomDialogFragment.OnLeftBtnClickListener() {
                            @Override
                            public void onLeftBtnClick(CustomDialogFragment fragment) {
                                if (fragment != null) {
                                    fragment.dismiss();
                                }
                            }
                        })
                .build()
                .show(getSupportFragmentManager(), "dialog_custom");
    }

    //从系统相册选取图片
    public static final void pickFromGallery(BaseEditActivity activity, JoinPoint point) {
        // Runs as the body of getPicFromAlbum through AjcClosure3; the point argument is not used.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Starts the picker only when some app handles ACTION_PICK, since starting an unresolved
        // intent would throw; otherwise a toast is shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // Request code 1000 routes the result to the gallery branch of onActivityResult.
            activity.startActivityForResult(intent, 1000);
        } else {
            ToastUtil.showCustomToast(activity.getResources().getString(R.string.edit_info_not_find_gallery));
        }
    }

    //调用系统相机拍摄照片
    public static final void capturePhoto(BaseEditActivity activity, JoinPoint point) {
        //判断内存卡是否可用，可用的话就进行储存
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Runs as the body of getPicFromPhoto through AjcClosure1.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If storage is not mounted or no camera app resolves, nothing happens and, unlike the
            // gallery path, no message is shown.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                // The camera writes the full image to albumPath, which onActivityResult rebuilds
                // for request 2000 rather than reading the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getFileUri(activity, albumPath));
                activity.startActivityForResult(intent, 2000);
            }
        }
    }

    /**
     * Body of takePhoto through AjcClosure5; the dialog's choices are handled by
     * TakePhotoOptionListener.
     */
    public static final void showHeadDialog(BaseEditActivity activity, JoinPoint point) {
        EditHeadDialogFragment.Builder builder = new EditHeadDialogFragment.Builder();
        builder.setListener(new TakePhotoOptionListener(activity));
        builder.build().show(activity.getSupportFragmentManager(), "edit_head_dlg");
    }

    /**
     * Does not pick directly: PermissonAspect receives a closure that calls pickFromGallery, plus
     * this method's annotation naming the two storage permissions.
     */
    @PermissonApply({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getPicFromAlbum() {
        try {
            // Join point for this call, built from albumStaticPart with this as both this and
            // target.
            JoinPoint joinPoint = Factory.makeJP(albumStaticPart, this, this);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            Object[] state = {this, joinPoint};
            // The closure keeps state as {activity, joinPoint}; its run casts state[0] and
            // state[1] in that order, so the array order must match.
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = BaseEditActivity.albumAnnotation;
            // On first use the annotation is read by reflection; a NoSuchMethodException here
            // lands in the catch below.
            if (annotation == null) {
                annotation = BaseEditActivity.class.getDeclaredMethod("getPicFromAlbum").getAnnotation(PermissonApply.class);
                BaseEditActivity.albumAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            // rethrow passes the throwable on unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    /**
     * Same pattern as getPicFromAlbum, but the annotation adds CAMERA and the closure calls
     * capturePhoto.
     */
    @PermissonApply({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void getPicFromPhoto() {
        try {
            JoinPoint joinPoint = Factory.makeJP(photoStaticPart, this, this);
            PermissonAspect aspect = PermissonAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = BaseEditActivity.photoAnnotation;
            if (annotation == null) {
                annotation = BaseEditActivity.class.getDeclaredMethod("getPicFromPhoto").getAnnotation(PermissonApply.class);
                BaseEditActivity.photoAnnotation = annotation;
            }
            aspect.aroundRequestPermission(proceedingJoinPoint, (PermissonApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri uri;
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    //来源于相册，启动图片裁剪程序
                    if (!Utils.isGifIntent(this, intent)) {
                        uri = intent.getData();
                        Utils.cropImage(this, uri, 3000, cropPath);
                    } else {
                        ToastUtil.showCustomToast(getResources().getString(R.string.edit_info_header_cannot_gif));
                    }
                    break;
                case 2000:
                    //来源于拍摄，启动图片裁剪程序
                    uri = Utils.getFileUri(this, albumPath);
                    Utils.cropImage(this, uri, 3000, cropPath);
                    break;
                // Other codes, including the 3000 given to cropImage, do nothing in this class.
                default:
                    break;
            }
        }
    }

    /**
     * Passes MediaPlayAspect.playApplySound a closure that shows the head dialog, together with
     * the annotation naming btn_default_click_voice.mp3.
     */
    @MediaPlayApply("btn_default_click_voice.mp3")
    public void takePhoto() {
        try {
            JoinPoint joinPoint = Factory.makeJP(takePhotoStaticPart, this, this);
            MediaPlayAspect aspect = MediaPlayAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure5(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = BaseEditActivity.takePhotoAnnotation;
            if (annotation == null) {
                annotation = BaseEditActivity.class.getDeclaredMethod("takePhoto").getAnnotation(MediaPlayApply.class);
                BaseEditActivity.takePhotoAnnotation = annotation;
            }
            aspect.playApplySound(proceedingJoinPoint, (MediaPlayApply) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast is unchecked and checked throwables leave unwrapped; the
        // RuntimeException return type only lets callers write throw rethrow(...) so the method
        // ends there.
        throw (T) thrown;
    }

    /**
     * Holds the activity so the dialog's choices can start the permission-wrapped methods on it.
     */
    public static class TakePhotoOptionListener implements EditHeadDialogFragment.OnTakePhotoClickListener {
        public final BaseEditActivity activity;

        public TakePhotoOptionListener(BaseEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOptionSelected(int option, EditHeadDialogFragment dialog) {
            // 0 takes a photo, 1 picks from the album and 2 only dismisses; any other value leaves
            // the dialog open. For 0 and 1 the advised call starts before dismiss.
            switch (option) {
                case 0:
                    this.activity.getPicFromPhoto();
                    dialog.dismiss();
                    return;
                case 1:
                    this.activity.getPicFromAlbum();
                    dialog.dismiss();
                    return;
                case 2:
                    dialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Closure for getPicFromPhoto; run ignores its args and reads the activity and join point from
     * state.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            BaseEditActivity.capturePhoto((BaseEditActivity) state[0], (JoinPoint) state[1]);
            // Returns null because the wrapped method is void.
            return null;
        }
    }

    /**
     * Closure for getPicFromAlbum, reading state in the same {activity, joinPoint} order.
     */
    public static class AjcClosure3 extends AroundClosure {
        public AjcClosure3(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            BaseEditActivity.pickFromGallery((BaseEditActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }

    /**
     * Closure for takePhoto, reading state in the same {activity, joinPoint} order.
     */
    public static class AjcClosure5 extends AroundClosure {
        public AjcClosure5(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] args) {
            Object[] state = this.state;
            BaseEditActivity.showHeadDialog((BaseEditActivity) state[0], (JoinPoint) state[1]);
            return null;
        }
    }
}
