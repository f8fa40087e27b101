/*
 * Finds the name of a process in two ways. getCurProcessName looks for this process's pid in
 * ActivityManager's list of running app processes. getProcessName reads /proc/<pid>/cmdline
 * through readFile, which loads the whole file, and keeps the text before the first NUL byte. Both
 * return null when the name cannot be found.
 */
package com.albebex.framewrok.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.albebex.framewrok.manager.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.List;

/**
 * 获取进程名称
 */
public class ProcessHelper {

    private static final int BYTE_BUFFER_SIZE = 256;

    // 获得当前进程的名字
    // 通过PID和ActivityManager类获得当前进程名
    public static String getCurProcessName() {
        // Returns null if the system service, its process list or a matching pid entry is missing.
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) MyApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // 遍历正在运行的进程
        if (null != manager) {
            List<ActivityManager.RunningAppProcessInfo> processInfo = manager.getRunningAppProcesses();

            if (null != processInfo) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processInfo) {
                    if (null != appProcess) {
                        if (appProcess.pid == pid) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
            }
        }
        return processName;
    }

    /**
     * 通过pid获取进程名称
     *
     * @param pid 进程id
     * @return 返回进程名称
     */
    public static String getProcessName(int pid) {
        String processName = null;
        try {
            // cmdline holds the arguments separated by NUL bytes, so cutting at the first '\0'
            // leaves the first argument, the process name.
            processName = readFile("/proc/" + pid + "/cmdline", '\0');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * 读文件
     *
     * @param pathName pathName
     * @return 文件内容，读取失败时为null
     */
    public static byte[] readFile(String pathName) {
        byte[] buf = new byte[BYTE_BUFFER_SIZE];
        ByteArrayOutputStream os = new ByteArrayOutputStream(BYTE_BUFFER_SIZE);
        try {

            FileInputStream fi = new FileInputStream(pathName);
            int len;
            // Reads 256-byte chunks until read returns -1 at end of file, so a file of any length
            // is collected whole.
            while ((len = fi.read(buf)) > 0)
                os.write(buf, 0, len);
            fi.close();

        } catch (Exception e) {
            // Any failure, such as a missing file or a denied read, gives null instead of a
            // partial result.
            return null;
        }
        return os.toByteArray();
    }

    /**
     * 读文件
     *
     * @param pathName 路径 pathName
     * @param bkChar   char
     * @return 截止到bkChar之前的内容
     */
    public static String readFile(String pathName, char bkChar) {
        byte[] bytes = readFile(pathName);
        if (bytes == null)
            return null;
        int iEndIndex = -1;
        for (int i = 0; i < bytes.length; i++) {
            if (bkChar == bytes[i]) {
                iEndIndex = i;
                break;
            }
        }
        if (iEndIndex != -1)
            return new String(bytes, 0, iEndIndex);
        // When no bkChar byte occurs, the whole content is decoded with the platform default
        // charset.
        return new String(bytes);
    }
}
