package com.albebex.framewrok.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files in the app's private files and in the assets.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static void writeData(Context context, String content, String fileName) {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file's text, or "" when it is missing. */
    public static String readData(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            return read(in);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getAssetsData(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return read(in);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The Base64 text of a country list in the assets, without line breaks. */
    public static String getAssCitylist(Context context, String assetName) {
        return getAssetsData(context, assetName).replaceAll("\\s", "");
    }

    /**
     * Removes what is cached for the signed-in account: its balances (AccountUtils) and favourites. The public
     * lists the start caches (account.txt, coinList.txt, contractList.txt, unit.txt, mix.txt, transList.txt) stay.
     */
    public static void deleteFileAccount() {
        for (String name : new String[]{"wallet_infoix", "spot_infoix", "otc_infoox", "contract_infoix",
                "contractunit_info", "contractmix_info", "optionalListix.txt"}) {
            Utils.getContext().deleteFile(name);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
