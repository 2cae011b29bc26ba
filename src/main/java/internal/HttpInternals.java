package internal;

import http.Address;
import http.Call;
import http.ConnectionPool;
import http.ConnectionSpec;
import http.Headers;
import http.HttpClient;
import http.HttpUrl;
import http.Request;
import http.Response;
import http.Route;

import cache.HttpCache;

import com.appsflyer.events.okhttp3.internal.connection.ycLTZg5_brawl_2;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

public abstract class HttpInternals {
    public static HttpInternals instance;

    public abstract int responseCode(Response.Builder status);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket socket, boolean isFallback);

    public abstract ycLTZg5_brawl_2 callAllocation(Call request);

    public abstract com.appsflyer.events.okhttp3.internal.connection.elviBex_2 getConnection(ConnectionPool call, Address address, ycLTZg5_brawl_2 routeSelection, Route result);

    public abstract boolean releaseConnection(ConnectionPool call, com.appsflyer.events.okhttp3.internal.connection.elviBex_2 connection);

    public abstract Socket reuseSocket(ConnectionPool call, Address address, ycLTZg5_brawl_2 routeSelection);

    public abstract void putConnection(ConnectionPool call, com.appsflyer.events.okhttp3.internal.connection.elviBex_2 realConnection);

    public abstract com.appsflyer.events.okhttp3.internal.connection.lDBJpPQ_brawl_2 routeRegistry(ConnectionPool call);

    public abstract Call newCall(HttpClient connectionPool, Request address);

    public abstract void addHeaderLine(Headers.Builder okHttpClientBuilder, String line);

    public abstract void addHeader(Headers.Builder okHttpClientBuilder, String name, String value);

    public abstract HttpUrl parseRoute(String str) throws MalformedURLException, UnknownHostException;

    public abstract boolean addressesMatch(Address a, Address b);

    public abstract void setCache(HttpClient.Builder clientBuilder, HttpCache cache);

    public static void initializeInstanceForTests() {
        new HttpClient();
    }
}
