/*
 * Serializable model for the home screen payload: a list of modules plus a top banner list. Each
 * module is tagged by an int moduleType that the constants here name, and it carries all of the
 * per-module lists itself. Banner-like entries pair a publishType with a publishValue, and the
 * value is read according to the type. The time-window checks and the VIP check take their inputs
 * as arguments rather than reading the entry's own fields. They also read the clock or the account
 * state at the moment of the call, so their results can change between calls.
 */
package com.evronia.yayagushi.model.home;

import com.evronia.yayagushi.model.Tags;
import com.evronia.yayagushi.model.VTBaseModel;
import com.evronia.yayagushi.pt.PublishType;
import com.evronia.yayagushi.utils.AccountHelper;

import java.io.Serializable;
import java.util.List;

public class HomeItemInfo implements Serializable {

    /**
     * Keeps serialized instances readable after compatible field changes; changing this value
     * makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1904186220151553482L;

    //领域
    public static final int LABEL_RES = 5;
    //排行
    public static final int RANK_RES = 10;
    //能力超市
    public static final int SPECIAL_TOPIC_RES = 12;
    //算法推荐
    public static final int ARITHMETIC_RECOMM_RES = 124;
    /**
     * Code checked by isLabelCategoryModule.
     */
    public static final int LABEL_CATEGORY_RES = 120;
    /**
     * Code checked by isRecommendModule, the recommend module type listed in the moduleType
     * comment below.
     */
    public static final int HOME_RECOMMEND_RES = 137;

    /**
     * Modules in the order received; each entry reports its kind through moduleType.
     */
    public List<RecommendListInfo> recommendList;
    public List<BannerListInfo> homeBannerList;

    /**
     * None of the list fields is initialised here, so each stays null unless the payload or a
     * caller assigns it.
     */
    public static class RecommendListInfo extends VTBaseModel {

        private static final long serialVersionUID = -468223697498319924L;

        /**资源模块id*/
        public long moduleId;
        /**资源模块名称*/
        public String moduleName;
        /**资源模块类型，推荐模块：137  排行：10  领域；5  特色专题：12（能力超市）*/
        public int moduleType;
        /**模块是否最后一个 true 最后一个 */
        public boolean lastModule;
        /**如果是领域,需要记录当前领域Id*/
        public long entityId;
        public String referId;
        public List<BannerListInfo> bannerList;
        public List<RecommendEntityListInfo> recommendEntityList;
        public List<BannerListInfo> autoBannerList;
        public List<PictureEntityList> pictureEntityList;
        public List<AttachRecommendListInfo> attachRecommendList;

        /**
         * A plain equality test; the six codes are distinct, so at most one of these checks is
         * true, and an unknown moduleType makes all of them false.
         */
        public boolean isRankModule() {
            return moduleType == RANK_RES;
        }

        public boolean isLabelModule() {
            return moduleType == LABEL_RES;
        }

        public boolean isRecommendModule() {
            return moduleType == HOME_RECOMMEND_RES;
        }

        /**
         * True only for code 12, which the comments describe as the ability-market special topic.
         */
        public boolean isSpecilTopicModule() {
            return moduleType == SPECIAL_TOPIC_RES;
        }

        /**
         * True only for code 124, the algorithm recommendation module.
         */
        public boolean isArithmeticRecommModule() {
            return moduleType == ARITHMETIC_RECOMM_RES;
        }

        public boolean isLabelCategoryModule() {
            return moduleType == LABEL_CATEGORY_RES;
        }
    }

    /**
     * One recommended entity inside a module; underBannerList holds entries of this same type, so
     * an entry can nest child entries of its own shape.
     */
    public static class RecommendEntityListInfo extends VTBaseModel {

        private static final long serialVersionUID = -6405707655696102380L;

        /**内部推荐循环banner实体ID*/
        public long id;

        /**内部推荐循环banner实体名称*/
        public String name;
        public String moduleName;
        /**推荐内容类型  用于非VIP资源标识（视频,VIP音频,VIP专辑,咯咯比课程）
         * 1:视频
         * 10:VIP音频
         * 11:VIP专辑
         * 12:咯咯比课程
         * 3:直播
         */
        public int publishType;
        /**
         * 操作跳转类型，根据对应ID获取内容 当publishType为1：跳转类型 视频ID 当publishType为10：
         * 跳转类型 VIP音频ID 当publishType为11：跳转类型 VIP专辑ID 当publishType为12：
         * 跳转类型 活动BANNER地址
         */
        public String publishValue;

        /**
         * 内部推荐循环banner 实体 封面
         */
        public String cover;

