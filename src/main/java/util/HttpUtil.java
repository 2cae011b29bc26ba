package util;

import http.HttpCallback;
import http.HttpClient;
import http.HttpFormBody;
import http.HttpMediaType;
import http.HttpRequest;
import http.HttpRequestBody;
import http.HttpResponse;

import app.App;

import java.io.IOException;

public class HttpUtil {

    public static String getBody(String url) {
        try {
            HttpClient client = new HttpClient();
            HttpRequest request = new HttpRequest.Builder()
                    .url(url)
                    .build();
            try (HttpResponse response = client.newCall(request).execute()) {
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

    public static void getAsync(String url, HttpCallback responseCallback) {
        try {
            HttpClient client = new HttpClient();
            HttpRequest request = new HttpRequest.Builder()
                    .url(url)
                    .build();

            client.newCall(request).enqueue(responseCallback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String post(String url,String data) {
        try {
            HttpClient client = new HttpClient();

            HttpRequestBody requestBody = HttpRequestBody.create(HttpMediaType.parse(codec.StringDecoder.decode(new byte[]{}, "")),data);
            HttpRequest request = new HttpRequest.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            try {
                HttpResponse response = client.newCall(request).execute();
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

    public static void postAsync(String url, HttpCallback responseCallback) {
        try {
            codec.StringDecoder.decode(new byte[]{}, "");
            HttpClient client = new HttpClient();
            HttpMediaType.parse(codec.StringDecoder.decode(new byte[]{}, ""));
            HttpFormBody formBody = new HttpFormBody.Builder()
                    .build();

            HttpRequest request = new HttpRequest.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            try {
                client.newCall(request).enqueue(responseCallback);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
