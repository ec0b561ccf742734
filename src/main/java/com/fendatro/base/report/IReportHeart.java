/*
 * Two report entry points that each take a type string and any number of objects: one for timed
 * reports and one for immediate ones.
 */
package com.fendatro.base.report;

/**
 * 心跳类上报: 定时上报和实时上报
 */
public interface IReportHeart {
    void onReportInterval(String type, Object... objs);

    void onReportRightNow(String type, Object... objs);
}
