/*
 * Shares a resource either as a generated image or as a link, choosing the mode from remote config
 * read through CustomParamHelper. shareResource and shareFinishedResource pick the mode and decide
 * whether the ability image is used. shareAsImage renders the bitmap and saves it to a file; then,
 * on the main thread, it builds the content and hands it to a share client from
 * ClientShareFactory. shareAsLink follows the same observer path with an empty result and builds
 * link content instead. Both return the subscribed ShareDisposableObserver, which keeps the
 * created client so a QQ activity result can be forwarded to it.
 */
package com.evronia.yayagushi.utils.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.db.entity.ListenRecord;
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper;
import com.evronia.yayagushi.model.resource.ResourceDetail;
import com.evronia.yayagushi.model.resource.ResourceDetailSet;
import com.evronia.yayagushi.social.event.QQCallbackEvent;
import com.evronia.yayagushi.social.share.client.BaseShareClient;
import com.evronia.yayagushi.social.share.factory.ClientShareFactory;
import com.evronia.yayagushi.social.share.helper.ClientShareHelper;
import com.evronia.yayagushi.social.share.helper.ShareUtil;
import com.evronia.yayagushi.social.share.listener.OnClientShareListener;
import com.evronia.yayagushi.social.share.model.ClientContent;
import com.evronia.yayagushi.social.share.model.ClientExtra;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.CoverUtils;
import com.evronia.yayagushi.utils.CustomParamHelper;
import com.evronia.yayagushi.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShareResourceManager {

    public static ClientContent buildLinkShareContent(ResourceDetailSet resourceDetailSet) {
        return buildLinkContent(resourceDetailSet);
    }

    public static ClientContent buildBitmapShareContent(ResourceDetailSet resourceDetailSet) {
        return buildBitmapContent(resourceDetailSet);
    }

    /**
     * Builds the title, description, cover and extra data that both share modes use. The set and
     * its resource detail must be non-null, because only the announcer is null-checked. The extra
     * type is BOOK_INVITE when the VIP invite is on and BOOK otherwise.
     */
    public static ClientContent buildBaseContent(ResourceDetailSet resourceDetailSet) {
        final MainApplication application = MainApplication.getInstance();
        final CustomParamHelper cache = CustomParamHelper.getInstance(application);
        cache.getPref("resource_detail_show_share_vip_hint");
        ClientExtra.Type type = isVipInviteEnabled() ? ClientExtra.Type.BOOK_INVITE : ClientExtra.Type.BOOK;
        String ownerName = "";
        if (resourceDetailSet != null && resourceDetailSet.getAnnouncerInfo() != null &&resourceDetailSet.getAnnouncerInfo().nickName != null){
            ownerName = resourceDetailSet.getAnnouncerInfo().nickName;
        }

        return ClientShareHelper.getInstance().createContent()
                .iconUrl(CoverUtils.getCoverUrl(resourceDetailSet.getResourceDetail().cover))
                .title(resourceDetailSet.getResourceDetail().name)
                .content(resourceDetailSet.getResourceDetail().desc)
                .extraData(new ClientExtra(type)
                        .entityName(resourceDetailSet.getResourceDetail().name)
                        .ownerName(ownerName)
                        .setResourceType(resourceDetailSet.getResourceDetail().resourceType)
                )
                ;
    }

    /**
     * Image shares carry an empty target URL and share type 1; shareAsImage adds the picture path
     * and the bitmap later.
     */
    public static ClientContent buildBitmapContent(ResourceDetailSet resourceDetailSet) {
        ClientContent content = buildBaseContent(resourceDetailSet);
        content.targetUrl("");
        content.setShareType(1);
        return content;
    }

    /**
     * Link shares use share type 0 and point at the share URL, which may include the invite
     * parameter.
     */
    public static ClientContent buildLinkContent(ResourceDetailSet resourceDetailSet) {
        ClientContent content = buildBaseContent(resourceDetailSet);
        String targetUrl = buildShareUrl(resourceDetailSet.getResourceDetail().id);
        content.setShareType(0);
        content.targetUrl(targetUrl);
        return content;
    }

    /**
     * Both bitmap views also use this to encode their QR code, so image and link shares lead to
     * the same URL.
     */
    public static String getShareUrl(long resourceId){
        return buildShareUrl(resourceId);
    }

    public static Observable<ImageResult> createShareImage(ResourceDetailSet resourceDetailSet, boolean shareAbilityInfo){
        Observable<Bitmap> bitmapObservable = shareAbilityInfo ? ShareResourceBitmapUtils.createAbilityShareBitmap(resourceDetailSet) : ShareResourceBitmapUtils.createResourceShareBitmap(resourceDetailSet);
        return bitmapObservable.flatMap(new Function<Bitmap, ObservableSource<ImageResult>>() {
            @Override
            public ObservableSource<ImageResult> apply(Bitmap bitmap) throws Exception {
                return Observable.create(new ObservableOnSubscribe<ImageResult>() {
                    @Override
                    public void subscribe(ObservableEmitter<ImageResult> emitter) throws Exception {

                        File temp = ImageUtils.saveBitmapToAppDir(MainApplication.getInstance(), "yayagushi", bitmap);
                        ImageResult result = new ImageResult(bitmap,null);
                        // When no file was saved, the bitmap is recycled and the stream errors
                        // with BitmapViewThrowable, which ShareDisposableObserver.onError reports
                        // to the listener.
                        if(temp != null && temp.exists()){
                            result.filePath = temp.getAbsolutePath();
                            emitter.onNext(result);
                            emitter.onComplete();
                        }else{
                            if(!bitmap.isRecycled()){
                                bitmap.recycle();
                            }
                            emitter.onError(new BitmapViewThrowable("file save failed"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts from ShareUtil's URL. Only when the VIP invite is on does it append the whole
     * parameter string, URL-encoded, as one p value. Example:
     * userId=abc&shareType=1&publishType=37 is sent as
     * p=userId%3Dabc%26shareType%3D1%26publishType%3D37. Any exception while building it leaves
     * the plain URL.
     */
    public static String buildShareUrl(long id) {
        String url = ShareUtil.buildShareUrl(id, null);
        if (isVipInviteEnabled()) {
            try {
                String param = "userId=" + AccountHelper.getEncryptUserId() + "&shareType=1&publishType=37";
                param = URLEncoder.encode(param, "UTF-8");
                url = url + "&p=" + param;
            } catch (Exception e){
            }
        }
        return url;
    }

    /**
     * 是否绘本学习完成
     */
    public static boolean isCurriculumFinished(ResourceDetailSet resourceDetail){
        ResourceDetail detail = resourceDetail.getResourceDetail();
        // Only curriculum items of resource type 1 can count as finished; the set passed in must
        // itself be non-null.
        if(detail!=null && detail.isCurriculum!=0 && detail.resourceType==1){
            CustomParamHelper cache = CustomParamHelper.getInstance(MainApplication.getInstance());
            String ability = cache.getPref("share_curriculum_ability");
            int abilitySwitch = 0;
            if(!TextUtils.isEmpty(ability)){
                try {
                    abilitySwitch = Integer.parseInt(ability);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }

            // A non-zero config value turns the ability image off. An empty or non-numeric value
            // counts as 0 and lets the check go on.
            if(abilitySwitch!=0){
                return false;
            }

            List<ListenRecord> listenRecords = ListenRecordDatabaseHelper.getRecordsByResourceId(String.valueOf(detail.id));
            // The first listen record decides the result; with no records the item counts as
            // unfinished.
            if(listenRecords!=null && listenRecords.size()!=0){
                return listenRecords.get(0).isReadFinish();
            }
        }
        return false;
    }

    public static boolean isImageShareEnabled(){
        CustomParamHelper cache = CustomParamHelper.getInstance(MainApplication.getInstance());
        String strType = cache.getPref("share_resource_type");

        // An empty config means image sharing. "0" and any non-numeric value also give image
        // sharing, because resourceType stays 0. Any other integer, such as "1", selects links.
        if(TextUtils.isEmpty(strType)){
            //未配置时使用图片方式
            return true;
        }

        int resourceType = 0;
        try {
            resourceType = Integer.parseInt(strType);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        return resourceType == 0;
    }

    public static boolean isVipInviteEnabled(){
        CustomParamHelper cache = CustomParamHelper.getInstance(MainApplication.getInstance());
        String showVipHint = cache.getPref("resource_detail_show_share_vip_hint");
        // The invite is on unless the config is exactly "0", so a missing value still enables it
        // for a logged-in user.
        return !TextUtils.equals("0",showVipHint) && AccountHelper.isLogin();
    }

    public static ShareDisposableObserver shareResource(Activity activity, ResourceDetailSet resourceDetailSet, int shareType, OnClientShareListener listener){
         if(ShareResourceManager.isImageShareEnabled()){
             // The ability image is used whenever the item is flagged as a curriculum, whatever
             // the reading progress.
             return ShareResourceManager.shareAsImage(activity,resourceDetailSet, resourceDetailSet.getResourceDetail().isCurriculum == 1 ,shareType,listener);
         }else{
             return ShareResourceManager.shareAsLink(activity,resourceDetailSet,shareType,listener);
         }
     }

    public static ShareDisposableObserver shareFinishedResource(Activity activity, ResourceDetailSet resourceDetailSet, int shareType, OnClientShareListener listener){
        if(ShareResourceManager.isImageShareEnabled()){
            // The ability image is used only when isCurriculumFinished confirms that the
            // curriculum was read to the end.
            boolean shareAbilityInfo = ShareResourceManager.isCurriculumFinished(resourceDetailSet);
            return ShareResourceManager.shareAsImage(activity,resourceDetailSet, shareAbilityInfo,shareType,listener);
        }else{
            return ShareResourceManager.shareAsLink(activity,resourceDetailSet,shareType,listener);
        }
    }

    public static ShareDisposableObserver shareAsImage(final Activity activity, final ResourceDetailSet resourceDetailSet, boolean shareAbilityInfo , final int shareType, final OnClientShareListener listener){
        // observeOn moves onNext to the main thread, where the share client is created and
        // started.
        Observable<ImageResult> observable = createShareImage(resourceDetailSet,shareAbilityInfo).observeOn(AndroidSchedulers.mainThread());
        ShareDisposableObserver disposableObserver = new ShareDisposableObserver<ImageResult>(activity,shareType,listener) {
            @Override
            public void onNext(ImageResult result) {
                try {
                    ClientContent clientContent = ShareResourceManager.buildBitmapShareContent(resourceDetailSet);
                    clientContent.setLocalImgPath(result.filePath);
                    clientContent.setShareBitmap(result.bitmap);
                    BaseShareClient shareClient = ClientShareFactory.createShareClient(activity, shareType, clientContent);
                    // The client is stored before share() is called, so a QQ result arriving
                    // through onQqCallback can reach it.
                    setClient(shareClient);
                    shareClient.setShareListener(listener);
                    shareClient.share();
                } catch (Exception ex) {
                    // Any failure while building or starting the share goes to the listener with
                    // the exception message, so the listener must be non-null here.
                    listener.onShareResult(shareType,ex.getMessage());
                    ex.printStackTrace();
                }
            }
        };


        // subscribeWith starts the rendering at once; the returned observer lets the caller
        // dispose the work or forward QQ callbacks.
        observable.subscribeWith(disposableObserver);
        return disposableObserver;
    }

    public static ShareDisposableObserver shareAsLink(Activity activity, ResourceDetailSet resourceDetailSet, int shareType, OnClientShareListener listener){
        // Emits one empty result on the io scheduler and observes it on the main thread, so link
        // sharing also runs asynchronously through the same observer type as image sharing.
        Observable<ShareResult> observable = Observable.create(new ObservableOnSubscribe<ShareResult>() {
            @Override
            public void subscribe(ObservableEmitter<ShareResult> emitter) throws Exception {
                ShareResult result = new ShareResult();
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        ShareDisposableObserver disposableObserver = new ShareDisposableObserver<ShareResult>(activity,shareType,listener) {
            @Override
            public void onNext(@NotNull ShareResult result) {
                try {
                    ClientContent clientContent = ShareResourceManager.buildLinkShareContent(resourceDetailSet);
                    BaseShareClient shareClient = ClientShareFactory.createShareClient(activity, shareType, clientContent);
                    setClient(shareClient);
                    shareClient.setShareListener(listener);
                    shareClient.share();
                } catch (Exception ex) {
                    listener.onShareResult(shareType,ex.getMessage());
                    ex.printStackTrace();
                }

            }
        };

        observable.subscribeWith(disposableObserver);
        return disposableObserver;
    }

    public static class ShareResult{
        /**
         * The private constructor means that only code inside ShareResourceManager, such as
         * ImageResult and shareAsLink, can create results.
         */
        private ShareResult(){

        }
    }

    public static class ImageResult extends ShareResult{
        public Bitmap bitmap;
        /**
         * Starts as null and is set only after the bitmap file has been saved.
         */
        public String filePath;

        public ImageResult(Bitmap bitmap, String filePath) {
            this.bitmap = bitmap;
            this.filePath = filePath;
        }
    }
    public static abstract class ShareDisposableObserver<T extends ShareResult> extends DisposableObserver<T>{
        public BaseShareClient client;
        public OnClientShareListener listener;
        public int shareChannel;

        public ShareDisposableObserver(Activity activity, int shareChannel, OnClientShareListener listener) {
            this.listener = listener;
            this.shareChannel = shareChannel;
        }

        @Override
        public void onError(Throwable e) {
            // Any error in the pipeline reaches the listener as one fixed message, if a listener
            // was given.
            if(listener!=null){
                listener.onShareResult(shareChannel,"分享图片生成失败");
            }
        }

        @Override
        public void onComplete() {

        }

        public void onQqCallback(QQCallbackEvent event){
            // Before onNext sets a client, a QQ callback does nothing.
            if(this.client!=null){
                this.client.onActivityResult(event.getRequestCode(), event.getResultCode(), event.getData());
            }
        }

        public void setClient(BaseShareClient client) {
            this.client = client;
        }
    }
}
