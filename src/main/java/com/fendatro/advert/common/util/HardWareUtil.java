/*
 * Collects device facts into a string map once, when provide first builds the singleton, and then
 * serves them by key. The values are a snapshot from that moment and are never refreshed. The
 * constructor reads the content resolver, ActivityManager and resources from ContextHolder, so
 * ContextHolder.init must run before the first provide call. An unknown key returns null.
 */
package com.fendatro.advert.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.fendatro.advert.common.ContextHolder;
import com.fendatro.advert.common.sdk.Singleton;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备硬件信息, 按 key 取值: devicebrand, model, system_version, uuid, memory, cpu_name,
 * cpu_count, cpu_max_frequency, disk_size, resolution
 */
public class HardWareUtil {

    /**
     * Construction goes through Singleton, so concurrent first calls to provide build the map only
     * once.
     */
    private static Singleton<HardWareUtil> instance = new Singleton<HardWareUtil>() {
        @Override
        public HardWareUtil of() {
            return new HardWareUtil();
        }
    };

    private final Map<String, String> values = new HashMap<>();

    public static HardWareUtil provide() {
        return instance.create();
    }

    private HardWareUtil() {
        Context context = ContextHolder.getContext();
        values.put("devicebrand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("system_version", Build.VERSION.RELEASE);
        // Stored under the key uuid, but the value is the Settings.Secure ANDROID_ID string.
        values.put("uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        // totalMem is the total RAM in bytes, stored as decimal text.
        values.put("memory", String.valueOf(memoryInfo.totalMem));
        values.put("cpu_name", cpuName());
        values.put("cpu_count", String.valueOf(Runtime.getRuntime().availableProcessors()));
        // The kernel reports this value in kHz; an unreadable file leaves an empty string here.
        values.put("cpu_max_frequency", readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Total size of the data partition in bytes, not the free space.
        values.put("disk_size", String.valueOf(statFs.getTotalBytes()));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Formatted as width*height, e.g. 1080*2340.
        values.put("resolution", metrics.widthPixels + "*" + metrics.heightPixels);
    }

    public String get(String key) {
        return values.get(key);
    }

    private static String cpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line with either prefix wins, e.g. a line "Hardware : abc" yields
                // "abc" once the text after the colon is trimmed.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no line matches or when reading fails, so the value falls back to
        // Build.HARDWARE.
        return Build.HARDWARE;
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            // An empty file gives "" rather than null, and so does any exception below, so the
            // cpu_max_frequency entry is never null.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
