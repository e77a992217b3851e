/*
 * Lets the user edit their account profile: parent nickname, city, family role and avatar.
 * onCreate fills the views from the cached user info in AccountHelper and starts an address-picker
 * task that turns the stored area code back into place names. The pickers and the crop result
 * write shared fields (areaIds, familyRole, provinceName, areaName, photoUri), and updateUserInfo
 * reads them when the user saves. Saving first validates the nickname. If a new photo was picked,
 * it asks the presenter for an upload token, and showQiniuToken uploads the file before calling
 * saveUserInfo with the uploaded file name. Otherwise it calls saveUserInfo with an empty file
 * name.
 */
package com.evronia.yayagushi.module.account.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.qqtheme.framework.AddressPickTask;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.OptionPicker;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evronia.lib.common.utils.CollectionsUtil;
import com.evronia.lib.common.utils.NetUtil;
import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.aop.annotation.MediaPlayApply;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.QiniuToken;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.pt.JumpUtils;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.AccountMatcherHelper;
import com.evronia.yayagushi.utils.ToastUtil;
import com.evronia.yayagushi.utils.UMengChannelUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.qiniu.UploadCallBack;
import com.evronia.yayagushi.view.BtnPressShapeLayout;
import com.evronia.yayagushi.view.TitleBarView;
import com.evronia.yayagushi.view.font.FontEditText;
import com.evronia.yayagushi.view.font.FontTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述: 编辑账号资料
 */

public class EditUserInfoActivity extends BaseEditActivity implements View.OnClickListener {

    /**
     * 上传头像
     */
    public SimpleDraweeView avatarView;
    /**
     * 标题栏view
     */
    public TitleBarView titleBar;
    /**
     * 用户输入的家长昵称
     */
    public String parentNickname;
    /**
     * 用户的城市编码
     */
    public String areaIds;
    /**
     * 家长角色
     */
    public int familyRole = 0;

    /**
     * 地址选择任务
     */
    public AddressPickTask addressPickTask;

    /**
     * 地址选择器用的省名称
     */
    public String provinceName = "";
    /**
     * 地址选择器用的城市名称
     */
    public String areaName = "";
    /**
     * 照片地址
     */
    public Uri photoUri;

    /**
     * 城市信息
     */
    public FontTextView cityText;
    /**
     * 家长角色
     */
    public FontTextView familyRoleText;
    /**
     * 用户昵称编辑
     */
    public FontEditText nicknameEdit;
    /**
     * 家长修改头像
     */
    public BtnPressShapeLayout headEditorLayout;

    /**
     * The order matters. The layout must be set before initView looks up views, and initData must
     * run after initView because loadUserInfo and the address callbacks write into those views.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_edit_userinfo);

        initView();

        initData();

        trackPage("j2");
    }

    @Override
    public String getPageName() {
        return "账号资料设置页";
    }

    /**
     * Returning to this screen refreshes the title bar's play-state view, since playback may have
     * changed while the screen was in the background.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (titleBar != null) {
            titleBar.updatePlayStateView();
        }
    }

    /**
     * 初始化界面
     */
    public final void initView() {
        avatarView = findViewById(R.id.iv_header);
        titleBar = findViewById(R.id.tv_titlebar);
        nicknameEdit = findViewById(R.id.et_nickname);
        cityText = findViewById(R.id.tv_city);
        familyRoleText = findViewById(R.id.tv_parent);
        headEditorLayout = findViewById(R.id.tv_editor_head);

        //部分渠道隐藏修改头像入口
        if (UMengChannelUtil.isReviewChannel() || UMengChannelUtil.isRestrictedChannel()) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on
            // these channels.
            headEditorLayout.setVisibility(View.INVISIBLE);
        }

        avatarView.setContentDescription(getResources().getString(R.string.user_header));

        bindListeners();

