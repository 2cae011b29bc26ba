/*
 * Provides blocking and queued HTTP GET and POST helpers on OkHttp, each building a new
 * OkHttpClient per call. The blocking methods return the response body as a string, or null on any
 * failure, and report request errors through EventReporter with the App context. The queued
 * methods hand the call to enqueue, so the given Callback receives the outcome.
 */
package util;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.App;

import java.io.IOException;

public class HttpUtil {

    public static String getBody(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            // Try-with-resources closes the Response once the body is read. The inner catch
            // reports call and read failures. The outer catch covers request building, such as a
            // malformed url, and returns null without a report.
            try (Response response = client.newCall(request).execute()) {
                // Unlike post, this does not check the status code, so a non-2xx body is returned
                // as well.
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
                EventReporter.reportError(App.getContext(), codec.StringDecoder.decode(new byte[]{}, "")+url+codec.StringDecoder.decode(new byte[]{}, "")+e.getMessage());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void getAsync(String url, Callback responseCallback) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // enqueue returns at once, and the response or network failure is delivered to
            // responseCallback.
            client.newCall(request).enqueue(responseCallback);

        } catch (Exception e) {
            e.printStackTrace();
            // Errors while building the request reach the same callback as an IOException wrapping
            // the cause, with a null Call.
            responseCallback.onFailure(null, new IOException(e));
        }
    }

    public static String post(String url,String data) {
        try {
            OkHttpClient client = new OkHttpClient();

            RequestBody requestBody = RequestBody.create(MediaType.parse(codec.StringDecoder.decode(new byte[]{}, "")),data);
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                // isSuccessful means a status from 200 to 299. Any other status is reported and
                // thrown, so the catch below reports again and returns null.
                if (!response.isSuccessful()) {
                    EventReporter.reportError(App.getContext(), codec.StringDecoder.decode(new byte[]{}, "")+url);
                    throw new IOException(codec.StringDecoder.decode(new byte[]{}, "") + response);
                }
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
                EventReporter.reportError(App.getContext(), codec.StringDecoder.decode(new byte[]{}, "")+url+codec.StringDecoder.decode(new byte[]{}, "")+e.getMessage());
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void postAsync(String url, Callback responseCallback) {
        try {
            codec.StringDecoder.decode(new byte[]{}, "");
            OkHttpClient client = new OkHttpClient();
            MediaType.parse(codec.StringDecoder.decode(new byte[]{}, ""));
            // The form has no fields, so the POST carries an empty form-encoded body.
            FormBody formBody = new FormBody.Builder()
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                // Results of the queued call, including network failures, go to responseCallback
                // rather than to these catch blocks.
                client.newCall(request).enqueue(responseCallback);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
