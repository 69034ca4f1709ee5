package dorlelor.app.com.yesmadamservices.service.task.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import dorlelor.app.com.yesmadamservices.core.logger.Log;

/**
 * Listens for incoming SMS while an OTP is awaited and hands each message text to the callback,
 * which picks the OTP out of it. Listening stops after a timeout or on unregisterReceiver().
 */
public class Sms {

    /**
     * As long as the OTP screen polls the inbox.
     */
    private static final long TIMEOUT_MS = 120000;

    public interface Callback {

        void onTimeOut();

        void onReceiveOtp(String message);
    }

    private final Context context;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            if (messages == null) {
                return;
            }
            StringBuilder body = new StringBuilder();
            for (SmsMessage message : messages) {
                if (message != null && message.getMessageBody() != null) {
                    body.append(message.getMessageBody());
                }
            }
            if (body.length() > 0) {
                callback.onReceiveOtp(body.toString());
            }
        }
    };

    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            unregisterReceiver();
            callback.onTimeOut();
        }
    };

    public Sms(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Starts (or restarts, after a resend) listening, with a fresh timeout.
     */
    public void readOtp() {
        handler.removeCallbacks(timeOut);
        if (!registered) {
            try {
                IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
                // From Android 13 a receiver registered at run time says whether others may reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    context.registerReceiver(receiver, filter);
                }
                registered = true;
            } catch (Exception e) {
                Log.exception(e);
                return;
            }
        }
        handler.postDelayed(timeOut, TIMEOUT_MS);
    }

    public void unregisterReceiver() {
        handler.removeCallbacks(timeOut);
        if (registered) {
            registered = false;
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                Log.exception(e);
            }
        }
    }
}
