/*
 * Routes a view-intent URI to one handler, chosen by its "action" query parameter, once in
 * onCreate. The handlers control playback, favorite a resource through the server, open the
 * search, detail, video or launch screens, or end the whole process. Playback handlers read the
 * newest listen record and branch on its resourceType: type 0 goes straight to the shared player
 * controller, and other types are reached through broadcasts or EventBus events. Most handlers
 * call finish() at once, but the favorite request finishes only when its result arrives, and a
 * DeepLinkFinishEvent on the bus also finishes the activity.
 */
package com.evronia.yayagushi.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils
import dalsanex.ixrovik.mediaplayer.base.MediaPlayerActionState
import com.evronia.yayagushi.base.BaseActivity
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper
import com.evronia.yayagushi.event.DeepLinkFinishEvent
import com.evronia.yayagushi.event.DeepLinkOnResumeEvent
import com.evronia.yayagushi.model.DataResult
import com.evronia.yayagushi.module.detail.ui.activity.ResourceDetailActivity
import com.evronia.yayagushi.module.logo.ui.activity.LogoActivity
import com.evronia.yayagushi.module.video.ui.activity.VideoActivity
import com.evronia.yayagushi.pt.JumpManager
import com.evronia.yayagushi.pt.JumpUtils
import com.evronia.yayagushi.server.ServerFactory
import com.evronia.yayagushi.utils.ToastUtil
import com.evronia.yayagushi.utils.huiben.HbJumpHelper
import com.evronia.yayagushi.utils.interaction.InteractionJumpHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeepLinkActivity : BaseActivity() {
    /**
     * Holds the favorite request's subscription so onDestroy can dispose it; it must be created in
     * onCreate before dispatchIntentAction runs, because collectResource adds to it.
     */
    private lateinit var compositeDisposable : CompositeDisposable

    companion object {
    }

    private fun dispatchIntentAction() {
        val data = intent.data
        // A null URI, a missing action or an unknown action matches no branch, so nothing runs and
        // the activity is not finished here. A matching action implies the URI is non-null.
        when (data?.getQueryParameter("action")) {
            "play" -> {
                playResource(data)
            }
            "collect" -> {
                collectResource(data)
            }
            "close" -> {
                exitApp()
            }
            "detail" -> {
                openDetail(data)
            }
            "pre" -> {
                playPrevious()
            }
            "search" -> {
                openSearch(data)
            }
            "open" -> {
                openLogo()
            }
            "next" -> {
                playNext()
            }
            "pause" -> {
                pausePlayback()
            }
        }
    }

    /**
     * Pauses according to the newest record's resourceType: 0 calls setPauseReason(2) only if the
     * controller has a current item, 1 posts DeepLinkOnResumeEvent(false) or, when isInteraction
     * is non-zero, broadcasts ACTION_PAUSE, and 2 posts the event. No record or another type only
     * finishes.
     */
    private fun pausePlayback() {
        val record = ListenRecordDatabaseHelper.getLatestRecord()
        when (record?.resourceType) {
            0 -> {
                MediaPlayerUtils.getInstance().playerController?.apply {
                    if (currentItem != null) {
                        setPauseReason(2)
                    }
                }
            }
            1 -> {
                if (record.isInteraction == 0) {
                    // 汇本
                    EventBus.getDefault().post(DeepLinkOnResumeEvent(false))
                } else {
                    // 互动
                    Single.create<String> {
                        // The Single emits at once and exists only to carry the 100 ms delay. The
                        // broadcast is therefore sent after finish() below has already run.
                        it.onSuccess("")
                    }.delay(100, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { _ ->
                                sendBroadcast(Intent(MediaPlayerActionState.ACTION_PAUSE))
                            }
                }
            }
            2 -> {
                EventBus.getDefault().post(DeepLinkOnResumeEvent(false))
            }
        }
        finish()
    }

    private fun openLogo() {
        val intent = Intent(this, LogoActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun openSearch(data: Uri?) {
        val keyword = data?.getQueryParameter("searchKey")
        // Type 3 and the state value 2 are passed through as given. The keyword is null when
        // searchKey is absent.
        val target  = JumpUtils.getInstance().newParameterValueForType(3)
        target.putInt2("state", 2)
        target.putString("keyWord", keyword)
        target.start(this)
        finish()
    }

    private fun playPrevious() {
        // Only type 0 talks to the controller directly; any other type, and no record at all,
        // falls to the ACTION_PREVIOUS broadcast.
        when (ListenRecordDatabaseHelper.getLatestRecord()?.resourceType) {
            0 -> {
                MediaPlayerUtils.getInstance().playerController?.stopPlayback()
            }
            else -> {
                sendBroadcast(Intent(MediaPlayerActionState.ACTION_PREVIOUS))
            }
        }
        finish()
    }

    private fun openDetail(data: Uri?) {
        val pt = data?.getQueryParameter("pt")
        val id = data?.getQueryParameter("id")
        // Only whether pt is blank matters here, not its value: for example, ?action=detail&id=7
        // opens ResourceDetailActivity, while adding &pt=1 opens VideoActivity, both with id 7.
        if (pt.isNullOrBlank()) {
            openResourceDetail(id)
        } else {
            openVideo(id)
        }
        finish()
    }

    private fun playNext() {
        // Same split as playPrevious: type 0 calls setLoadComplete(false) on the controller, and
        // everything else, including no record, broadcasts ACTION_NEXT.
        when (ListenRecordDatabaseHelper.getLatestRecord()?.resourceType) {
            0 -> {
                MediaPlayerUtils.getInstance().playerController?.setLoadComplete(false)
            }
            else -> {
                sendBroadcast(Intent(MediaPlayerActionState.ACTION_NEXT))
            }
        }
        finish()
    }

    /**
     * The return type Nothing tells the compiler this call never returns. finish() is requested
     * first, then killProcess ends this process.
     */
    private fun exitApp(): Nothing {
        finish()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    private fun collectResource(data: Uri?) {
        val id = data?.getQueryParameter("id")
        // Without an id nothing is sent and the activity stays open.
        if (id != null) {
            val observer = object : DisposableObserver<DataResult<*>>() {
                override fun onComplete() {
                }

                // Both the success and the error path show a toast and finish, so the activity
                // closes once the request ends either way.
                override fun onNext(t: DataResult<*>) {
                    ToastUtil.showCustomToast("收藏成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showCustomToast("收藏失败")
                    finish()
                }
            }
            // The id string is parsed with toLong() before the request is built; 100 and 0 are
            // passed through unchanged.
            ServerFactory.getResourceServer().getResourceResult(100, id.toLong(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)
            compositeDisposable.add(observer)
        }
    }

    private fun playResource(data: Uri) {
        val pt = data.getQueryParameter("pt")
        // A missing or blank pt resumes whatever played last, and any other pt names the resource
        // to open.
        if (pt.isNullOrBlank()) {
            // 开始播放上次播放的资源
            startPlay()
        } else {
            // 播放指定资源
            startPlay(data)
        }
    }

    private fun startPlay(data: Uri) {
        // A pt that does not parse as an integer, like values other than
        // 0, 1 and 2, matches nothing and the activity is not finished.
        when (data.getQueryParameter("pt")?.toIntOrNull()) {
            0 -> {
                //互动绘本
                val listenId = data.getQueryParameter("id")
                val isInteraction = data.getQueryParameter("isInteraction")
                // Both parameters are checked before parsing. For example,
                // pt=0&id=12&isInteraction=1 calls resumeInteraction with 12 and leaves the
                // activity open, while isInteraction=0 calls resumeListening and finishes.
                if (listenId.isNullOrBlank()) {
                    ToastUtil.showCustomToast("请指定资源id参数")
                    finish()
                    return
                }

                if (isInteraction.isNullOrBlank()) {
                    ToastUtil.showCustomToast("请指定isInteraction参数")
                    finish()
                    return
                }

                if (isInteraction.toInt() == 0) {
                    openHuiben(listenId)
                    finish()
                } else {
                    openInteraction(listenId)
                }
            }
            1 -> {
                val listenId = data.getQueryParameter("id")
                // pt=1 goes to the full resource detail page and pt=2 to the video page; each
                // helper finishes even when id is absent and no jump happens.
                openAlbum(listenId)
            }
            2 -> {
                val listenId = data.getQueryParameter("id")
                openResource(listenId)
            }
        }
    }

    private fun openResource(listenId: String?) {
        // With a null id the jump is skipped, but finish() still runs.
        listenId?.toLong()?.also {
            JumpManager.jumpToVideo(this, it, 0)
        }
        finish()
    }

    private fun openAlbum(listenId: String?) {
        listenId?.toLong()?.also {
            JumpManager.jumpToResourceDetailFull(this, it, true)
        }
        finish()
    }

    private fun startPlay() {
        val latestRecord = ListenRecordDatabaseHelper.getLatestRecord()
        // Only a type 0 record with a loaded current item gets setPauseReason(1); other cases just
        // finish.
        if (latestRecord?.resourceType == 0) {
            MediaPlayerUtils.getInstance().playerController?.apply {
                if (currentItem != null) {
                    setPauseReason(1)
                }
            }
        }
        finish()
    }

    private fun openVideo(listenId: String?) {
        Intent(this, VideoActivity::class.java).apply {
            // The id is sent as a Long; when it is absent, the value passed is null.
            putExtra("id", listenId?.toLong())
            startActivity(this)
        }
    }

    private fun openResourceDetail(listenId: String?) {
        Intent(this, ResourceDetailActivity::class.java).apply {
            putExtra("id", listenId?.toLong())
            startActivity(this)
        }
    }

    private fun openHuiben(listenId: String) {
        HbJumpHelper.resumeListening(this, listenId.toLong())
    }

    private fun openInteraction(listenId: String) {
        InteractionJumpHelper.resumeInteraction(this, listenId.toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before dispatch because the collect action adds its observer during dispatch.
        compositeDisposable = CompositeDisposable()
        dispatchIntentAction()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    override fun getPageName(): String {
        return "DeepLink"
    }

    /**
     * Delivered on the main thread; closes the activity on paths that leave it open, such as an
     * unknown action or an interaction resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeepLinkFinishEvent) {
        finish()
    }
}
