/*
 * Sets the app up inside a Robolectric test as a process that has already accepted the terms,
 * running against a stub API server. ServerRule starts the server and calls start before each
 * test, then stops the server after it. start must run before home, await or login, because those
 * depend on the API hosts and the app's start-up. All three wait by advancing the main looper
 * through Screens.idle rather than blocking a thread. The api.base property and Cfg.keyMaterial
 * are process-wide, and each call to start overwrites them.
 */
package com.evronia.yayagushi;

import com.evronia.yayagushi.cfglib.Cfg;
import com.evronia.yayagushi.db.helper.StrategyDatabaseHelper;
import com.evronia.yayagushi.module.home.ui.activity.HomeActivity;
import com.evronia.yayagushi.utils.EulaUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.server.ServerFactory;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.observers.TestObserver;
import ixrovik.dalsanex.netwrapper.interceptors.TokenParamInterceptor;
import okhttp3.Interceptor;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper, the host's part: the app's components set up as after the terms were agreed,
 * against a stub API server, as a freshly started process would have them.
 */
public final class AppSession {
    private AppSession() {
    }

    /**
     * The fixture most tests share, as a rule: before each test a stub API server is started and the
     * app set up against it (with withComponentServices, the bound services registered too); after
     * it the server is stopped. The test's own @Before and @After run inside it.
     */
    public static final class ServerRule extends ExternalResource {
        private StubServer server;
        /**
         * before reads this flag, so withComponentServices must be called while the rule is being
         * built, before JUnit runs it.
         */
        private boolean componentServices;

        /** Also registers the services that need the app's components (Host.registerComponentServices). */
        public ServerRule withComponentServices() {
            componentServices = true;
            return this;
        }

        /** The stub server the app runs against. */
        public StubServer server() {
            return server;
        }

        @Override
        protected void before() throws Exception {
            server = StubServer.start(0);
            // Component services are registered only after start, because
            // registerComponentServices needs the components that initOnStartup sets up.
            start(server);
            if (componentServices) {
                Host.registerComponentServices();
            }
        }

        /** api.base keeps the stopped server's address: what threads of the test still send fails here. */
        @Override
        protected void after() {
            // JUnit's ExternalResource calls after only when before returned normally, so server
            // is set here.
            server.stop();
        }
    }

    /** Points the API hosts at the server and sets the app up. */
    public static void start(StubServer server) {
        // Order matters: the address, the key, the early services' binders and the accepted terms
        // are all in place before initOnStartup runs.
        System.setProperty("api.base", server.baseUrl());
        Cfg.keyMaterial = server.privateKey();
        Host.registerEarlyServices();
        EulaUtil.acceptEula(RuntimeEnvironment.getApplication());
        MainApplication.getInstance().initOnStartup();
        // Robolectric keeps statics between tests and OkHttpUtils keeps the first client it was
        // given, so its token interceptor still holds the earlier tests' auto-registration times
        // (several within a second make it refuse one); a new process starts with none.
        for (Interceptor interceptor : OkHttpUtils.getInstance().getOkHttpClient().interceptors()) {
            if (interceptor instanceof TokenParamInterceptor) {
                ((TokenParamInterceptor) interceptor).failCount = 0;
                ((TokenParamInterceptor) interceptor).lastRegisterTime = 0;
            }
        }
    }

    /**
     * The home screen as the app opens it after the splash, once it has stored the server's
     * strategies (the media-path key among them); its own start-up jumps are dropped.
     */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait is bounded at 50 rounds of 100 ms of looper time (5 s). The activity is
        // returned even if the strategy never arrives, so a test that needs it fails later rather
        // than here.
        for (int i = 0; i < 50 && StrategyDatabaseHelper.getStrategy("SecurityDKey") == null; i++) {
            Screens.idle(100);
        }
        // Each getNextStartedActivity call removes one intent from the application's queue, so
        // this empty loop drains the queue. A test's later checks then see only the starts made
        // after home returns.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the home screen's own start-up jumps
        }
        return home;
    }

    /** Runs the main looper (where the app's HTTP callbacks arrive) until the observer has a value or ends. */
    public static void await(TestObserver<?> observer) {
        // Uses the same 5 s bound as home. On timeout it returns silently, and the caller's own
        // assertions report the failure, as login's assertNoErrors does.
        for (int i = 0; i < 50 && observer.valueCount() == 0 && !observer.isTerminated(); i++) {
            Screens.idle(100);
        }
    }

    /**
     * Signs a phone in by verify code through the app's server class and stores the user detail,
     * as the login screen's code login does (the code read from the stub server's SMS log).
     */
    public static void login(StubServer server, String phone) throws Exception {
        // This request is awaited before the SMS log is fetched, so it has completed on the server
        // by then.
        AppSession.await(ServerFactory.getUserServer().submitFeedback(2, phone, "", "").test());
        String code;
        try (InputStreamReader in = new InputStreamReader(
                new URL(server.baseUrl() + "/stub/sms?phone=" + phone).openStream(), StandardCharsets.UTF_8)) {
            // Takes entry 0 of data.codes; if several codes are logged for the phone, that first
            // one is used.
            code = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("codes")
                    .get(0).getAsJsonObject().get("code").getAsString();
        }
        // The code goes in as loginByPassword's second argument. flatMap runs getUserDetail only
        // after the login emits, so one observer covers both calls.
        TestObserver<UserDetail> login = ServerFactory.getUserServer().loginByPassword(phone, code)
                .flatMap(user -> ServerFactory.getUserServer().getUserDetail()).test();
        await(login);
        login.assertNoErrors();
    }
}
