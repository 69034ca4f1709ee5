package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of "order-tracker": the steps of an order's timeline. The tracking screen also builds
 * these steps itself from an order's status.
 */
public class OrderTrackApiModel {

    private String status;
    private String message;
    @SerializedName("object")
    private ArrayList<OrderTrack> tracks;

    public ArrayList<OrderTrack> getTracks() {
        return tracks;
    }

    /**
     * One step of the timeline. Enabled steps are reached; a cancelled step marks the end of a
     * cancelled order.
     */
    public static class OrderTrack {

        private int id;
        private String title;
        private String details;
        private String beauticianMobile;
        private boolean enabled;
        private boolean canceled;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public String getBeauticianMobile() {
            return beauticianMobile;
        }

        public void setBeauticianMobile(String beauticianMobile) {
            this.beauticianMobile = beauticianMobile;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }
    }
}
