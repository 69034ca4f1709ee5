package dorlelor.app.com.yesmadamservices.core.api;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

import dorlelor.app.com.yesmadamservices.core.Core;

/**
 * Sends the request a subclass describes through one Volley queue for the whole app. The method,
 * URL and headers come from the subclass, a POST carries getParameters() as a JSON body, the
 * reply text goes to onSuccess and a VolleyError to onError, both on the main thread.
 */
public abstract class ApiVolley implements ApiListener {

    /**
     * Slow booking calls get time to answer, and a POST is never sent twice by a retry.
     */
    private static final int TIMEOUT_MS = 30000;
    private static final String CHARSET = "UTF-8";

    private static RequestQueue requestQueue;

    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from its parts: Volley.newRequestQueue also links the legacy Apache HTTP
            // client, which newer platforms no longer carry.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    @Override
    public void execute() {
        final int method = getMethod() == Api.Method.GET ? Request.Method.GET : Request.Method.POST;
        StringRequest request = new StringRequest(method, getUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onError(error);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCustomHeaders(super.getHeaders());
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + CHARSET;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (method != Request.Method.POST) {
                    return null;
                }
                return new JSONObject(getParameters()).toString().getBytes(Charset.forName(CHARSET));
            }

            /**
             * Replies without a charset are read as UTF-8 (Volley would assume ISO-8859-1).
             */
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String text = new String(response.data,
                        Charset.forName(HttpHeaderParser.parseCharset(response.headers, CHARSET)));
                return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setTag(getRequestTag());
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }
}
