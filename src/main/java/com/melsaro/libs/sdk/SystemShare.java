/*
 * Shares the map's "content" text through an ACTION_SEND intent. A "type" of "vk" or "fb" names
 * one target package, and the intent is pinned to it only when the package manager finds that
 * package installed. Any other type, or an uninstalled target, leaves the intent unpinned, so the
 * system picks among apps that accept plain text. A missing "type" or "content" throws
 * NullPointerException, which the outer catch prints.
 */
package com.melsaro.libs.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melsaro.main.FrameworkHelper;

import java.util.Map;

class SystemShare  implements  SDKCmd{

    @Override
    public void run(Map<String, Object> json) {

        try {

            String type = json.get("type").toString();
            String share_cont= json.get("content").toString();
            String thirdPartyPkgName = "";

            if(type.equals("vk")){
                thirdPartyPkgName = "com.vkontakte.android";
            }else if(type.equals("fb")){
                thirdPartyPkgName = "com.facebook.katana";
            }

             Intent intent = new Intent(Intent.ACTION_SEND);

            // An empty name means there is no target app, so the package lookup is skipped.
            if(!thirdPartyPkgName.equals("")) {
                Context context = FrameworkHelper.getContext();
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    // A package that is not installed throws
                    // NameNotFoundException, and the intent stays unpinned.
                    packageInfo = pm.getPackageInfo(thirdPartyPkgName, PackageManager.GET_GIDS);
                    if (packageInfo == null) {

                    } else {
                        intent.setPackage(thirdPartyPkgName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // 没有安装该应用
                }

            }

            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, share_cont);
                // Starts from the framework context; any failure to start is caught by the outer
                // handler.
                FrameworkHelper.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
