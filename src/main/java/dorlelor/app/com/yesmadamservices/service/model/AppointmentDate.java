package dorlelor.app.com.yesmadamservices.service.model;

/**
 * One day chip of the booking calendar, filled from an item of the calendar API. It is also sent
 * as it is in the reschedule requests, so it holds plain values only.
 */
public class AppointmentDate {

    private String shortDay;
    private String day;
    private String month;
    /**
     * The date text the server gave; sent back as "date" and "booking_date".
     */
    private String date;
    private boolean selected;

    public String getShortDay() {
        return shortDay;
    }

    public void setShortDay(String shortDay) {
        this.shortDay = shortDay;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
