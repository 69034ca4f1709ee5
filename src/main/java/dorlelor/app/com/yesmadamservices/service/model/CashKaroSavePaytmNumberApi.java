package dorlelor.app.com.yesmadamservices.service.model;

/**
 * Reply of "/cashkro/add-paytm-number": only the envelope is read.
 */
public class CashKaroSavePaytmNumberApi {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
