/*
 * Prefetches up to four logo images whose URLs come from BaseInfo and stores each through
 * HBFileUtils under its file name. The constructor gathers the non-empty URLs and builds the
 * thread pool only when at least one exists. downloadImg then submits one task per gathered URL.
 * All tasks share an atomic count of successful saves.
 */
package com.fendatro.sdk.hongbao;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fendatro.SDK;
import com.fendatro.sdk.log.Log;
import com.fendatro.advert.common.image.DownloadImgUtils;
import com.fendatro.sdk.net.status.BaseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 红包
 * 管理类
 */

public class HBManager {

    /**
     * Counts saves across all tasks and all downloadImg calls. It is never reset, so a second call
     * keeps adding to the first call's total.
     */
    private AtomicInteger savedCount = new AtomicInteger(0);
    private ThreadPoolExecutor threadPoolExecutor;

    /**
     * Filled once by the constructor in a fixed order: big, big red, small, small red. If two
     * fields hold the same URL, both tasks write the same file.
     */
    List<String> urls = new ArrayList<>();

    public HBManager() {

        if (!TextUtils.isEmpty(BaseInfo.logo_url_big)) {
            urls.add(BaseInfo.logo_url_big);
        }

        if (!TextUtils.isEmpty(BaseInfo.logo_url_big_red)) {
            urls.add(BaseInfo.logo_url_big_red);
        }

        if (!TextUtils.isEmpty(BaseInfo.logo_url_small)) {
            urls.add(BaseInfo.logo_url_small);
        }

        if (!TextUtils.isEmpty(BaseInfo.logo_url_small_red)) {
            urls.add(BaseInfo.logo_url_small_red);
        }

        if (urls.size() == 0) {
            return;
        }

        // Four core threads run all four URLs at once. Up to seven tasks fit (5 threads plus a
        // queue of 2) before execute rejects one. Threads, core ones too, die after 1 second idle.
        threadPoolExecutor = new ThreadPoolExecutor(4, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2));
        threadPoolExecutor.allowCoreThreadTimeOut(true);

    }

    /**
     * 下载图片
     */
    public void downloadImg() {

        if (urls.size() == 0) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            // 获取图片地址
            final String hbUrl = urls.get(i);
            if (TextUtils.isEmpty(hbUrl)) {
                Log.i("hongbao url is empty , so return");
                return;
            }
            if (threadPoolExecutor == null) {
                return;
            }
            // Each task runs on its own. A null download or a failed save leaves the count
            // unchanged, so three good URLs and one unreachable one leave it at 3.
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    Bitmap bitmap = DownloadImgUtils.downloadImgByUrl(hbUrl);
                    if (bitmap != null) {
                        if (HBFileUtils.save(bitmap, hbUrl)) {
                            if (savedCount.incrementAndGet() >= 4) {
                                if (SDK.getInstance().getActivity() != null) {
                                    synchronized (HBManager.class) {
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
