/*
 * Shares plain text through the system chooser and leaves out apps whose packages match
 * ShareConstant.sharePackages. buildShareIntents() asks the PackageManager for each activity that
 * handles a text/plain ACTION_SEND and skips those in matching packages. For each remaining
 * activity it builds an intent aimed at that activity's package, with the content as EXTRA_TEXT.
 * share() makes the first intent the chooser's main one and offers the rest as initial intents.
 * Any exception shows a not-found toast instead.
 */
package com.evronia.yayagushi.social.share.client;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.widget.Toast;

import dalsanex.ixrovik.social.R;

import com.evronia.yayagushi.social.constant.ShareConstant;
import com.evronia.yayagushi.social.share.model.ClientContent;

import java.util.ArrayList;
import java.util.List;

public class ShareOtherClient extends BaseShareClient {
    public ShareOtherClient(Activity activity, int platform, ClientContent content) {
        super(activity, platform, content);
    }

    @Override
    public void share() {
        try {
            List<Intent> targeted = buildShareIntents(ShareConstant.sharePackages, content.getContent());
            // remove(0) throws when the list is empty, for example when every handler matched the
            // skip list. The catch below turns that into the toast.
            Intent chooser = Intent.createChooser(targeted.remove(0), activity.getString(R.string.chosechare));
            if (chooser == null) {
                Toast.makeText(activity.getApplicationContext(), R.string.toast_cannot_find_share_app, Toast.LENGTH_LONG).show();
            } else {
                // The first intent was removed above, so it does not appear twice in the chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeted.toArray(new Parcelable[]{}));
                activity.startActivity(chooser);
            }
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), R.string.toast_cannot_find_share_app, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void shareImage(Bitmap bitmap) {

    }

    @Override
    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
    }

    public final List<Intent> buildShareIntents(String[] targetedShareIntents, String content) throws Exception {
        List<Intent> shareIntents = new ArrayList<>();
        //首先查出所有匹配的app
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.addCategory(Intent.CATEGORY_DEFAULT);
        mailIntent.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(mailIntent, 0);
        // Throwing here sends a query with no results to the toast in share().
        if (resInfos == null || resInfos.isEmpty()) {
            throw new Exception();
        }

        for (ResolveInfo resInfo : resInfos) {
            ActivityInfo info = resInfo.activityInfo;
            boolean isNotMatch = true;
            for (String targetedShareIntent : targetedShareIntents) {
                // This is a substring test, so a package such as "com.qzone.lite" also matches
                // "com.qzone" and is left out. Two unmatched activities in one package give two
                // intents for that package.
                if (info.packageName.toLowerCase().contains(targetedShareIntent)) {
                    isNotMatch = false;
                    break;
                }
            }
            if (isNotMatch) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(info.packageName);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                shareIntents.add(intent);
            }
        }
        return shareIntents;
    }
}
