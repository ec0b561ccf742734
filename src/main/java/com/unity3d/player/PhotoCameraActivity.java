package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 开启相机/开启相册
 */
public class PhotoCameraActivity {
    /**
     * Request codes. The host activity's onActivityResult and onRequestPermissionsResult must
     * compare against these same values.
     */
    private static final int REQUEST_GALLERY = 11001;
    private static final int REQUEST_CAMERA = 11002;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 11003;
    private static final int PERMISSION_PHOTO_REQUEST_CODE = 11004;
    private Activity unityActivity;
    private static String tempImagePath;

    public PhotoCameraActivity(Activity activity) {
        unityActivity = activity;
    }

    private boolean CheckCameraPermission() {
        // PERMISSION_GRANTED means granted; any other status counts as not granted.
        int status = unityActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA);

        if (status != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private boolean CheckPhotoPermission() {
        int status = unityActivity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (status != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Returns the raw status: PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public int GetCameraPermission() {
        return unityActivity.checkCallingOrSelfPermission(Manifest.permission.CAMERA);
    }

    public int GetPhotoPermission() {
        return unityActivity.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    //动态获取内存存储权限
    public void RequestPhotoPermission() {
        //动态获取权限提示框,又叫危险权限（需要用户同意，不允许可以提示用户权限的重要性）
        String permissionText[] = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // requestPermissions needs API 23 or later. It asks for read and write storage together;
        // the answer arrives with code 11004.
        unityActivity.requestPermissions(permissionText, PERMISSION_PHOTO_REQUEST_CODE);
    }

    //动态获取相机权限
    public void RequestCameraPermission() {
        //动态获取权限提示框,(需要用户同意)
        String permissionText[] = {Manifest.permission.CAMERA};
        unityActivity.requestPermissions(permissionText, PERMISSION_CAMERA_REQUEST_CODE);
    }

    public void OpenCamera() {
        StartCameraActivity();
    }

    public void OpenPhoto() {
        StartPhotoActivity();
    }

    /**
     * 开启相册
     */
    public void StartPhotoActivity() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The chosen image's URI comes back in the result intent under REQUEST_GALLERY.
        unityActivity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public String GetTempCameraImagePath() {
        return tempImagePath;
    }

    /**
     * 开启相机
     */
    public void StartCameraActivity() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the whole picture to a temp file of this shot, handed over through the
        // app's FileProvider as EXTRA_OUTPUT; GetTempCameraImagePath gives its path.
        try {
            File image = File.createTempFile("camera_", ".jpg", unityActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            tempImagePath = image.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(unityActivity, unityActivity.getPackageName() + ".fendatro.fileProvider", image));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (IOException e) {
            e.printStackTrace();
        }
        unityActivity.startActivityForResult(intent, REQUEST_CAMERA);
    }
}
