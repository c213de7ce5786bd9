/*
 * Turns a string into a QR code with ZXing, drawn either straight onto an ImageView or into a
 * Bitmap. Both methods reject null or empty content and zero sizes, encode with a UTF-8 hint, then
 * copy the BitMatrix into an ARGB array in row-major order. They differ only in the colour of
 * unset modules: opaque white for the ImageView, fully transparent for the Bitmap.
 */
package com.smart.edu.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRMaker {
  private final static String TAG = "QRMaker";

  /**
   * 生成指定大小的二维码，并直接显示到指定size大小的ImageView上
   * @param content：字符串内容
   * @param widthPix：图片宽度
   * @param heightPix：图片高度
   * @param iv：ImageView控件
   * @return 是否成功显示QRCode图片
   */
  public static boolean createAndShowQRImage(String content, int widthPix, int heightPix, ImageView iv) {
    if (null == content || "".equals(content) || content.length() < 1
            || null == iv || widthPix == 0 || heightPix == 0) {
      Log.e(TAG, "createAndShowQRImage,param error.");
      return false;
    }

    Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
    hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码

    BitMatrix matrix;
    try {
      matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

      // Pixel (x, y) is stored at y * widthPix + x; in a 200 by 200 image, (3, 2) is index 403.
      int pixels[] = new int[widthPix * heightPix];
      for (int y = 0; y < heightPix; y++) {
        for (int x = 0; x < widthPix; x++) {
          if (matrix.get(x, y)) {//当前判断点颜色是否黑色
            // Set modules become opaque black and the rest opaque white.
            pixels[y * widthPix + x] = 0xff000000;
          } else {
            pixels[y * widthPix + x] = 0xffffffff;
          }

        }
      }

      Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
      // The stride equals widthPix because the rows are packed with no gap.
      bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
      iv.setImageBitmap(bitmap);
    } catch (WriterException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }


  /**
   * Returns null on bad input or encoding failure instead of throwing, so callers must check the
   * result.
   */
  public static Bitmap createBitmap(String content, int widthPix, int heightPix) {
    if (null == content || "".equals(content) || content.length() < 1
      || widthPix == 0 || heightPix == 0) {
      Log.e(TAG, "createAndShowQRImage,param error.");
      return null;
    }

    Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
    hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置编码

    BitMatrix matrix;
    try {
      matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hst);

      int pixels[] = new int[widthPix * heightPix];
      for (int y = 0; y < heightPix; y++) {
        for (int x = 0; x < widthPix; x++) {
          if (matrix.get(x, y)) {//当前判断点颜色是否黑色
            pixels[y * widthPix + x] = 0xff000000;
          } else {
            // 0 is fully transparent, so whatever lies behind the image shows through the light
            // modules.
            pixels[y * widthPix + x] = 0;
          }

        }
      }

      Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
      bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
      return bitmap;
    } catch (WriterException e) {
      e.printStackTrace();
      return null;
    }
  }

}
