/*
 * Shows an invite poster made of the first share picture and a QR code, and saves that poster to
 * the device gallery. onCreate builds the QR code from the invite code in the intent and the home
 * info JSON in preferences. The save button checks storage permissions, then draws the rlInvite
 * layout into a bitmap and writes it as a PNG on a TaskPool thread. The worker hands the file path
 * to handler, which registers the file with MediaStore and shows a toast. finish() clears handler
 * messages that are still queued.
 */
package com.smart.edu.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.home.bean.HomeInfo;
import com.smart.edu.util.PreferencesUtils;
import com.smart.edu.util.QRMaker;
import com.smart.edu.util.TaskPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class InviteActivity extends BaseActivity {

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it uses the main looper. The save worker's result is therefore handled here, on the UI
     * thread, where the content resolver call and the toast run.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            // The file name is the last path segment: "/sdcard/DCIM/Camera/smart_edu123.png" gives
            // "smart_edu123.png", which becomes the MediaStore title.
            String[] split = path.split("/");
            String name = split[split.length - 1];
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(), path, name, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the saved file so it appears in gallery apps; this
            // runs even when insertImage threw.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
            ToastUtils.show("保存成功，快去分享给好友把^_^");

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's MIME type field carries the user's invite code, set by MineFragment before
        // it starts this screen.
        String invite = getIntent().getType();
        setContentView(R.layout.activity_invite);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // HOME_INFO must already hold the home info JSON before this screen opens.
        String str = PreferencesUtils.getString("HOME_INFO");
        HomeInfo homeInfo = new Gson().fromJson(str, HomeInfo.class);

        // The QR payload is the invite URL with the invite code appended, drawn at 200 by 200
        // pixels.
        Bitmap bitmap = QRMaker.createBitmap(homeInfo.getInviteUrl() + invite, 200, 200);
        AppCompatImageView ivPic = findViewById(R.id.ivPic);
        AppCompatImageView ivQrCode = findViewById(R.id.ivQrCode);
        AppCompatButton mBtnSave = findViewById(R.id.mBtnSave);
        RelativeLayout rlInvite = findViewById(R.id.rlInvite);
        // Only the first share picture is used, so the list must hold at least one entry.
        Glide.with(this).load(homeInfo.getSharePicList().get(0)).into(ivPic);
        ivQrCode.setImageBitmap(bitmap);

        //保存图片到本地
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveViewPicture(rlInvite);
            }
        });
    }

    private void saveViewPicture(RelativeLayout rlInvite) {
        try {
            // Both storage permissions are required; if either is missing, the request dialog is
            // shown with request code 1 and this call returns without saving anything.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
            //获取View视图
            saveMyBitmap("smart_edu" + System.currentTimeMillis(), createViewBitmap(rlInvite));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 保存View为图片到本地
     *
     * @param bitName 文件名
     * @param bitmap  图片
     */
    private void saveMyBitmap(final String bitName, final Bitmap bitmap) {
        TaskPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //文件
                String path = Environment.getExternalStorageDirectory().getPath();
                // The file goes into the DCIM/Camera folder under the external storage root.
                String fileName = path + "/DCIM/Camera/" + bitName + ".png";
                File f = new File(fileName);
                try {
                    f.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(f);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    Message msg = Message.obtain();
                    msg.obj = f.getPath();
                    handler.sendMessage(msg);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show("图片保存失败");
                }
            }
        });
    }

    /**
     * 获取view的bitmap
     *
     * @param v 视图
     * @return 视图的bitmap
     */
    private Bitmap createViewBitmap(View v) {
        // The view must already be laid out: a zero width or height makes createBitmap throw, and
        // the catch in saveViewPicture absorbs it. ARGB_8888 uses 4 bytes per pixel, so a 1080 by
        // 1600 view takes about 6.9 MB.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Drops handler messages still queued at the moment of finishing, so a pending save result
        // is not handled for a closing screen.
        handler.removeCallbacksAndMessages(null);
    }
}
