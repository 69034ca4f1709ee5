/*
 * Wraps one HTTP request on top of ApiVolley. Callers configure it with chained setters, then call
 * post or get, which store the method, path and parameters and run execute. execute rejects an
 * empty URL or an offline device before handing off to the parent class. The overridden getters
 * supply URL, parameters, headers and files, and onSuccess and onError log the exchange and pass
 * one result to the Callback. Each instance holds the state of a single request, and every caller
 * in this document creates a new one per call.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import dorlelor.app.com.yesmadamservices.core.Core;
import dorlelor.app.com.yesmadamservices.core.logger.Log;
import dorlelor.app.com.yesmadamservices.core.utitlity.PreferenceHandler;
import dorlelor.app.com.yesmadamservices.core.utitlity.Utility;
import dorlelor.app.com.yesmadamservices.storage.App;

public class Api extends ApiVolley implements WebConstants {
    private Callback mCallback;
    private String mUrl;
    private Object mTag;
    private ArrayList<MultipartFile> files;
    /**
     * Stays null until post sets it, and get never sets it. While it is null, getParameters
     * returns an empty map.
     */
    private Map<String, ? extends Object> parameters;
    private final Internet mInternet;
    /**
     * Defaults to POST; post and get each overwrite it before executing.
     */
    private int method = Method.POST;
    /**
     * Null unless setContext is called. When set, onError lets it act on HTTP status codes such as
     * 401.
     */
    private ApiHelper apiHelper;
    private String urlParam;
    private String mBaseUrl;
    private boolean async;
    private Object requestTag;
    private boolean disableAuthToken;

    public Api disableAuthToken(boolean disableAuthToken) {
        this.disableAuthToken = disableAuthToken;
        return this;
    }

    public interface Method {

        int GET = 0;
        int POST = 1;
    }

    public interface Callback {

        /**
         * jsonResult is null on every error path. url is the relative path given to post or get,
         * not the full address, so callers such as TrackerDorleLor compare against the path alone.
         */
        void onApiResult(String url, String jsonResult, String errorMsg, Object tag);
    }

    public Api() {
        mInternet = new Internet(Core.getAppContext());
        mBaseUrl = WebAPIConstants.getBaseUrl();
    }

    @Override
    public Object getRequestTag() {
        // With no explicit tag, the tag is taken from Utility.getCallingClassName on first access
        // and then cached.
        if (requestTag == null) {
            requestTag = Utility.getCallingClassName();
        }
        return requestTag;
    }

    @Override
    public void showLog(Object object) {
        String methodName = "";
        if (getMethod() == Method.GET) {
            methodName = "GET";
        } else {
            methodName = "POST";
        }
        Log.api(
                getAuthToken(),
                methodName,
                getUrl(),
                getParameters(),
                object,
                getRequestTag());
    }

    @Override
    public Map<String, ? extends Object> getParameters() {
        if (parameters == null)
            return Collections.emptyMap();
        return parameters;
    }

    @Override
    public String getUrl() {
        // GET appends urlParam straight after the path, so base + track-event/token + an empty
        // param gives base + track-event/token. POST ignores urlParam.
        return getMethod() == Method.GET ? mBaseUrl + mUrl + urlParam : mBaseUrl + mUrl;
    }

    @Override
    public void onSuccess(Object response) {
        showLog(response);
        // A null body is turned into an error message, so this path never gives the callback a
        // null result together with a null error.
        if (response == null) {
            if (mCallback != null) {
                mCallback.onApiResult(String.valueOf(mUrl), null, "Servers may be temporarily down. Please try after some time", mTag);
            }
        } else {
            if (mCallback != null) {
                mCallback.onApiResult(String.valueOf(mUrl), String.valueOf(response), null, mTag);
            }
        }
    }

    @Override
    public void onError(Object error) {
        showLog(error);
        try {
            // Strings passed in by execute, such as the offline message, fail this cast and reach
            // the ClassCastException branch. That branch forwards the string itself as the error
            // message.
            VolleyError volleyError = (VolleyError) error;
            if (apiHelper != null) {
                try {
                    // networkResponse is null when no response came back. The resulting exception
                    // is caught just below, and the generic message is used instead.
                    int statusCode = volleyError.networkResponse.statusCode;
                    // When proceedOnError returns false, as it does for a handled 401, processing
                    // ends with no callback.
                    if (!apiHelper.proceedOnError(statusCode, getUrl())) {
                        return;
                    }
                } catch (Exception e) {
                    // no status code available, fall through to the generic error
                }
            }

            // The caller receives a fixed generic message, not the Volley error text.
            if (volleyError.getMessage() == null) {
                if (mCallback != null) {
                    mCallback.onApiResult(String.valueOf(mUrl), null, "Server may temporarily down or Network too slow. Please try again later", mTag);
                }
                return;
            } else {
                if (mCallback != null) {
                    mCallback.onApiResult(String.valueOf(mUrl), null, "Server may temporarily down or Network too slow. Please try again later", mTag);
                }
                return;
            }
        } catch (NullPointerException e) {
            if (mCallback != null) {
                mCallback.onApiResult(String.valueOf(mUrl), null, "Server may temporarily down or Network too slow. Please try again later", mTag);
            }
            return;
        } catch (ClassCastException e) {
            if (mCallback != null) {
                mCallback.onApiResult(String.valueOf(mUrl), null, String.valueOf(error), mTag);
            }
            return;
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onApiResult(String.valueOf(mUrl), null, e.getMessage(), mTag);
            }
            return;
        }
    }

    @Override
    public int getMethod() {
        return method;
    }

    public boolean isAsync() {
        return async;
    }

    public void post(String url, HashMap<String, ?> parameters, Callback callback) {
        // Fields are set before execute so that getUrl and getParameters, called while the request
        // is built, see this call's values.
        method = Method.POST;
        mUrl = url;
        this.parameters = parameters;
        mCallback = callback;
        execute();
    }

    public void get(String url, String param, Callback callback) {
        method = Method.GET;
        mUrl = url;
        urlParam = param;
        mCallback = callback;
        execute();
    }

    public Api setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Api setAsync(boolean async) {
        this.async = async;
        return this;
    }

    public Api setBaseUrl(String baseUrl) {
        // A null base URL is ignored, and the one from WebAPIConstants is kept.
        if (baseUrl != null) {
            mBaseUrl = baseUrl;
        }
        return this;
    }

    public Api setContext(Context context) {
        if (context == null) {
            return this;
        }
        apiHelper = new ApiHelper(context);
        return this;
    }

    @Override
    public void execute() {
        // This check and the connectivity check both report through onError, so the caller still
        // gets its Callback with an error message and no request is sent.
        if (TextUtils.isEmpty(getUrl())) {
            onError("url is null");
            return;
        }

        if (!mInternet.isActive()) {
            onError("Internet connection appears to be offline !");
            return;
        }
        super.execute();
    }

    public Api setFiles(ArrayList<MultipartFile> files) {
        this.files = files;
        return this;
    }

    public Api setRequestTag(Object tag) {
        requestTag = tag;
        return this;
    }


    @Override
    public Map<String, String> getCustomHeaders(Map<String, String> params) {
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", getAuthToken());
            // The time zone is sent as the short name produced by the z pattern, for example IST.
            headers.put("timezone", new SimpleDateFormat("z").format(new Date()));
            headers.put("Content-Type", "application/json");
            // The stored hub id is sent under both the underscore and the hyphen header name, and
            // is empty when none is stored.
            headers.put("x_hubid", PreferenceHandler.readString(Core.getAppContext(),"hub_id",""));
            headers.put("x-hubid", PreferenceHandler.readString(Core.getAppContext(),"hub_id",""));
            headers.put("os", "Android" + Build.VERSION.RELEASE);
            return headers;
        } catch (Exception e) {
            Log.exception(e);
        }
        // Reached only if building the headers throws; the headers passed in are then returned
        // unchanged.
        return params;
    }

    @Override
    public ArrayList<MultipartFile> getFiles() {
        return files;
    }

    public String getAuthToken() {
        // With the token disabled, the Authorization header is sent as an empty string rather than
        // left out.
        if (disableAuthToken) {
            return "";
        }
        return "Bearer " + App.getInstance().getAuthToken();
    }

}
