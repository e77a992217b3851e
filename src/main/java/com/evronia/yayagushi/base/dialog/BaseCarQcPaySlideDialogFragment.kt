/*
 * Base for a dialog that slides in with a title bar, a close icon, a left-side area and a frame
 * that holds a view supplied by each subclass. initContentView finds the views in the shared slide
 * layout and stores them in the lateinit fields. It then makes both the left area and the close
 * icon dismiss the dialog, inserts the subclass view and styles the title from getTitleType.
 * setTitle, setLeftLayoutBackgroundRes and applyTitleStyle use those fields, so they can run only
 * after initContentView.
 */
package com.evronia.yayagushi.base.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import cn.qqtheme.framework.utils.ScreenUtils
import com.evronia.yayagushi.R
import com.evronia.yayagushi.module.usercenter.ui.fragment.BaseCarQcPayDialogFragment
import com.evronia.yayagushi.utils.PreferencesUtil
import com.evronia.yayagushi.view.font.FontTextView

abstract class BaseCarQcPaySlideDialogFragment : BaseCarQcPayDialogFragment() {
    private lateinit var titleTv: FontTextView
    /**
     * Cached size in pixels; any value below 1 counts as unresolved and is looked up again on the
     * next call.
     */
    private var width: Int = 0
    private var height: Int = 0
    private lateinit var leftLayout: View
    private lateinit var titleBg: View
    private lateinit var closeIv: ImageView

    open fun setLeftLayoutBackgroundRes(@ColorRes resId: Int) {
        leftLayout.setBackgroundResource(resId)
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    open fun applyTitleStyle() {
        // 0: audio, 1: picture book, 2: video
        when (getTitleType()) {
            0 -> {
                titleBg.setBackgroundResource(R.drawable.detail_chapter_title_audio_bg)
                closeIv.setImageResource(R.drawable.button_into_audio)
            }

            1 -> {
                titleBg.setBackgroundResource(R.drawable.detail_chapter_title_pic_bg)
                closeIv.setImageResource(R.drawable.button_into_picture_book)
            }

            2 -> {
                titleBg.setBackgroundResource(R.drawable.detail_chapter_title_bg)
                closeIv.setImageResource(R.drawable.button_into_video)
            }

            else -> {
                // Any type outside 0 to 2 gets the same background and icon as type 1.
                titleBg.setBackgroundResource(R.drawable.detail_chapter_title_pic_bg)
                closeIv.setImageResource(R.drawable.button_into_picture_book)
            }
        }
    }

    abstract fun createChildView(viewGroup: ViewGroup?): View?
    abstract fun getTitleType(): Int

    /**
     * getHeight and getWidth resolve the same way: first the stored display preference, then the
     * display metrics when that is missing or below 1. For example, a stored 0 falls through to a
     * display height such as 1080, which stays cached for later calls.
     */
    override fun getHeight(): Int {
        if (height < 1) {
            height = PreferencesUtil.getInstance(activity).getInt("pref_key_display_height", 0)
        }
        if (height < 1) {
            height = ScreenUtils.displayMetrics(context).heightPixels
        }
        return height
    }

    override fun getWidth(): Int {
        if (width < 1) {
            width = PreferencesUtil.getInstance(activity).getInt("pref_key_display_width", 0)
        }
        if (width < 1) {
            width = ScreenUtils.displayMetrics(context).widthPixels
        }
        return width
    }

    override fun initContentView(rootView: View) {
        val containerLayout = rootView.findViewById<FrameLayout>(R.id.child_container_layout)!!
        titleBg = rootView.findViewById(R.id.view_content_layout_title_bg)!!
        titleTv = rootView.findViewById(R.id.title_tv)!!
        val rightTv: FontTextView = rootView.findViewById(R.id.right_tv)!!
        leftLayout = rootView.findViewById(R.id.left_layout)!!
        closeIv = rootView.findViewById(R.id.close_iv)!!
        leftLayout.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // The frame is handed to createChildView and then receives its result; applyTitleStyle
        // comes last because it needs titleBg and closeIv set.
        containerLayout.addView(createChildView(containerLayout))
        closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
        applyTitleStyle()
    }

    override fun cancelTouchOutSide(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.common_dlg_slide_view
    }

    override fun getStyle(): Int {
        return R.style.dialogs_slide_right
    }
}
