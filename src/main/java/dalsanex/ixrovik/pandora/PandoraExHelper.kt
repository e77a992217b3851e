package dalsanex.ixrovik.pandora

import android.content.Context
import android.util.Log
import dalsanex.ixrovik.qmethod.pandoraex.api.Config
import dalsanex.ixrovik.qmethod.pandoraex.api.Constant
import dalsanex.ixrovik.qmethod.pandoraex.api.IAppStateManager
import dalsanex.ixrovik.qmethod.pandoraex.api.ILogger
import dalsanex.ixrovik.qmethod.pandoraex.api.IReporter
import dalsanex.ixrovik.qmethod.pandoraex.api.PandoraEx
import dalsanex.ixrovik.qmethod.pandoraex.api.ReportStrategy
import dalsanex.ixrovik.qmethod.pandoraex.api.Rule

object PandoraExHelper {
    /**
     * Null messages are dropped instead of being passed to Log, so a call with a null msg writes
     * nothing. A null tag is still passed through.
     */
    private val logger = object : ILogger {
        override fun d(tag: String?, msg: String?) {
            msg?.let { Log.d(tag, it) }
        }

        override fun e(tag: String?, msg: String?) {
            msg?.let { Log.e(tag, it) }
        }

        override fun i(tag: String?, msg: String?) {
            msg?.let { Log.i(tag, it) }
        }

        override fun e(tag: String?, msg: String?, e: Throwable?) {
            msg?.let { Log.e(tag, it, e) }
        }
    }
    /**
     * Report strategies are only written to the debug log here and go nowhere else.
     */
    private val reporter = object : IReporter {
        override fun a(reportStrategy: ReportStrategy) {
            Log.d("PandoraExHelper", "report ReportStrategy is $reportStrategy")
        }
    }
    /**
     * Always answers true, whatever the real app state is.
     */
    private val appStateManager = object : IAppStateManager {
        override fun a(): Boolean {
            return true
        }
    }

    /**
     * Order matters here: the builder goes to PandoraEx.k before any config is registered with
     * PandoraEx.m, and PandoraEx.l(true) runs only after all five configs. New configs belong
     * between them.
     */
    fun initialize(context: Context) {
        val builder = PandoraEx.Builder(context)
        builder.u(logger)
        builder.v(reporter)
        builder.q(appStateManager)
        builder.s(false)
        builder.t(true)
        builder.r(Constant.DefaultConfig.DEFAULT_CONFIG)
        PandoraEx.k(builder)

        //app列表
        val builderAppInfoInApps = Config.Builder()
        // The four "appinfo" configs differ only in the key passed to g and in the rule's second
        // value. The list queries use "memory" and the intent queries use "normal".
        builderAppInfoInApps.e("appinfo")
        builderAppInfoInApps.g("PM#G_IN_APPS")
        val builderRuleInApps = Rule.Builder()
        builderRuleInApps.d("normal")
        builderRuleInApps.f("memory")
        builderAppInfoInApps.a(builderRuleInApps.a())
        val configInApps = builderAppInfoInApps.b()
        PandoraEx.m(configInApps)

        //app包名列表
        val builderAppInfoInPkgs = Config.Builder()
        builderAppInfoInPkgs.e("appinfo")
        builderAppInfoInPkgs.g("PM#G_IN_PKGS")
        val builderRuleInPkgs = Rule.Builder()
        builderRuleInPkgs.d("normal")
        builderRuleInPkgs.f("memory")
        builderAppInfoInPkgs.a(builderRuleInPkgs.a())
        val configInPkgs = builderAppInfoInPkgs.b()
        PandoraEx.m(configInPkgs)

        //查询activity
        val builderAppInfoQueryIntAct = Config.Builder()
        builderAppInfoQueryIntAct.e("appinfo")
        builderAppInfoQueryIntAct.g("PM#QUERY_INT_ACT")
        val builderRuleQueryIntAct = Rule.Builder()
        builderRuleQueryIntAct.d("normal")
        builderRuleQueryIntAct.f("normal")
        builderAppInfoQueryIntAct.a(builderRuleQueryIntAct.a())
        val configQueryIntAct = builderAppInfoQueryIntAct.b()
        PandoraEx.m(configQueryIntAct)

        //查询包的默认activity
        val builderAppInfoLauIntForPkg = Config.Builder()
        builderAppInfoLauIntForPkg.e("appinfo")
        builderAppInfoLauIntForPkg.g("PM#G_LAU_INT_FOR_PKG")
        val builderRuleLauIntForPkg = Rule.Builder()
        builderRuleLauIntForPkg.d("normal")
        builderRuleLauIntForPkg.f("normal")
        builderAppInfoLauIntForPkg.a(builderRuleLauIntForPkg.a())
        val configLauIntForPkg = builderAppInfoLauIntForPkg.b()
        PandoraEx.m(configLauIntForPkg)

        //剪贴板
        val builderClipboard = Config.Builder()
        // Unlike the appinfo configs, this one sets no g key, and its rule pairs "back" with
        // "ban".
        builderClipboard.e("clipboard")
        val builderRuleClipboard = Rule.Builder()
        builderRuleClipboard.d("back")
        builderRuleClipboard.f("ban")
        builderClipboard.a(builderRuleClipboard.a())
        val configClipboard = builderClipboard.b()
        PandoraEx.m(configClipboard)

        PandoraEx.l(true)
    }
}
