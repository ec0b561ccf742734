package com.nbx.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the permission library (not served). requestPermission reads the permissions listed
 * in an assets JSON file ({"permissions":[{"name": "...", "desc": "..."}]}), asks the system for
 * those not yet granted through a headless fragment on the activity, then calls back once the
 * answer is in (at once when nothing is left to ask). A permission that was asked and refused is
 * flagged and, when checkFlag is true, not asked again until cleanPermissionFlag clears its flag.
 */
public class NbxPermissionUtils {
    private static final String FLAGS = "nbx_permission_flags";
    private static final String FRAGMENT_TAG = "nbx_permission_request";
    static final int REQUEST_CODE = 0x4e42;

    private static NbxPermissionUtils instance;

    public interface RequestPermissionCallback {
        void onRequestPermissionCallback();
    }

    public static synchronized NbxPermissionUtils getInstance() {
        if (instance == null) {
            instance = new NbxPermissionUtils();
        }
        return instance;
    }

    public void cleanPermissionFlag(Context context, String permission) {
        context.getSharedPreferences(FLAGS, Context.MODE_PRIVATE).edit().remove(permission).apply();
    }

    public void requestPermission(Activity activity, String assetsJson, boolean checkFlag, NbxStyle style,
                                  RequestPermissionCallback callback) {
        SharedPreferences flags = activity.getSharedPreferences(FLAGS, Context.MODE_PRIVATE);
        List<String> toAsk = new ArrayList<>();
        for (String permission : readPermissions(activity, assetsJson)) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (checkFlag && flags.getBoolean(permission, false)) {
                continue;
            }
            toAsk.add(permission);
        }
        if (toAsk.isEmpty()) {
            if (callback != null) {
                callback.onRequestPermissionCallback();
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = toAsk.toArray(new String[0]);
        fragment.callback = callback;
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static List<String> readPermissions(Context context, String assetsJson) {
        List<String> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(assetsJson)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("permissions");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i).getString("name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Asks the system on the activity's behalf and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        RequestPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            SharedPreferences.Editor flags = getActivity().getSharedPreferences(FLAGS, Context.MODE_PRIVATE).edit();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flags.putBoolean(permissions[i], true);
                }
            }
            flags.apply();
            RequestPermissionCallback cb = callback;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (cb != null) {
                cb.onRequestPermissionCallback();
            }
        }
    }
}
