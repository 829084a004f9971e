/*
 * Turns a url and RequestParams into an OkHttp Request, either as a url-encoded form POST or as a
 * GET with the params appended to the query.
 */
package gank.com.andriodgamesdk.net.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class CommonRequest {

    /**
     * POST with the params as a form body.
     */
    public static Request createPostRequest(String url, RequestParams params) {
        FormBody.Builder body = new FormBody.Builder();
        // The LinkedHashMap keeps insertion order, so form fields go out in the order they were
        // put.
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * GET with the params added to the url's query.
     */
    public static Request createGetRequest(String url, RequestParams params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed url before any request
        // exists. Query parameters already in the url are kept and the new ones are appended after
        // them.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
