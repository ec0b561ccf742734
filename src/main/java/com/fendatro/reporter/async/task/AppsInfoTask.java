package com.fendatro.reporter.async.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fendatro.reporter.TaskMaker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends the list of installed apps (package, name, version) to the upload log.
 */
public class AppsInfoTask extends ReportTask {

    @Override
    public void run() {
        HashMap<String, String> params = gameParams();
        if (params == null) {
            return;
        }
        PackageManager pm = TaskMaker.getInstance().getApplication().getPackageManager();
        JSONArray apps = new JSONArray();
        try {
            for (PackageInfo info : pm.getInstalledPackages(0)) {
                apps.put(new JSONObject()
                        .put("package", info.packageName)
                        .put("name", String.valueOf(info.applicationInfo == null ? info.packageName : info.applicationInfo.loadLabel(pm)))
                        .put("version", info.versionName));
            }
        } catch (Exception e) {
            return;
        }
        params.put("apps", apps.toString());
        send(assemble().getUrlConfig().getUpLogUrl(), params);
    }
}
