/*
 * Tests PhotoCameraActivity, the helper Unity calls to check and request camera and storage
 * permissions and to open the camera or the gallery for a result. It wraps a plain activity and
 * goes through that activity for permission requests and startActivityForResult, so the test reads
 * each request back from the activity's shadow. The request codes are fixed: 11001 for the
 * gallery, 11002 for the camera, 11003 for the camera permission and 11004 for storage.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The Unity-side camera / gallery helper. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCameraActivityTest {

    @Test
    public void checksAndRequestsPermissionsWithTheirCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoCameraActivity photo = new PhotoCameraActivity(activity);
        // A fresh Robolectric app has none of these permissions, so both checks start denied.
        assertEquals(PackageManager.PERMISSION_DENIED, photo.GetCameraPermission());
        assertEquals(PackageManager.PERMISSION_DENIED, photo.GetPhotoPermission());

        photo.RequestCameraPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11003, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        photo.RequestPhotoPermission();
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(11004, request.requestCode);
        // The photo request asks for read and write storage together, in that order.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, photo.GetCameraPermission());
        // Granting the camera leaves the photo check denied.
        assertEquals(PackageManager.PERMISSION_DENIED, photo.GetPhotoPermission());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The photo check passes with only read storage granted; write is never granted here.
        assertEquals(PackageManager.PERMISSION_GRANTED, photo.GetPhotoPermission());
    }

    @Test
    public void opensCameraAndGalleryForResult() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoCameraActivity photo = new PhotoCameraActivity(activity);

        photo.OpenCamera();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(11002, camera.requestCode);
        // the camera writes through the FileProvider's URI into the file the game reads the path of
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.u3d.main.fendatro.fileProvider", output.getAuthority());
        // The test writes the bytes a camera app would write, through the content resolver and the
        // output URI.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        String path = photo.GetTempCameraImagePath();
        // The bytes land in the file whose path GetTempCameraImagePath returns, so the output URI
        // maps to that file.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2}, Files.readAllBytes(Paths.get(path)));
        photo.OpenCamera();
        shadowOf(activity).getNextStartedActivityForResult();
        // Each OpenCamera call makes a new temp file path.
        assertNotEquals(path, photo.GetTempCameraImagePath());

        photo.OpenPhoto();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery pick is limited to images.
        assertEquals("image/*", gallery.intent.getType());
        assertEquals(11001, gallery.requestCode);
    }
}
