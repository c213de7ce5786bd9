/*
 * Opens the order screen and waits for the payment QR code to load, then presses the pay button
 * three times. The first press asks for storage permission, and the second reports a failed save
 * while the camera folder is missing. The third saves a PNG there and starts the com.tencent.mm
 * launcher activity.
 */
package com.smart.edu.payment;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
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
public class OrderActivityTest {
    /**
     * Both storage permissions, in the order the activity must request them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void showsTheGatewayQrCodeAndOpensTheScanner() throws Exception {
        StubSupport.signIn("13800000002");
        OrderActivity activity = Robolectric.setupActivity(OrderActivity.class);
        ImageView qrCode = activity.findViewById(R.id.ivQrCode);
        waitUntil(() -> qrCode.getDrawable() != null);

        activity.findViewById(R.id.mBtnPay).performClick();
        assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Discards the oldest queued started-activity intent so that it is not read later as the
        // launch made by the last click.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.mBtnPay).performClick();
        waitUntil(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Without this folder the save fails; creating it is what lets the third click succeed.
        camera.mkdirs();
        activity.findViewById(R.id.mBtnPay).performClick();
        Intent scan = nextStarted();
        assertEquals("com.tencent.mm.ui.LauncherUI", scan.getComponent().getClassName());
        assertNotNull(camera.list((dir, name) -> name.startsWith("smart_edu") && name.endsWith(".png"))[0]);
    }
}
