/*
 * Renders text as a QR code bitmap. The Builder collects the text, colours and side length.
 * create() encodes them with zxing's QRCodeWriter into a BitMatrix and paints each cell as a code
 * or background pixel. into() puts the finished bitmap on the view.
 */
package com.albebex.framewrok.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of the given text into an ImageView:
 * RxQRCode.builder(text).backColor(..).codeColor(..).codeSide(px).into(imageView).
 */
public class RxQRCode {

    public static Builder builder(String content) {
        return new Builder(content);
    }

    public static class Builder {
        private final String content;
        /**
         * Colours are ARGB ints: the defaults are opaque white for the background and opaque black
         * for the code.
         */
        private int backColor = 0xffffffff;
        private int codeColor = 0xff000000;
        private int codeSide = 800;

        Builder(String content) {
            this.content = content;
        }

        public Builder backColor(int backColor) {
            this.backColor = backColor;
            return this;
        }

        public Builder codeColor(int codeColor) {
            this.codeColor = codeColor;
            return this;
        }

        public Builder codeSide(int codeSide) {
            this.codeSide = codeSide;
            return this;
        }

        /** Empty text, or text zxing cannot encode, leaves the view as it is. */
        public void into(ImageView imageView) {
            Bitmap bitmap = create();
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        Bitmap create() {
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            // UTF-8 lets non-ASCII text encode, and a margin of 1 keeps a narrow quiet zone around
            // the code.
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            try {
                // The code is requested at codeSide by codeSide, and the loops below read exactly
                // that square of the matrix.
                BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, codeSide, codeSide, hints);
                // One int per pixel: the default side of 800 gives 640000 ints.
                int[] pixels = new int[codeSide * codeSide];
                for (int y = 0; y < codeSide; y++) {
                    for (int x = 0; x < codeSide; x++) {
                        // Pixels are packed row by row: with codeSide 800, the cell at x 5, y 2
                        // lands at index 2 * 800 + 5 = 1605.
                        pixels[y * codeSide + x] = matrix.get(x, y) ? codeColor : backColor;
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(codeSide, codeSide, Bitmap.Config.ARGB_8888);
                // The stride is codeSide because the rows in pixels carry no padding.
                bitmap.setPixels(pixels, 0, codeSide, 0, 0, codeSide, codeSide);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
                // A failed encoding returns null, so into() leaves the view unchanged.
                return null;
            }
        }
    }
}
