/*
 * Opens the invite screen for a signed-in user, checks that the QR image is ready at once and the
 * poster loads later, then saves and expects exactly one file in DCIM/Camera.
 */
package com.smart.edu.main.view;

import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import com.smart.edu.R;
import com.smart.edu.StubSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void showsThePosterAndSavesIt() throws Exception {
        StubSupport.signIn("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class).setType("SE1001");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.ivPic);
        // Asserted without waiting, so the QR drawable must be set during setup, unlike the
        // poster.
        assertNotNull(((ImageView) activity.findViewById(R.id.ivQrCode)).getDrawable());
        waitUntil(() -> picture.getDrawable() != null);

        // Both storage permissions are granted before the save, and the folder is created so the
        // saved file can land there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        activity.findViewById(R.id.mBtnSave).performClick();
        waitUntil(() -> "保存成功，快去分享给好友把^_^".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file means the save wrote once.
        assertEquals(1, camera.list().length);
    }
}
