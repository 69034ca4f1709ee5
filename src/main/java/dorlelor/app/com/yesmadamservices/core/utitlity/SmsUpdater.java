package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.telephony.SmsMessage;

/**
 * Receives incoming SMS messages (used to read the OTP).
 */
public interface SmsUpdater {

    void gotSms(SmsMessage[] messages);
}
