/*
 * Looks up an audio resource on the server from a voice search term and plays its chapters through
 * the shared media player. onHandleIntent chooses the audio book path when that name is non-blank
 * and the artist path otherwise. Both paths run an RxJava chain ending in a detail request, a
 * chapter request and a mapping to player items. The detail is kept in resourceDetail, which
 * toResourceChapterItems and the observer read later in the chain. Playback resumes at the saved
 * record's chapter section for that resource, or at index 0 without one.
 */
package com.evronia.yayagushi.bydvoice

import android.annotation.SuppressLint
import android.app.IntentService
import android.content.Context
import android.content.Intent
import dalsanex.ixrovik.mediaplayer.MediaPlayerUtils
import dalsanex.ixrovik.mediaplayer.base.MusicItem
import com.evronia.yayagushi.db.helper.ListenRecordDatabaseHelper
import com.evronia.yayagushi.model.resource.ChapterItem
import com.evronia.yayagushi.model.resource.ResourceChapterItem
import com.evronia.yayagushi.model.resource.ResourceDetail
import com.evronia.yayagushi.server.ServerFactory
import com.evronia.yayagushi.server.ServerManager
import com.evronia.yayagushi.utils.ToastUtil
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

class BydAudioService : IntentService(
    IntentService::class.java.canonicalName
) {

    private var resourceDetail: ResourceDetail? = null

    companion object {
        fun createIntent(context: Context?, pArtistName: String, pAudioBookName: String): Intent? {
            return Intent(context, BydAudioService::class.java).apply {
                putExtra("artist_name", pArtistName)
                putExtra("audio_book_name", pAudioBookName)
            }
        }
    }

    /**
     * Goes from the first announcer matching the name, to that announcer's resources, to a search
     * for the name of the first type 0 resource (an empty name if none), to the detail of the
     * first hit. An empty announcer or result list throws inside the chain and RxJava sends it to
     * onError.
     */
    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    fun playByArtist(artistName: String) {
        (ServerManager.searchAnnouncers(0, artistName, 1, "")
            .flatMap {
                ServerManager.fetchAnnouncerResources(
                    0, 1, it.announcerList[0].userId.toString(),
                    5, 1
                )
            }
            .flatMap {
                ServerManager.searchResources(
                    0,
                    it.resourceList.find { it.resourceType == 0 }?.let { resourceInfo -> resourceInfo.name!! }
                        ?: "",
                    1,
                    ""
                )
            }
            .flatMap {
                ServerFactory.getResourceServer().getResourceDetailSet(0, it.resourceList[0].id)
            }
            .flatMap {
                // Set before the chapter request because toResourceChapterItems reads it with !!
                // in the next map.
                resourceDetail = it.resourceDetail
                ServerFactory.getResourceServer().getChapterItems(0, it.resourceDetail.id, 0, 1, 500)
            }
            .map {
                toResourceChapterItems(it)
            }
            .map {
                it.map {
                    MusicItem(1, it)
                }
            }
                as Observable<List<MusicItem<*>>>)
            .subscribeWith(object :
                DisposableObserver<List<MusicItem<*>>>() {
                override fun onNext(musicItemList: List<MusicItem<*>>) {
                    val controller = MediaPlayerUtils.getInstance().playerController
                    resourceDetail?.let {
                        // A record for this resource id gives the start index; with none the list
                        // starts at 0.
                        val record =
                            ListenRecordDatabaseHelper.getRecordById(it.id)
                        record?.let {
                            controller.playList(
                                musicItemList,
                                it.chapterSection
                            )
                        } ?: controller.playList(musicItemList, 0)
                    }
                }

                // Every failure in the chain, such as a missing announcer or resource, ends in
                // this one toast.
                override fun onError(e: Throwable) {
                    ToastUtil.showCustomToast("找不到指定资源（只支持音频播放）")
                }

                override fun onComplete() {}
            })
    }

    /**
     * Same tail as playByArtist, but the first step searches by book name and takes the first type
     * 0 result; with no such result, id 0L is requested.
     */
    @SuppressLint("CheckResult")
    @Suppress("UNCHECKED_CAST")
    fun playByAudioBook(audioBookName: String) {
        (ServerManager.searchResources(0, audioBookName, 5, "")
            .flatMap {
                ServerFactory.getResourceServer()
                    .getResourceDetailSet(
                        0,
                        it.resourceList.find { it.resourceType == 0 }?.id
                            ?: 0L
                    )
            }
            .flatMap {
                resourceDetail = it.resourceDetail
                ServerFactory.getResourceServer().getChapterItems(0, it.resourceDetail.id, 0, 1, 500)
            }
            .map {
                toResourceChapterItems(it)
            }
            .map {
                it.map {
                    MusicItem(1, it)
                }
            }
                as Observable<List<MusicItem<*>>>)
            .subscribeWith(object :
                DisposableObserver<List<MusicItem<*>>>() {
                override fun onNext(musicItemList: List<MusicItem<*>>) {
                    val controller = MediaPlayerUtils.getInstance().playerController
                    resourceDetail?.let {
                        val record =
                            ListenRecordDatabaseHelper.getRecordById(it.id)
                        record?.let {
                            controller.playList(
                                musicItemList,
                                it.chapterSection
                            )
                        } ?: controller.playList(musicItemList, 0)
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtil.showCustomToast("找不到指定资源（只支持音频播放）")
                }

                override fun onComplete() {}
            })
    }

    /**
     * When both extras are set only the audio book path runs; a null intent leaves both names null
     * and shows the error toast.
     */
    override fun onHandleIntent(intent: Intent?) {
        val artistName = intent?.getStringExtra("artist_name")
        val audioBookName = intent?.getStringExtra("audio_book_name")
        if (!audioBookName.isNullOrBlank()) {
            playByAudioBook(audioBookName)
        } else if (!artistName.isNullOrBlank()) {
            playByArtist(artistName)
        } else {
            ToastUtil.showCustomToast("搜索关键词传入错误")
        }
    }

    /**
     * Needs resourceDetail set, except on an empty list, which maps to an empty result without
     * reading it. Each chapter is wrapped with the detail's id, name, type, interaction flag and
     * cover. The detail's strategy is also written into each chapter by apply, so the input items
     * are changed in place.
     */
    fun toResourceChapterItems(list: List<ChapterItem>): List<ResourceChapterItem> {
        return list.map {
            ResourceChapterItem(
                resourceDetail!!.id,
                resourceDetail!!.name,
                resourceDetail!!.resourceType,
                resourceDetail!!.isInteration,
                resourceDetail!!.cover,
                1,
                it.apply {
                    strategy = resourceDetail!!.strategy
                }
            )
        }
    }
}
