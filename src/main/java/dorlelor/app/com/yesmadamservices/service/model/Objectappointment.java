/*
 * One order from the appointments reply, filled by Gson through the private constructor and passed
 * between screens as a Parcelable. writeToParcel and the Parcel constructor must move the nine
 * fields in the same order, with the nested OrderTracker parcelled last through its own CREATOR.
 */
package dorlelor.app.com.yesmadamservices.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One order in the appointments list. Parcelable because the tracking screen receives it as the
 * "KEY_ORDER" extra.
 */
public class Objectappointment implements Parcelable {

    /**
     * Android looks up this static CREATOR by name when it rebuilds the order from an Intent
     * extra.
     */
    public static final Parcelable.Creator<Objectappointment> CREATOR = new Parcelable.Creator<Objectappointment>() {
        public Objectappointment createFromParcel(Parcel in) {
            return new Objectappointment(in);
        }

        public Objectappointment[] newArray(int size) {
            return new Objectappointment[size];
        }
    };

    /**
     * Amounts and codes stay text here, and totalAmount for instance is a String, so any
     * arithmetic needs parsing first.
     */
    private String orderId;
    /**
     * Numeric text: 1 placed, 3 assigned, 7 journey started, 8 job started, 5/6 completed,
     * 13-16 cancelled.
     */
    private String orderStatusCode;
    private String orderStatus;
    private String categoryName;
    private String bookingDate;
    private String bookingTime;
    private String totalAmount;
    /**
     * The feedback already given for this order, if any.
     */
    private String feedback;
    /**
     * Null when the reply has no tracker, and writeParcelable then writes a null marker, so
     * readParcelable returns null.
     */
    private OrderTracker orderTracker;

    /**
     * For Gson.
     */
    private Objectappointment() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    protected Objectappointment(Parcel in) {
        // Swapping two of these reads would silently put one string into another field, since all
        // eight are strings.
        orderId = in.readString();
        orderStatusCode = in.readString();
        orderStatus = in.readString();
        categoryName = in.readString();
        bookingDate = in.readString();
        bookingTime = in.readString();
        totalAmount = in.readString();
        feedback = in.readString();
        // The OrderTracker class loader lets the Parcel find that class when this runs in a
        // receiving screen.
        orderTracker = in.readParcelable(OrderTracker.class.getClassLoader());
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatusCode() {
        return orderStatusCode;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingTime() {
        return bookingTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getFeedback() {
        return feedback;
    }

    public OrderTracker getOrderTracker() {
        return orderTracker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderStatusCode);
        dest.writeString(orderStatus);
        dest.writeString(categoryName);
        dest.writeString(bookingDate);
        dest.writeString(bookingTime);
        dest.writeString(totalAmount);
        dest.writeString(feedback);
        dest.writeParcelable(orderTracker, flags);
    }
}
