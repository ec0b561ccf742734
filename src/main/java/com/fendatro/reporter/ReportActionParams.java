package com.fendatro.reporter;

/**
 * Values the reporter stamps on its requests.
 */
public class ReportActionParams {

    public static class Value {

        /**
         * Milliseconds since the epoch; used for click_time, sTime and the heart token.
         */
        public static long getCurrentTime() {
            return System.currentTimeMillis();
        }
    }
}
