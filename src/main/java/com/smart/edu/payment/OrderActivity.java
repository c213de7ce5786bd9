/*
 * Creates a payment order and shows its payment link as a QR code, and can also save a snapshot of
 * the rlInvite layout to the gallery. When the screen starts, it posts an order-add request
 * through OkHttpUtil on the TaskPool. The returned payment parameters are rebuilt into a JSON body
 * and posted to AppConfig.PAY_URL, and the "qrcode" string from that reply's "data" object is
 * passed back to the screen. Worker threads never touch views themselves: they send messages to
 * the shared handler, which matches codes 272 (image saved) and 0x120 (QR link ready).
 */
package com.smart.edu.payment;

import android.Manifest;
import android.content.ComponentName;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.payment.bean.OrderAddRequest;
import com.smart.edu.payment.bean.PayParamResponse;
import com.smart.edu.util.AppConfig;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.QRMaker;
import com.smart.edu.util.TaskPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OrderActivity extends BaseActivity {

    /**
     * Set only by the handler's 0x120 branch, so it stays blank until the whole order and payment
     * chain succeeds.
     */
    private AppCompatImageView ivQrCode;

    private AppCompatButton mBtnPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnPay = findViewById(R.id.mBtnPay);
        // This layout is the area captured by the pay button. It must already have a non-zero
        // width and height, because createBitmap throws on zero sizes; that exception is caught in
        // saveViewPicture.
        RelativeLayout rlInvite = findViewById(R.id.rlInvite);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveViewPicture(rlInvite);
            }
        });

        ivQrCode = findViewById(R.id.ivQrCode);
    }

    /**
     * 生成邀请图片截图
     * <p>
     *
     * @param view 要截屏的View
     */
    private void saveViewPicture(RelativeLayout view) {
        try {   //判断是否有存储读写权限
            // Read and write storage permissions must both be granted. If either is missing, both
            // are requested with request code 1 and the method returns without saving, so nothing
            // is captured on that tap.
            int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //未获得权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                //已获得权限
                Bitmap bmp = createViewBitmap(view);
                // The name is "smart_edu" followed by the current millisecond count, so taps in
                // different milliseconds never reuse a file name.
                saveMyBitmap("smart_edu" + System.currentTimeMillis(), bmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bitName bitmap保存本机的名字
     * @param bitmap  bitmap对象
     */
    private void saveMyBitmap(final String bitName, final Bitmap bitmap) {
        // File I/O runs on the TaskPool, not the UI thread. The bitmap is captured into the
        // Runnable as a final value.
        TaskPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();
                // Built as the external storage root plus /DCIM/Camera/<name>.png. createNewFile
                // throws IOException if that folder is missing, which ends in the failure toast
                // below.
                File savePicture = new File(path + "/DCIM/Camera/" + bitName + ".png");
                try {
                    savePicture.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(savePicture);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    Message message = Message.obtain();
                    message.obj = savePicture.getPath();
                    message.what = 272;
                    outputStream.flush();
                    outputStream.close();
                    // The message is sent only after flush and close, so the handler never reads a
                    // partly written file.
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure no message is sent, so neither the gallery insert nor the scan
                    // launch happens.
                    ToastUtils.show("图片保存失败");
                }
            }
        });
    }

    /**
     * 将一个View的所有内容生产一张bitmap
     * <p>
     *
     * @param view 要截取的view
     * @return Bitmap 位图
     */
    private Bitmap createViewBitmap(View view) {
        // Sized to the view's current laid-out dimensions at 4 bytes per pixel. For example, 1080
        // x 1920 needs 1080 * 1920 * 4 = 8,294,400 bytes.
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        // Draws the view and its children exactly as they are now, without measuring or laying
        // them out again.
        view.draw(canvas);
        return screenshot;
    }


    /**
     * 打开微信扫一扫
     */
    private void startScan() {
        Intent intent = new Intent();
        // An explicit component, so the com.tencent.mm package must be installed. Otherwise
        // startActivity throws ActivityNotFoundException.
        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setComponent(cn);
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
        // NEW_TASK opens the target activity in its own task instead of stacking it on this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }

    /**
     * Created while the activity is being built on the main thread, so the no-argument Handler
     * uses the main Looper. That is why worker threads may update views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 272:
                    String filePath = (String) msg.obj;
                    String[] split = filePath.split("/");
                    // The last path segment becomes the gallery title. For example,
                    // ".../DCIM/Camera/smart_edu5.png" gives "smart_edu5.png".
                    String fileName = split[split.length - 1];
                    try {
                        // If the copy into MediaStore fails, the error is only logged. The media
                        // scan broadcast and startScan still run.
                        MediaStore.Images.Media.insertImage(OrderActivity.this.getContentResolver(), filePath, fileName, null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    //通知图库更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                    startScan();
                    break;
                case 0x120:
                    String pullUrl = (String) msg.obj;
                    // The link is rendered as a 200 x 200 pixel QR bitmap on the main thread.
                    Bitmap bitmap = QRMaker.createBitmap(pullUrl, 200, 200);
                    ivQrCode.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, for example after returning
        // from the scanner. Each time, a new order is requested and the QR code is replaced.
        requestOrder();
    }

    private void requestOrder() {
        OrderAddRequest orderAddRequest = new OrderAddRequest();
        orderAddRequest.setPayType(2);
        TaskPool.getInstance().execute(new OkHttpUtil<OrderAddRequest>("/order/add", orderAddRequest, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                // getData() is untyped, so the data is serialized back to JSON and parsed into
                // PayParamResponse.
                PayParamResponse payParamResponse = new Gson().fromJson(new Gson().toJson(response.getData()), PayParamResponse.class);
                sendPayRequest(payParamResponse);
            }

            @Override
            public void callBackFailed(String errMsg) {

            }
        }));
    }

    private void sendPayRequest(PayParamResponse payParamResponse) {
        final Map map = new HashMap();
        map.put("goodsname", payParamResponse.getGoodsname());
        map.put("istype", payParamResponse.getIstype());
        // key, notify_url, return_url and uid come from the nested data map. The other fields come
        // from the top-level response.
        map.put("key", payParamResponse.getData().get("key"));
        map.put("notify_url", payParamResponse.getData().get("notify_url"));
        map.put("orderid", payParamResponse.getOrderid());
        map.put("orderuid", payParamResponse.getOrderuid());
        // ROUND_UP rounds away from zero to two decimals. For example, 12.341 becomes 12.35, while
        // 12.34 stays 12.34.
        map.put("price", payParamResponse.getPrice().setScale(2, BigDecimal.ROUND_UP));
        map.put("return_url", payParamResponse.getData().get("return_url"));
        map.put("uid", payParamResponse.getData().get("uid"));

        TaskPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A new client is built for every payment request, with 10-second connect and read
                // timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build();

                String content = new Gson().toJson(map);
                RequestBody requestBody = RequestBody.create(content, MediaType.get("application/json; charset=utf-8"));
                Request request = new Request.Builder()
                        .url(AppConfig.PAY_URL)
                        .post(requestBody)
                        .build();


                // try-with-resources closes the response on every path. Only an HTTP 200 body is
                // parsed.
                try (Response response = client.newCall(request).execute()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String responseStr = responseBody.string();
                        if (200 == response.code()) {
                            // This local map shadows the outer request map.
                            Map<String, Object> map = new Gson().fromJson(responseStr, new TypeToken<Map<String, Object>>() {
                            }.getType());
                            if (map != null) {
                                Object dataObj = map.get("data");
                                if (dataObj != null) {
                                    Map<String, Object> subMap = new Gson().fromJson(new Gson().toJson(dataObj), new TypeToken<Map<String, Object>>() {
                                    }.getType());
                                    // If "qrcode" is not a string, the cast throws. That exception
                                    // is caught below and shows the same failure toast.
                                    String url = (String) subMap.get("qrcode");
                                    if (!TextUtils.isEmpty(url)) {
                                        Message message = Message.obtain();
                                        message.obj = url;
                                        message.what = 0x120;
                                        handler.sendMessage(message);
                                        // Returning here skips the toast. Every other path inside
                                        // the 200 branch falls through to the failure message.
                                        return;
                                    }
                                }
                            }
                            ToastUtils.show("支付请求失败,联系客服处理");
                        } else {
                            ToastUtils.show("支付请求失败,联系客服处理");
                        }
                    } else {
                        ToastUtils.show("支付请求失败,联系客服处理");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("支付请求失败,联系客服处理");
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Pending QR or save messages are dropped once the screen finishes, so they never reach
        // its views afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
