/*
 * Builds the settings "about" screen. It has a title bar with a search action and a play-state
 * view, the current version text, and a horizontal row of tabs. onCreate sets up the views through
 * initView, then bindTabData fills the adapter from buildTabInfos. Which tabs appear depends on
 * the brand check and two channel checks. A tap on a tab is routed by its clickType to a web page,
 * the app market or the update handler, and the title bar is kept in a field so onRestart can
 * refresh it.
 */
package com.evronia.yayagushi.module.setting.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evronia.smallestwidth.ConvertUtils
import com.evronia.yayagushi.MainApplication
import com.evronia.yayagushi.R
import com.evronia.yayagushi.aop.annotation.MediaPlayApply
import com.evronia.yayagushi.base.BaseActivity
import com.evronia.yayagushi.cfglib.Cfg
import com.evronia.yayagushi.model.setting.AboutTabInfo
import com.evronia.yayagushi.module.setting.ui.adapter.AboutTabAdapter
import com.evronia.yayagushi.module.setting.ui.decoration.AboutTabItemDecoration
import com.evronia.yayagushi.pt.JumpUtils
import com.evronia.yayagushi.utils.MainCfg
import com.evronia.yayagushi.utils.ToastUtil
import com.evronia.yayagushi.utils.UMengChannelUtil
import com.evronia.yayagushi.utils.Utils
import com.evronia.yayagushi.view.TitleBarView
import com.evronia.yayagushi.view.font.FontTextView

class AboutActivity : BaseActivity() {
    /**
     * Created in initTabAdapter and null until then, so every use of it goes through a safe call.
     */
    private var tabAdapter: AboutTabAdapter? = null
    private var titleBar: TitleBarView? = null

    companion object {
        // Number of tab columns, fixed once per process
        private val columnCount: Int = if (Cfg.isLionstoryBrand()) 4 else 5
    }

    override fun getPageTitle(): String = "关于我们"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_act_about)
        // Must run first, because it creates the adapter. Otherwise bindTabData's safe call would
        // drop the tab list without an error.
        initView()
        bindTabData()
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the play-state view when the user returns, for example from the web page or
        // search screen. Nothing happens if titleBar stayed null.
        titleBar?.updatePlayStateView()
    }

    private fun bindTabData() {
        tabAdapter?.replaceItems(buildTabInfos())
    }

    /**
     * The order of the adds is the display order. With the brand check false and neither channel
     * matched, there are five tabs: account, business, praise, update and agreement. With the
     * brand check true and a matching channel, only business and agreement remain.
     */
    private fun buildTabInfos(): ArrayList<AboutTabInfo> {
        return ArrayList<AboutTabInfo>().apply {
            if (!Cfg.isLionstoryBrand()) {
                add(
                    AboutTabInfo(
                        R.drawable.icon_wechat_about,
                        resources.getString(R.string.setting_office_account),
                        "https://m.yayagushi.com/h5/help/weixin_mp",
                        "jump_url"
                    )
                )
            }
            add(
                AboutTabInfo(
                    R.drawable.icon_cooperation_about,
                    resources.getString(R.string.setting_business_coop),
                    "https://m.yayagushi.com/h5/help/business",
                    "jump_url"
                )
            )
            if (!UMengChannelUtil.isCarChannel() && !UMengChannelUtil.isXiaoDuChannel()) {
                add(
                    AboutTabInfo(
                        R.drawable.icon_praise_about,
                        resources.getString(R.string.setting_good_support),
                        "support_app"
                    )
                )
                add(
                    AboutTabInfo(
                        R.drawable.icon_update_about,
                        resources.getString(R.string.setting_app_update),
                        "app_update"
                    )
                )
            }
            add(
                AboutTabInfo(
                    R.drawable.icon_protocol_about,
                    resources.getString(R.string.setting_service_agree),
                    MainCfg.agreementUrl,
                    "jump_url"
                )
            )
        }
    }

    /**
     * Goes to the market when Utils.isLateAndroidVersion is true and neither channel matches. If
     * it is true and a channel matches, the "version too old" toast is shown. If it is false,
     * showTip shows the "already latest" toast.
     */
    private fun handleUpdateAction() {
        if (Utils.isLateAndroidVersion()) {
            if (!UMengChannelUtil.isCarChannel() && !UMengChannelUtil.isXiaoDuChannel()) {
                supportApp()
            } else {
                ToastUtil.showCustomToast("当前版本太旧，请更新到最新版本。")
            }
        } else {
            showTip()
        }
    }

    private fun initTabAdapter() {
        // The callback gets a position, reads that item's clickType and branches on it. A missing
        // item or any type other than the three listed does nothing.
        tabAdapter = AboutTabAdapter { position ->
            when (tabAdapter?.getItemAt(position)?.clickType) {
                "jump_url" -> {
                    tabAdapter?.getItemAt(position)?.let { item ->
                        run { jumpToWebView(item.url, item.tabName) }
                    }
                }

                "support_app" -> supportApp()
                "app_update" -> handleUpdateAction()

            }
        }

    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private fun jumpToWebView(url: String, title: String) {
        // Type 26 picks the target screen for JumpUtils, and the extras give the page url and
        // title. The share button is turned off.
        JumpUtils.getInstance().newParameterValueForType(26).apply {
            putString("url", url)
            putString("title", title)
            putBoolean("need_share_btn", false)
        }.start(this)
    }


    private fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_list).apply {
            layoutManager = LinearLayoutManager(this@AboutActivity, RecyclerView.HORIZONTAL, false)
            // The decoration gets the column count and the dimen_30 spacing converted to pixels.
            addItemDecoration(
                AboutTabItemDecoration(
                    columnCount,
                    ConvertUtils.dimenToPx(
                        MainApplication.getInstance(),
                        R.dimen.dimen_30
                    )
                )
            )
            adapter = tabAdapter
        }
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private fun showTip() {
        ToastUtil.showCustomToast("当前版本已是最新版本。")
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private fun supportApp() {
        Utils.gotoMarket()
    }

    @MediaPlayApply("btn_default_click_voice.mp3")
    private fun jumpToSearch() {
        JumpUtils.getInstance().newParameterValueForType(3).start(this)
    }

    private fun setVersionText() {
        findViewById<FontTextView>(R.id.tv_cur_version).apply {
            // The version number is a fixed literal formatted into setting_app_version, not read
            // from the installed package.
            text = getString(R.string.setting_app_version, "2.1.1")
        }
    }

    private fun setupTitleBar() {
        // If the layout has no title_bar, the safe call leaves titleBar null and adds neither the
        // search action nor the play-state view.
        titleBar = findViewById<TitleBarView>(R.id.title_bar)?.apply {
            addActionView(
                resources.getString(R.string.search_btn_right_txt),
                R.drawable.button_search_nevbar
            ) {
                jumpToSearch()
            }
            addPlayStateView()
        }
    }

    private fun initView() {
        setupTitleBar()
        setVersionText()
        // Must come before setupRecyclerView, which assigns this adapter to the list. In the
        // reverse order the list would receive null.
        initTabAdapter()
        setupRecyclerView()
    }
}
