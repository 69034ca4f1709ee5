/*
 * Answers the stub server's account routes and three fixed HTML documents, each handler reading
 * its call's parameters and replying through the StubServer helpers. Login, Facebook login,
 * registration, resend and mobile change call stub.sendOtp; login, Facebook login and resend turn
 * a false result into a limit message. Verification reads the pending OTP from stub.otps and
 * counts wrong tries up to StubServer.MAX_WRONG_TRIES. On success it clears the OTP and its send
 * count and returns a new token as the reply's message. Some outcomes come back as an inner code
 * of a "success" envelope, such as 401 for an OTP sent and 400 or 500 for an unknown user.
 */
package stub;

import java.util.LinkedHashMap;
import java.util.Map;

import static stub.StubServer.envelope;
import static stub.StubServer.failure;
import static stub.StubServer.requireUser;
import static stub.StubServer.success;

/**
 * The account calls and the static documents (terms, privacy policy, FAQ): log in by mobile or
 * Facebook, register, verify and resend the OTP, change the mobile, read the user.
 */
class AccountCalls {

    static final String MOBILE = "[6-9][0-9]{9}";

    private final StubServer stub;

    AccountCalls(StubServer stub) {
        this.stub = stub;
    }

    void register() {
        stub.route("userapi/login", this::login);
        stub.route("userapi/facebook/login", this::facebookLogin);
        stub.route("userapi/register", this::registerUser);
        stub.route("userapi/otp/verification", this::verifyOtp);
        stub.route("userapi/resendOTP", this::resendOtp);
        stub.route("seller/update/credential", this::changeMobile);
        stub.route("userapi/*", this::user);
        stub.route("userapi/download/team-and-conditions", call -> document("Terms & Conditions"));
        stub.route("userapi/download/privacy-and-policy", call -> document("Privacy Policy"));
        stub.route("userapi/download/faq", call -> document("FAQ"));
    }

    /** A known mobile gets an OTP (401), an unknown one is sent to sign-up (400). */
    private Object login(StubServer.Call call) {
        String mobile = call.param("mobile");
        if (!mobile.matches(MOBILE)) {
            return failure(406, "Please enter a valid mobile number");
        }
        if (stub.userByMobile(mobile) == null) {
            return envelope("success", 400, "Please register to continue", null);
        }
        if (!stub.sendOtp(mobile)) {
            return envelope("success", 500, "You have reached the maximum number of login attempts", null);
        }
        return envelope("success", 401, "OTP sent to " + mobile, null);
    }

    /** A Facebook id linked to a user gets an OTP on that user's mobile; else sign-up (500). */
    private Object facebookLogin(StubServer.Call call) {
        String facebookId = call.param("sourceId").isEmpty() ? call.param("fbId") : call.param("sourceId");
        if (facebookId.isEmpty()) {
            return failure(404, "Facebook id is missing");
        }
        for (StubServer.User user : stub.users.values()) {
            if (facebookId.equals(user.facebookId)) {
                if (!stub.sendOtp(user.mobile)) {
                    return failure(405, "You have reached the maximum number of login attempts");
                }
                return envelope("success", 401, "OTP sent to " + user.mobile, userObject(user));
            }
        }
        return envelope("success", 500, "Please register to continue", null);
    }

    /** Stores a new user and sends the OTP; a mobile already registered is refused (400). */
    private Object registerUser(StubServer.Call call) {
        String mobile = call.param("mobile");
        String name = call.param("nickName");
        if (name.isEmpty() || !mobile.matches(MOBILE)) {
            return failure(404, "Please enter your name and a valid mobile number");
        }
        if (stub.userByMobile(mobile) != null) {
            return failure(400, "This mobile number is already registered");
        }
        StubServer.User user = stub.newUser(mobile);
        user.name = name;
        user.email = call.param("email");
        user.gender = call.param("gender");
        user.referCode = call.param("referCode");
        user.installSource = call.param("install_source");
        if ("facebook".equals(call.param("source"))) {
            user.facebookId = call.param("source_id");
        }
        stub.sendOtp(mobile);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("user_id", user.id);
        object.put("name", user.name);
        return success("Registered", object);
    }

    /** A right, unexpired OTP signs the user in; the reply's message is the bearer token. */
    private Object verifyOtp(StubServer.Call call) {
        String mobile = call.param("mobile");
        StubServer.Otp otp = stub.otps.get(mobile);
        StubServer.User user = stub.userByMobile(mobile);
        if (otp == null || user == null) {
            return failure(404, "Please request an OTP first");
        }
        if (System.currentTimeMillis() > otp.expiresAt || otp.wrongTries >= StubServer.MAX_WRONG_TRIES) {
            stub.otps.remove(mobile);
            return failure(404, "The OTP has expired, please resend it");
        }
        if (!otp.code.equals(call.param("otp"))) {
            otp.wrongTries++;
            return failure(404, "Invalid OTP");
        }
        stub.otps.remove(mobile);
        stub.otpSends.remove(mobile);
        Map<String, Object> object = userObject(user);
        object.put("dob", "");
        object.put("anniversaryDate", "");
        object.put("message", "Book beauty services at home with my code ------ and get a discount");
        object.put("reference_id", user.referenceId);
        object.put("know_about_us", "");
        object.put("gender", user.gender);
        return envelope("success", 200, stub.newToken(user), object);
    }

    /** A new OTP for a mobile that has one pending. */
    private Object resendOtp(StubServer.Call call) {
        String mobile = call.param("username");
        if (stub.userByMobile(mobile) == null) {
            return failure(404, "This mobile number is not registered");
        }
        if (!stub.sendOtp(mobile)) {
            return failure(405, "You have reached the maximum number of OTP requests");
        }
        return success("OTP sent again to " + mobile, null);
    }

    /** Moves a user to a new mobile that nobody uses yet (675 otherwise) and sends it an OTP. */
    private Object changeMobile(StubServer.Call call) {
        StubServer.User user = stub.userByMobile(call.param("username"));
        String mobile = call.param("value");
        if (user == null) {
            return failure(404, "This mobile number is not registered");
        }
        if (!mobile.matches(MOBILE) || stub.userByMobile(mobile) != null) {
            return failure(675, "This mobile number can not be used");
        }
        stub.otps.remove(user.mobile);
        user.mobile = mobile;
        stub.sendOtp(mobile);
        return success("OTP sent to " + mobile, null);
    }

    /** The signed-in user, with whether a referral code is on record. */
    private Object user(StubServer.Call call) {
        StubServer.User user = requireUser(call);
        Map<String, Object> object = userObject(user);
        object.put("isReferCodeExist", user.referCode != null && !user.referCode.isEmpty());
        return success("", object);
    }

    private static Map<String, Object> userObject(StubServer.User user) {
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("user_id", user.id);
        object.put("email", user.email);
        object.put("name", user.name);
        object.put("mobile", user.mobile);
        return object;
    }

    private static String document(String title) {
        return "<html><body><h1>" + title + "</h1><p>" + title + " of the home beauty service.</p></body></html>";
    }
}
