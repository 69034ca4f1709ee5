package dorlelor.app.com.yesmadamservices.service.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of "/v1/slots": the time slots of one date, grouped under headings ("Normal…" is the
 * default group, "prime" marks prime time).
 */
public class SlotTimingApi {

    private String status;
    private String message;
    @SerializedName("object")
    private List<Slot> slots;

    public String getStatus() {
        return status;
    }

    public List<Slot> getSlots() {
        return slots;
    }

    public static class Slot {

        private String heading;
        private List<SlotTime> slotTimings;

        public String getHeading() {
            return heading;
        }

        public List<SlotTime> getSlotTimings() {
            return slotTimings;
        }

        /**
         * One bookable time. The heading of its group is copied in by the slot screens. It is
         * also sent as it is in the reschedule requests, so it holds plain values only.
         */
        public static class SlotTime {

            private int sid;
            private int hour;
            /**
             * The display text of the time, sent back as "booking_time".
             */
            private String slot;
            private String heading;
            private boolean selected;

            public int getSid() {
                return sid;
            }

            public int getHour() {
                return hour;
            }

            public String getSlot() {
                return slot;
            }

            public String getHeading() {
                return heading;
            }

            public void setHeading(String heading) {
                this.heading = heading;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
