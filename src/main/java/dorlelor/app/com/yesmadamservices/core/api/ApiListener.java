/*
 * Describes a request as a set of callbacks: URL, method, parameters, headers and files to build
 * it from, and onSuccess and onError for the outcome. Api overrides methods with these same
 * signatures.
 */
package dorlelor.app.com.yesmadamservices.core.api;

import java.util.ArrayList;
import java.util.Map;

public interface ApiListener {

    void showLog(Object response);

    Object getRequestTag();

    Map<String, ? extends Object> getParameters();

    String getUrl();

    void onSuccess(Object response);

    void onError(Object response);

    int getMethod();

    boolean isAsync();

    void execute();

    Map<String, String> getCustomHeaders(Map<String, String> header);

    ArrayList<MultipartFile> getFiles();
}