        initTitleBar();
    }

    /**
     * 初始化titleBar
     */
    public final void initTitleBar() {
        // addActionView returns the title bar, so addPlayStateView is chained onto the same bar
        // after the search action.
        titleBar.addActionView(getResources().getString(R.string.search_btn_right_txt), R.drawable.button_search_nevbar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearch();
            }
        }).addPlayStateView();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // loadUserInfo must run first, because initAddressPicker passes the provinceName and
        // areaName it sets to the task.
        loadUserInfo();
        initAddressPicker();
    }

    /**
     * 初始化地址选择器
     */
    public final void initAddressPicker() {
        // The county column is hidden, so a pick yields only a province and a city. The task
        // starts with the stored names as its initial selection.
        addressPickTask = new AddressPickTask(this);
        addressPickTask.setHideProvince(false);
        addressPickTask.setHideCounty(true);
        addressPickTask.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                String provinceId = province.getAreaId();
                String cityId = city.getAreaId();

                // The stored code joins a padded province id with a padded city id. For example,
                // province "5" and city "12" give "05" + "0012" = "050012", and province "11" with
                // city "101" gives "11" + "0101" = "110101".
                provinceId = padSingleDigit(provinceId);
                cityId = padAreaCode(cityId);

                setAreaIds(provinceId + cityId);

                String provinceName = province.getAreaName();
                String cityName = city.getAreaName();

                cityText.setText(getResources().getString(R.string.edit_info_city, provinceName, cityName));

                // The names are kept so that a successful save can store them locally through
                // AccountHelper.saveLocation.
                setProvinceName(province.getAreaName());
                setAreaName(cityName);
            }

            @Override
            public void onAddressLoaded() {
                // After the address data loads, the label is rebuilt from areaIds, and this
                // replaces the text loadUserInfo set from the stored names. If the code is empty
                // or matches no entry, the label is cleared.
                if (!TextUtils.isEmpty(getAreaIds())) {
                    String[] areaIds = findAreaNames(getAreaIds());
                    if (areaIds != null) {
                        cityText.setText(getResources().getString(R.string.edit_info_city, areaIds[0], areaIds[1]));
                    } else {
                        cityText.setText("");
                    }
                } else {
                    cityText.setText("");
                }
            }
        });
        addressPickTask.execute(provinceName, areaName);
    }

    /**
     * 数字补0，如果刚好10，则直接返回原id
     */
    @Nullable
    public final String padSingleDigit(String id) {
        // Only a non-empty numeric id below 10 gets a leading zero, so "7" becomes "07" while "10"
        // and "23" stay as they are. Null, empty or non-numeric ids are returned unchanged.
        if (!TextUtils.isEmpty(id) && Utils.isNumeric(id)) {
            if (Integer.parseInt(id) < 10) {
                id = "0" + id;
            }
        }
        return id;
    }

    /**
     * 数字补0
     */
    @Nullable
    public final String padAreaCode(String id) {
        // A numeric id below 100 gets two zeros and any other gets one, so "5" becomes "005", "12"
        // becomes "0012" and "345" becomes "0345". Non-numeric or empty ids pass through
        // unchanged.
        if (!TextUtils.isEmpty(id) && Utils.isNumeric(id)) {
            int intId = Integer.parseInt(id);
            if (intId < 100) {
                id = "00" + id;
            } else {
                id = "0" + id;
            }
        }
        return id;
    }

    /**
     * 根据id查询获取区域名称
     */
    public final String[] findAreaNames(String cId) {
        // Scans the provinces cached by AddressPickTask and rebuilds each candidate code the same
        // way onAddressPicked does. It returns {province name, place name, ""} for the first
        // match, or null when nothing matches or any exception is thrown.
        try {
            ArrayList<Province> provinces = AddressPickTask.getProvinces();
            if (!CollectionsUtil.isEmpty(provinces)) {
                for (int i = 0; i < provinces.size(); i++) {
                    Province indexProvince = provinces.get(i);
                    String pId = indexProvince.getAreaId();
                    List<City> cities = indexProvince.getCities();
                    if (!CollectionsUtil.isEmpty(cities)) {
                        // When a province has exactly one city, the candidates are built from that
                        // city's county ids and the county name is returned. Otherwise they are
                        // built from the city ids.
                        if (cities.size() == 1) {
                            //只有一个城市时按区县匹配
                            List<County> counties = cities.get(0).getCounties();
                            for (int j = 0; j < counties.size(); j++) {
                                County indexCounty = counties.get(j);
                                String cityId = indexCounty.getAreaId();
                                String curId = padSingleDigit(pId) + padAreaCode(cityId);
                                if (TextUtils.equals(curId, cId)) {
                                    return new String[]{indexProvince.getAreaName(), indexCounty.getAreaName(), ""};
                                }
                            }
                        } else {
                            for (int j = 0; j < cities.size(); j++) {
                                City indexCity = cities.get(j);
                                String cityId = indexCity.getAreaId();
                                String curId = padSingleDigit(pId) + padAreaCode(cityId);
                                if (TextUtils.equals(curId, cId)) {
                                    return new String[]{indexProvince.getAreaName(), indexCity.getAreaName(), ""};
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        // getUserInfo is called again for each field, so all values come from whatever the helper
        // returns at this moment.
        provinceName = AccountHelper.getUserInfo().proName;
        areaName = AccountHelper.getUserInfo().areaName;
        areaIds = AccountHelper.getUserInfo().areaIds;
        String nickname = AccountHelper.getUserInfo().nickName;
        long listenId = AccountHelper.getUserInfo().userId;

        if (TextUtils.isEmpty(areaIds)) {
            cityText.setText("");
        }
        // The stored names are shown only when both are present. onAddressLoaded may later
        // overwrite this label from areaIds.
        if (!TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(provinceName))
            cityText.setText(getResources().getString(R.string.edit_info_city, provinceName, areaName));
        //家长昵称为空或为默认昵称时只显示提示
        String staticName = getResources().getString(R.string.account_listen_friend) + listenId;
        // The default nickname is the listen-friend string followed by the user id. It is treated
        // as unset, so only the hint is shown and the user must type a real nickname before
        // saving.
        if (!TextUtils.isEmpty(nickname) && !TextUtils.equals(nickname, staticName)) {
            nicknameEdit.setText(AccountHelper.getUserInfo().nickName);
        } else {
            nicknameEdit.setHint(getResources().getString(R.string.account_nickname_not_setting));
        }
        // Places the cursor at the end of any prefilled nickname.
        nicknameEdit.setSelection(nicknameEdit.getText().toString().length());

        avatarView.setImageURI(Utils.parseUriOrEmpty(AccountHelper.getUserInfo().cover));

        familyRole = AccountHelper.getUserInfo().familyRole;
        // getFamilyRoleName returns null for a role outside 1 to 7, such as the field's default of
        // 0, which leaves the label without text.
        familyRoleText.setText(getFamilyRoleName(familyRole));

        refreshHeader();
    }

    public final String getFamilyRoleName(int role) {
        // Roles 1 to 7 follow the same order as the list in familyRolePicker, so a picker index
        // plus one is always the matching role.
        if (role == 1) {
            return getResources().getString(R.string.account_baby_mom);
        } else if (role == 2) {
            return getResources().getString(R.string.account_baby_dady);
        } else if (role == 3) {
            return getResources().getString(R.string.account_baby_gmom);
        } else if (role == 4) {
            return getResources().getString(R.string.account_baby_gdady);
        } else if (role == 5) {
            return getResources().getString(R.string.account_baby_gmother);
        } else if (role == 6) {
            return getResources().getString(R.string.account_baby_gfather);
        } else if (role == 7) {
            return getResources().getString(R.string.account_baby_other);
        }
        return null;
    }

    /**
     * 注册事件
     */
    public final void bindListeners() {
        cityText.setOnClickListener(this);
        familyRoleText.setOnClickListener(this);
        ((BtnPressShapeLayout) findViewById(R.id.save_layout)).setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                //保存
                if (!Utils.isRapidClick()) {
                    // isRapidClick drops repeated taps, so a double tap does not submit the
                    // profile twice.
                    updateUserInfo();
                }
            }
        });

        headEditorLayout.setOnBtnClickListener(new BtnPressShapeLayout.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                takePhoto();
            }
        });

        nicknameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard hides only for search, next or done. Returning true consumes every
                // editor action, including the ones that are not handled here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
                    Utils.toggleSoftInput(EditUserInfoActivity.this, false, v);
                return true;
            }
        });
    }

    /**
     * 刷新头像
     */
    public final void refreshHeader() {
        UserInfo userInfo = AccountHelper.getUserInfo();
        if (userInfo != null) {
            String head = userInfo.cover;
            // The role's default avatar is set as the placeholder first, so it still shows when
            // the cover is empty or fails to load.
            Utils.setDefaultAvatar(userInfo.familyRole, avatarView.getHierarchy());
            if (!TextUtils.isEmpty(head))
                avatarView.setImageURI(Utils.parseUriOrEmpty(userInfo.cover));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so photoUri keeps its previous value.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3000:
                // Request 3000 reads the cropped image at cropPath and re-saves it at quality 50
                // in the image cache directory. The resulting photoUri both previews the avatar
                // and tells updateUserInfo that an upload is needed.
                Uri imgUri = Utils.getFileUri(this, cropPath);
                Bitmap rawBitmap = Utils.decodeBitmapFromUri(this, imgUri);
                SoftReference<Bitmap> softRef = new SoftReference<>(rawBitmap);
                if (softRef.get() != null) {
                    Bitmap bitmap = softRef.get();
                    if (bitmap != null && bitmap.getHeight() > 0) {
                        photoUri = Utils.saveBitmap(bitmap, 50, Utils.getImageCacheDir());
                        if (photoUri != null) {
                            avatarView.setImageURI(Utils.getFileUri(this, photoUri.getPath()));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showQiniuToken(QiniuToken qiniuToken) {
        // A null token shows the upload error and stops the save, so no profile data is submitted
        // on this path.
        if (qiniuToken != null) {
            uploadAvatar(qiniuToken);
        } else {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_account_upload_error));
        }
    }

    public final void uploadAvatar(final QiniuToken qiniuToken) {
        // If an upload is already running, this returns without doing anything, so a second token
        // does not start a parallel upload.
        if (uploadHelper.getUploading()) {
            return;
        }
        uploadHelper.upload(qiniuToken, photoUri, new UploadCallBack() {
            @Override
            public void onError(String errMsg) {
                ToastUtil.showCustomToast(getResources().getString(R.string.tips_account_upload_error));
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The profile is saved only after the upload succeeds, using the token's fileName
                // as the avatar. On error, only a toast is shown.
                saveUserInfo(qiniuToken.fileName);
            }
        });
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void updateUserInfo() {
        parentNickname = nicknameEdit.getText().toString().trim();
        // validateParentNickname returns true when the nickname is NOT acceptable, so a true
        // result aborts the save.
        if (validateParentNickname()) {
            return;
        }
        if (this.photoUri != null) {
            // 有新头像时先获取上传凭证
            presenter.loadQiniuToken(1);
        } else {
            saveUserInfo("");
        }
    }

    /**
     * 保存用户信息
     */
    public final void saveUserInfo(final String fileName) {
        // On a null result only the loading dialog is dismissed. Status 0 stores the picked names
        // locally and clears photoUri so the next save does not upload the same photo again.
        // Status 12011, whether it comes in the body or in an RxThrowableException, shows the exit
        // dialog instead of an error toast.
        DisposableObserver<DataResult> mSubscribe = new DisposableObserver<DataResult>() {
            @Override
            public void onNext(DataResult dataResult) {
                dismissLoading();
                if (dataResult != null) {
                    if (dataResult.status == 0) {
                        AccountHelper.saveLocation(getProvinceName(), getAreaName(), "");
                        ToastUtil.showCustomToast(getResources().getString(R.string.tips_save_success));
                        releasePresenter();
                        photoUri = null;
                    } else if (dataResult.status == 12011) {
                        showExitDialog();
                    } else {
                        ToastUtil.showCustomToast(dataResult.msg);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                if (e instanceof RxThrowableException) {
                    RxThrowableException throwable = (RxThrowableException) e;
                    if (12011 == throwable.getStatus()) {
                        showExitDialog();
                    } else {
                        ToastUtil.showErrorToast(e, getResources().getString(R.string.tips_save_failed));
                    }
                } else {
                    ToastUtil.showErrorToast(e, getResources().getString(R.string.tips_save_failed));
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request sends the nickname, the file name (empty when there is no new avatar),
        // areaIds and familyRole, followed by fixed values. The first subscribeOn runs the request
        // on the io scheduler. The later subscribeOn(mainThread) makes the doOnSubscribe loading
        // dialog appear on the main thread.
        ServerFactory.getUserServer()
                .submitRegistration(parentNickname, fileName, areaIds, familyRole, 0, "", "", "", 1)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(getResources().getString(R.string.tips_saving));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(mSubscribe);
        // The observer is added to the shared disposables so the activity can dispose of it along
        // with its other subscriptions.
        disposables.add(mSubscribe);
    }

    /**
     * 检查家长昵称是否合格
     */
    public final boolean validateParentNickname() {
        // The checks run in order (empty, format, invalid characters, network) and stop at the
        // first failure, so only one toast is shown.
        if (TextUtils.isEmpty(parentNickname)) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_please_add_parent_nickname));
            return true;
        }

        if (!AccountMatcherHelper.isValidNickname(parentNickname)) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_nickname_add_error));
            return true;
        }

        if (Utils.hasInvalidCharacter(parentNickname)) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_account_modity_has_emoji));
            return true;
        }

        //检查网络情况
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.showCustomToast(getResources().getString(R.string.tips_net_error_remark));
            return true;
        }

        return false;
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        // The received detail is simply stored through AccountHelper. Nothing on screen is updated
        // here.
        AccountHelper.saveUserDetail(userDetail);
    }

    /* ----------- 关于选择器 -----------*/

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void addressPicker() {
        // This is null only if initAddressPicker has not run yet.
        if (addressPickTask != null) {
            addressPickTask.showPicker(getResources().getColor(R.color.color_unbind_dialog_bg));
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void familyRolePicker() {
        OptionPicker picker = new OptionPicker(this, new String[]{
                getResources().getString(R.string.account_baby_mom),
                getResources().getString(R.string.account_baby_dady),
                getResources().getString(R.string.account_baby_gmom),
                getResources().getString(R.string.account_baby_gdady),
                getResources().getString(R.string.account_baby_gmother),
                getResources().getString(R.string.account_baby_gfather),
                getResources().getString(R.string.account_baby_other)
        });
        picker.setCanceledOnTouchOutside(false);
        picker.setCancelTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_15));
        picker.setSubmitTextSize(getResources().getDimensionPixelOffset(R.dimen.dimen_15));
        picker.setCancelTextColor(getResources().getColor(R.color.color_unbind_dialog_bg));
        picker.setSubmitTextColor(getResources().getColor(R.color.color_unbind_dialog_bg));
        picker.setDividerRatio(0f);
        picker.setShadowColor(0, 1);
        // The picker always opens on index 1, whatever the current role is.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setGravity(Gravity.CENTER);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The index is 0-based, so adding one gives the role code that getFamilyRoleName
                // uses. The avatar placeholder changes straight away to match the new role.
                setFamilyRole(index + 1);
                familyRoleText.setText(item);
                Utils.setDefaultAvatar(getFamilyRole(), getAvatarView().getHierarchy());
            }
        });
        picker.show();
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private void jumpToSearch() {
        JumpUtils.getInstance().newParameterValueForType(3).start(this);
    }

    @Override
    public void onClick(View v) {
        // Only the city and family-role labels are registered with this listener in bindListeners.
        // The save and avatar buttons use their own callbacks.
        switch (v.getId()) {
            case R.id.tv_city:
                addressPicker();
                break;
            case R.id.tv_parent:
                familyRolePicker();
                break;
        }
    }

    private SimpleDraweeView getAvatarView() {
        return avatarView;
    }

    private void setFamilyRole(int familyRole) {
        this.familyRole = familyRole;
    }

    private int getFamilyRole() {
        return this.familyRole;
    }

    private String getProvinceName() {
        return this.provinceName;
    }

    private String getAreaName() {
        return this.areaName;
    }

    private void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    private void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    private String getAreaIds() {
        return areaIds;
    }

    private void setAreaIds(String areaIds) {
        this.areaIds = areaIds;
    }
}
