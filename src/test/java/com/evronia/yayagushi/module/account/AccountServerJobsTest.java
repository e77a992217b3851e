/*
 * Signs a user in with a code from the rule's server before each test, then drives two account
 * screens under Robolectric. The server's own HTTP endpoints are used to read sent codes and the
 * stored user detail. sendCode triggers a code, then reads it from the server's SMS endpoint. get
 * performs plain GETs against the server. dialogWith and clickInDialog search every shown dialog,
 * because these flows stack several dialogs.
 */
package com.evronia.yayagushi.module.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.evronia.yayagushi.AppSession;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.Screens;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.module.account.ui.activity.EditUserInfoActivity;
import com.evronia.yayagushi.module.setting.ui.activity.SettingTabActivity;
import com.evronia.yayagushi.server.ServerFactory;
import com.evronia.yayagushi.utils.AccountHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 12 (account) against the stub API server, for a user signed in with a code: 注销账号 runs
 * its check, confirm and code steps until the account is gone on the server and the app is
 * logged out; a new avatar is uploaded through the Qiniu SDK to the server and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerJobsTest {
    /**
     * The same number is used to log in and to read codes back from the server's SMS endpoint, so
     * both must match.
     */
    private static final String PHONE = "13800000002";
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();
    private UserInfo user;

    @Before
    public void setUp() throws Exception {
        // Free space is registered on both data and external storage before anything is written.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 100_000, 100_000);
        // The freshly sent code is passed as the password to loginByPassword, and the returned
        // token is kept for server checks.
        TestObserver<UserInfo> login = ServerFactory.getUserServer().loginByPassword(PHONE, sendCode()).test();
        AppSession.await(login);
        user = login.values().get(0);
        // The saved detail is what makes AccountHelper report a signed-in user to the screens
        // below.
        TestObserver<UserDetail> detail = ServerFactory.getUserServer().getUserDetail().test();
        AppSession.await(detail);
        AccountHelper.saveUserDetail(detail.values().get(0));
    }

    @Test
    public void logOffRemovesTheAccount() throws Exception {
        // The curr_index extra of 2 opens the settings tab that holds the log-off row.
        SettingTabActivity settings = Robolectric.buildActivity(SettingTabActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), SettingTabActivity.class).putExtra("curr_index", 2))
                .setup().get();
        Screens.idle(300);
        settings.findViewById(R.id.logoff_account_view).performClick();
        Screens.idle(500);
        // The confirm text comes from resources, so it matches whatever the dialog shows.
        clickInDialog(settings.getString(R.string.account_logoff_confirm_btn));
        Screens.idle(300);
        Dialog codeDialog = dialogWith(R.id.et_code);
        // the code the timer has sent once the picture check passed
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(sendCode());
        codeDialog.findViewById(R.id.tv_confirm).performClick();
        // Logging out happens after the server answers, so this waits up to about 3 seconds.
        for (int i = 0; i < 30 && AccountHelper.isLogin(); i++) {
            Screens.idle(100);
        }
        assertFalse(AccountHelper.isLogin());
        // The removed account's old token must now get status 482 from the server.
        assertEquals(482, get("/story/user/userDetail?token=" + user.token).get("status").getAsInt());
    }

    @Test
    public void newAvatarIsStoredAndShown() throws Exception {
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        Screens.idle(300);
        // the picked and cropped photo, as onActivityResult keeps the crop page's result
        File photo = new File(edit.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Setting photoUri directly takes the place of the picker and crop result; save then
        // uploads this 40×40 PNG.
        edit.photoUri = Uri.fromFile(photo);
        edit.findViewById(R.id.save_layout).performClick();
        // The page clears photoUri once the upload finishes, so this waits up to about 5 seconds
        // for that.
        for (int i = 0; i < 50 && edit.photoUri != null; i++) {
            Screens.idle(100);
        }
        JsonObject shown = get("/story/user/userDetail?token=" + user.token).getAsJsonObject("data").getAsJsonObject("user");
        String cover = shown.get("cover").getAsString();
        // The stored cover must point under the server's upload path and serve a non-empty file.
        assertTrue(cover, cover.startsWith(appSession.server().baseUrl() + "/stub/files/upload/1/"));
        assertTrue(new URL(cover).openStream().readAllBytes().length > 0);

        // opened again, the page loads the user detail and shows the stored avatar
        Robolectric.buildActivity(EditUserInfoActivity.class).setup();
        // The second page loads the user detail and updates AccountHelper's cover; this waits up
        // to about 3 seconds for the match.
        for (int i = 0; i < 30 && !cover.equals(AccountHelper.getUserInfo().cover); i++) {
            Screens.idle(100);
        }
        assertEquals(cover, AccountHelper.getUserInfo().cover);
    }

    private String sendCode() throws Exception {
        // submitFeedback with 6 is the request that makes the server send a code to PHONE. The
        // first code listed for the number is returned.
        TestObserver<?> sent = ServerFactory.getUserServer().submitFeedback(6, PHONE, "", "").test();
        AppSession.await(sent);
        return get("/stub/sms?phone=" + PHONE).getAsJsonObject("data").getAsJsonArray("codes")
                .get(0).getAsJsonObject().get("code").getAsString();
    }

    private JsonObject get(String path) throws Exception {
        // try-with-resources closes the reader and the connection's stream even if parsing throws.
        try (InputStreamReader in = new InputStreamReader(new URL(appSession.server().baseUrl() + path).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Dialog dialogWith(int id) {
        // Returns the first showing dialog that contains the view. It throws an AssertionError if
        // no dialog has it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    private static void clickInDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                try {
                    // Screens.click throws an AssertionError when the text is absent, so a miss
                    // moves on to the next dialog. It only fails after all dialogs were tried.
                    Screens.click(dialog.getWindow().getDecorView(), text);
                    return;
                } catch (AssertionError notHere) {
                    // another dialog
                }
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }
}
