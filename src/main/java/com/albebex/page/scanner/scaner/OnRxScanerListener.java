/*
 * Scan callback: onSuccess receives a ZXing Result, onFail a message.
 */
package com.albebex.page.scanner.scaner;

import com.google.zxing.Result;

public interface OnRxScanerListener {
    void onSuccess(String type, Result result);
    void onFail(String type, String message);
}
