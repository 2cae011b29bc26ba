package internal;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import okhttp3.internal.cache.InternalCache;

import okhttp3.internal.connection.StreamAllocation;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

public abstract class HttpInternals {
    public static HttpInternals instance;

    public abstract int responseCode(Response.Builder status);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket socket, boolean isFallback);

    public abstract StreamAllocation callAllocation(Call request);

    public abstract okhttp3.internal.connection.RealConnection getConnection(ConnectionPool call, Address address, StreamAllocation routeSelection, Route result);

    public abstract boolean releaseConnection(ConnectionPool call, okhttp3.internal.connection.RealConnection connection);

    public abstract Socket reuseSocket(ConnectionPool call, Address address, StreamAllocation routeSelection);

    public abstract void putConnection(ConnectionPool call, okhttp3.internal.connection.RealConnection realConnection);

    public abstract okhttp3.internal.connection.RouteDatabase routeRegistry(ConnectionPool call);

    public abstract Call newCall(OkHttpClient connectionPool, Request address);

    public abstract void addHeaderLine(Headers.Builder okHttpClientBuilder, String line);

    public abstract void addHeader(Headers.Builder okHttpClientBuilder, String name, String value);

    public abstract HttpUrl parseRoute(String str) throws MalformedURLException, UnknownHostException;

    public abstract boolean addressesMatch(Address a, Address b);

    public abstract void setCache(OkHttpClient.Builder clientBuilder, InternalCache cache);

    public static void initializeInstanceForTests() {
        new OkHttpClient();
    }
}
