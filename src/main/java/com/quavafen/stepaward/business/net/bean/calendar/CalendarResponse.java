/*
 * Reply describing a calendar feature: a time string, whether to show the calendar, whether it is
 * marked, and its entries.
 */
package com.quavafen.stepaward.business.net.bean.calendar;

import java.util.List;

/**
 * Plain data holder. getCalendarList returns the stored list itself, so edits made through it
 * change this bean. The list is null until it is set.
 */
public class CalendarResponse {

    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String calendarTime;
    /**
     * Both flags are false until set, so a fresh instance has the calendar hidden and unmarked.
     */
    private boolean showCalendar;
    private boolean markCalendar;
    private List<CalendarListBean> calendarList;

    public List<CalendarListBean> getCalendarList() {
        return calendarList;
    }

    public String getCalendarTime() {
        return calendarTime;
    }

    public boolean isShowCalendar() {
        return showCalendar;
    }

    public boolean isMarkCalendar() {
        return markCalendar;
    }

    public void setMarkCalendar(boolean markCalendar) {
        this.markCalendar = markCalendar;
    }

    public void setCalendarList(List<CalendarListBean> calendarList) {
        this.calendarList = calendarList;
    }

    public void setCalendarTime(String calendarTime) {
        this.calendarTime = calendarTime;
    }

    public void setShowCalendar(boolean showCalendar) {
        this.showCalendar = showCalendar;
    }

    /**
     * One entry of calendarList. registrationDays is 0 when never set.
     */
    public static class CalendarListBean {

        /**
         * Text and title are null until set, so display code must handle null.
         */
        private String calendarText;
        private String calendarTitle;
        /**
         * A plain int; nothing here keeps it non-negative.
         */
        private int registrationDays;

        public String getCalendarText() {
            return calendarText;
        }

        public String getCalendarTitle() {
            return calendarTitle;
        }

        public int getRegistrationDays() {
            return registrationDays;
        }

        public void setCalendarText(String calendarText) {
            this.calendarText = calendarText;
        }

        public void setCalendarTitle(String calendarTitle) {
            this.calendarTitle = calendarTitle;
        }

        public void setRegistrationDays(int registrationDays) {
            this.registrationDays = registrationDays;
        }
    }
}