        /**
         * 资源内容类型 0表示堂主推荐模块的子项
         */
        public int resourceType;
        /**
         * Null unless assigned; a nested entry can carry its own underBannerList in turn.
         */
        public List<RecommendEntityListInfo> underBannerList;
        /**
         * 改变了VTBaseModel 中tags 的byte类型，适用语该Model
         */
        public List<Tags> tags;
        /**
         * attachInfoList不为空 就显示 为0就显示
         */
        public List<ContentListInfo> attachInfoList;

    }

    /**
     * Timed banner holding content entries; startTime and endTime are epoch milliseconds, per
     * their comments.
     */
    public static class AttachRecommendListInfo implements Serializable {

        private static final long serialVersionUID = -6720623661098460256L;

        //bannerId
        public long id;

        public long startTime; //毫秒 banner开始时间

        public long endTime; //毫秒 banner 结束时间

        public List<ContentListInfo> contentList;

        //是否在有效时间内
        public boolean bannerShowTimeIsEffective(long startTime , long endTime) {
            // The bounds come from the arguments, not from this object's fields, and both are
            // inclusive: with start 1000, end 2000 and now 2000 it returns true, and with now 2001
            // it returns false.
            long nowTime = System.currentTimeMillis();
            return nowTime >= startTime && nowTime <= endTime;
        }
    }

    /**
     * attachRecommendList 内容实体
     */
    public static class ContentListInfo implements Serializable {

        private static final long serialVersionUID = -7315193109451410534L;

        public String title;

        public int publishType;

        public String publishValue;

        public String cover;

        /**
         * Tests the argument, not this entry's publishType. Because && short-circuits,
         * AccountHelper.isVip2 is only called when PublishType.isPt returns true.
         */
        public boolean bannerIsPtAndUserIsVip(int publishType) {
            return PublishType.isPt(publishType) && AccountHelper.isVip2();
        }
    }

    /**
     * Banner entry with a display window and a destination, given by publishType and publishValue.
     */
    public static class BannerListInfo implements Serializable {

        private static final long serialVersionUID = 3430885784323018223L;

        /**
         * banner条目ID
         */
        public long id;

        /**
         * bannerView title
         */
        public String title;

        /**
         * 操作跳转类型
         * 1：视频
         * 3：直播
         * 2：音频
         * 12：活动
         * 16：H5
         * 17：领域
         * <p>
         * 操作跳转类型，根据对应ID获取内容 当publishType为1：跳转类型 视频ID 当publishType为2：
         * 跳转类型 音频ID 当publishType为12：跳转类型 活动H5地址
         */
        public int publishType;
        /**
         * Meaning depends on publishType, as the comment above it describes: an id for video or
         * audio, or an address for an activity.
         */
        public String publishValue;
        /**
         * 推荐课程封面
         */
        public String cover;

        /**
         * Milliseconds, like endTime, to match System.currentTimeMillis in the window check.
         */
        public long startTime; //毫秒 banner开始时间

        public long endTime; //毫秒 banner 结束时间


        /**
         * Same logic as ContentListInfo's method: the type tested is the argument, and the account
         * is checked only if that test passes.
         */
        public boolean bannerIsPtAndUserIsVip(int publishType) {
            return PublishType.isPt(publishType) && AccountHelper.isVip2();
        }

        //是否在有效时间内
        public boolean bannerShowTimeIsEffective(long startTime , long endTime) {
            // Inclusive window built from the arguments, identical to AttachRecommendListInfo's
            // check.
            long nowTime = System.currentTimeMillis();
            return nowTime >= startTime && nowTime <= endTime;
        }
    }

    /**
     * Picture entry with a destination; unlike BannerListInfo, it has no time window or VIP check.
     */
    public static class PictureEntityList implements Serializable {

        private static final long serialVersionUID = -1820925110202520609L;

        /**
         * banner条目ID
         */
        public long id;

        /**
         * bannerView title
         */
        public String subTitle;

        /**
         * 操作跳转类型
         * 1：视频
         * 3：直播
         * 2：音频
         * 12：活动
         * 16：H5
         * 17：领域
         * <p>
         * 操作跳转类型，根据对应ID获取内容 当publishType为1：跳转类型 视频ID 当publishType为2：
         * 跳转类型 音频ID 当publishType为12：跳转类型 活动H5地址
         */
        public int publishType;
        /**
         * Read according to publishType, the same way as in BannerListInfo.
         */
        public String publishValue;
        /**
         * 推荐课程封面
         */
        public String cover;
    }

}
