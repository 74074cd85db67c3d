/*
 * Holds one check-in slot with getters only. The start, end and check-in times arrive as already
 * formatted strings, and check is a plain flag that defaults to false when unset.
 */
package com.zenrarel.easyCorrection.onTimeReporting;

/**
 * Check-in slot of TbCheckInLog/processingCheckIn.do and queryHistory.do.
 */
public class CheckInBean {
    private String id;
    private String startTimeString;
    private String endTimeString;
    private String checkInTimeString;
    private String day;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public String getCheckInTimeString() {
        return checkInTimeString;
    }

    public String getDay() {
        return day;
    }

    public boolean isCheck() {
        return check;
    }
}
