/*
 * Decodes a QR code or barcode from a bitmap using ZXing. The image is shrunk to half size,
 * wrapped as a luminance source, binarized and handed to a MultiFormatReader limited to a fixed
 * list of formats. The first match is returned, and the result is null for a null bitmap or when
 * decoding fails.
 */
package com.albebex.page.scanner.util;

import android.graphics.Bitmap;

import com.albebex.page.scanner.scaner.BitmapLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * describe：二维码、条形码的扫描工具类
 */
public class RxQrBarTool {

    /**
     * 扫描照片中的二维码
     */
    public static Result decodeFromPhoto(Bitmap bitmap) {

        if (bitmap != null) {

            // Halves both sides, so 1200x800 becomes 600x400 and only a quarter of the pixels
            // remain to decode.
            Bitmap smaller = RxImageTool.zoomBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // The caller's bitmap is recycled here, so it must not be drawn or reused after this
            // method returns.
            bitmap.recycle();

            MultiFormatReader multiFormatReader = new MultiFormatReader();
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
            Vector<BarcodeFormat> decodeFormats = new Vector<>();

            //扫描格式
            if (decodeFormats.isEmpty()) {
                decodeFormats = new Vector<>();

                // Ten formats are allowed in the end: four retail 1D codes, four other 1D codes,
                // then QR Code and Data Matrix.
                Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<>(5);
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
                Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<>(PRODUCT_FORMATS.size() + 4);
                ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
                ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
                ONE_D_FORMATS.add(BarcodeFormat.ITF);
                Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<>(1);
                QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
                Vector<BarcodeFormat> DATAMATRIX_FORMATS = new Vector<>(1);
                DATAMATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);

                decodeFormats.addAll(ONE_D_FORMATS);
                //二维码编码格式
                decodeFormats.addAll(QR_CODE_FORMATS);
                decodeFormats.addAll(DATAMATRIX_FORMATS);

            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            multiFormatReader.setHints(hints);

            //开始对图像资源解码
            try {
                // decodeWithState reuses the hints set just above. HybridBinarizer picks black and
                // white thresholds locally, which helps with photos under uneven light.
                Result rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(smaller))));
                return rawResult;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

}
