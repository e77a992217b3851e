/*
 * Sets up the PandoraEx library with local logging, reporting and app-state hooks, then registers
 * five rule configs and turns it on. The logger passes messages to android.util.Log, and the
 * reporter only writes each report strategy to the debug log. The app-state hook always answers
 * that the app is in the foreground. Four configs cover the appinfo module under system API keys,
 * and one covers the clipboard module.
 */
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
     * Each method drops the call when msg is null, since it logs only inside let; the tag is
     * passed through unchanged, null included.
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
     * Sends nothing anywhere; the strategy appears only in its string form in the debug log under
     * the PandoraExHelper tag.
     */
    private val reporter = object : IReporter {
        override fun report(reportStrategy: ReportStrategy) {
            Log.d("PandoraExHelper", "report ReportStrategy is $reportStrategy")
        }
    }
    private val appStateManager = object : IAppStateManager {
        // Constant true, so the library is never told the app is in the background, whatever its
        // real state.
        override fun isAppOnForeground(): Boolean {
            return true
        }
    }

    /**
     * Order matters here: the builder goes to PandoraEx.initWithBuilder before any config is registered with
     * PandoraEx.updateConfig, and PandoraEx.setEnable(true) runs only after all five configs. New configs belong
     * between them.
     */
    fun initialize(context: Context) {
        // The logger, reporter and app-state hook are single instances held by this object, so
        // repeated initialize calls hand the same ones to each new builder.
        val builder = PandoraEx.Builder(context)
        builder.logger(logger)
        builder.reporter(reporter)
        builder.appStateManager(appStateManager)
        // Stack collection is switched off and reporting on; the reporter set above is the only
        // report sink this object supplies.
        builder.collectStack(false)
        builder.reportEnabled(true)
        builder.defaultConfig(Constant.DefaultConfig.DEFAULT_CONFIG)
        PandoraEx.initWithBuilder(builder)

        //app列表
        val builderAppInfoInApps = Config.Builder()
        // The four "appinfo" configs differ only in the key passed to systemApi and in the rule's second
        // value. The list queries use "memory" and the intent queries use "normal".
        builderAppInfoInApps.module("appinfo")
        builderAppInfoInApps.systemApi("PM#G_IN_APPS")
        // Each config gets its own Rule.Builder, and the built rule is added before the config
        // itself is built, so the rule is part of what updateConfig receives.
        val builderRuleInApps = Rule.Builder()
        builderRuleInApps.scene("normal")
        builderRuleInApps.strategy("memory")
        builderAppInfoInApps.addRule(builderRuleInApps.build())
        val configInApps = builderAppInfoInApps.build()
        PandoraEx.updateConfig(configInApps)

        //app包名列表
        val builderAppInfoInPkgs = Config.Builder()
        builderAppInfoInPkgs.module("appinfo")
        builderAppInfoInPkgs.systemApi("PM#G_IN_PKGS")
        val builderRuleInPkgs = Rule.Builder()
        builderRuleInPkgs.scene("normal")
        builderRuleInPkgs.strategy("memory")
        builderAppInfoInPkgs.addRule(builderRuleInPkgs.build())
        val configInPkgs = builderAppInfoInPkgs.build()
        PandoraEx.updateConfig(configInPkgs)

        //查询activity
        val builderAppInfoQueryIntAct = Config.Builder()
        builderAppInfoQueryIntAct.module("appinfo")
        builderAppInfoQueryIntAct.systemApi("PM#QUERY_INT_ACT")
        val builderRuleQueryIntAct = Rule.Builder()
        builderRuleQueryIntAct.scene("normal")
        builderRuleQueryIntAct.strategy("normal")
        builderAppInfoQueryIntAct.addRule(builderRuleQueryIntAct.build())
        val configQueryIntAct = builderAppInfoQueryIntAct.build()
        PandoraEx.updateConfig(configQueryIntAct)

        //查询包的默认activity
        val builderAppInfoLauIntForPkg = Config.Builder()
        builderAppInfoLauIntForPkg.module("appinfo")
        builderAppInfoLauIntForPkg.systemApi("PM#G_LAU_INT_FOR_PKG")
        val builderRuleLauIntForPkg = Rule.Builder()
        builderRuleLauIntForPkg.scene("normal")
        builderRuleLauIntForPkg.strategy("normal")
        builderAppInfoLauIntForPkg.addRule(builderRuleLauIntForPkg.build())
        val configLauIntForPkg = builderAppInfoLauIntForPkg.build()
        PandoraEx.updateConfig(configLauIntForPkg)

        //剪贴板
        val builderClipboard = Config.Builder()
        // Unlike the appinfo configs, this one sets no systemApi key, and its rule pairs "back" with
        // "ban".
        builderClipboard.module("clipboard")
        val builderRuleClipboard = Rule.Builder()
        builderRuleClipboard.scene("back")
        builderRuleClipboard.strategy("ban")
        builderClipboard.addRule(builderRuleClipboard.build())
        val configClipboard = builderClipboard.build()
        PandoraEx.updateConfig(configClipboard)

        PandoraEx.setEnable(true)
    }
}
