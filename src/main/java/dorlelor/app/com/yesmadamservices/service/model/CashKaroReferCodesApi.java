package dorlelor.app.com.yesmadamservices.service.model;

import java.util.List;

/**
 * Reply of "/cashkro/invite-and-earn": one entry per order that earned a CashKaro code.
 */
public class CashKaroReferCodesApi {

    private String status;
    private String message;
    private List<ObjectBean> object;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ObjectBean> getObject() {
        return object;
    }

    /**
     * One invite row. The order id comes as numeric text; the screen sorts on it.
     */
    public static class ObjectBean {

        private String oid;
        private String referCode;
        private int amount;
        private boolean scratched;
        private String paytmNumber;

        public String getOid() {
            return oid;
        }

        public String getReferCode() {
            return referCode;
        }

        public int getAmount() {
            return amount;
        }

        public boolean isScratched() {
            return scratched;
        }

        public String getPaytmNumber() {
            return paytmNumber;
        }
    }
}
