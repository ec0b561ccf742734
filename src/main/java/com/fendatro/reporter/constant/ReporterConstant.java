package com.fendatro.reporter.constant;

public class ReporterConstant {

    /**
     * True until the first custom/message answer of the current online life; the first request
     * of a life asks from max_id 0.
     */
    public static volatile boolean isCurrentLifeFirstMax_id = true;

    /**
     * Interval reports kept in memory before they are pushed together.
     */
    public static final int MAX_CACHE_NUMBER = 10;
}
