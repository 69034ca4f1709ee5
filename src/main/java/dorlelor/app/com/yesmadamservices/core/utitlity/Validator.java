package dorlelor.app.com.yesmadamservices.core.utitlity;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class Validator {

    /**
     * An Indian mobile number: exactly 10 digits, the first one 6-9.
     */
    private static final Pattern MOBILE = Pattern.compile("^[6-9][0-9]{9}$");

    /**
     * The trimmed text must be a 10-digit number starting with 6-9. Null or blank fails.
     */
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        return MOBILE.matcher(mobile.trim()).matches();
    }
}
