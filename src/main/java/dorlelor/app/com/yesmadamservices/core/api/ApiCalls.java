/*
 * Contract for classes that send GET and POST requests and receive the results through the
 * inherited onApiResult, with overloads that also take a showDialog flag.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import java.util.HashMap;

public interface ApiCalls extends Api.Callback {

    void callApiByGet(String url, String param);

    void callApiByPost(String url, HashMap<String, ?> parameters);

    void callApiByGet(String url, String param, boolean showDialog);

    void callApiByPost(String url, HashMap<String, ?> parameters, boolean showDialog);
}
