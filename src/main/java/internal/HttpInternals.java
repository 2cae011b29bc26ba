/*
 * Declares abstract operations over OkHttp's public and internal types (response builders, SSL
 * sockets, connection pools, stream allocations, route databases, header builders, URLs,
 * addresses, client builders), reached through one static, mutable instance field. Callers read
 * that field and invoke the operation they need. Nothing in this class assigns the field, so some
 * code must store an implementation there before any call.
 */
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
    /**
     * Shared by all callers and neither final nor synchronized; it holds null until some code
     * assigns it.
     */
    public static HttpInternals instance;

    public abstract int responseCode(Response.Builder responseBuilder);

    public abstract void applyConnectionSpec(ConnectionSpec connectionSpec, SSLSocket socket, boolean isFallback);

    public abstract StreamAllocation callAllocation(Call call);

    public abstract okhttp3.internal.connection.RealConnection getConnection(ConnectionPool pool, Address address, StreamAllocation streamAllocation, Route route);

    public abstract boolean releaseConnection(ConnectionPool pool, okhttp3.internal.connection.RealConnection connection);

    public abstract Socket reuseSocket(ConnectionPool pool, Address address, StreamAllocation streamAllocation);

    public abstract void putConnection(ConnectionPool pool, okhttp3.internal.connection.RealConnection connection);

    public abstract okhttp3.internal.connection.RouteDatabase routeRegistry(ConnectionPool pool);

    public abstract Call newCall(OkHttpClient client, Request request);

    public abstract void addHeaderLine(Headers.Builder headersBuilder, String line);

    public abstract void addHeader(Headers.Builder headersBuilder, String name, String value);

    public abstract HttpUrl parseRoute(String url) throws MalformedURLException, UnknownHostException;

    public abstract boolean addressesMatch(Address a, Address b);

    public abstract void setCache(OkHttpClient.Builder clientBuilder, InternalCache cache);

    public static void initializeInstanceForTests() {
        // The new client is discarded, so this method's only effect is whatever constructing an
        // OkHttpClient does.
        new OkHttpClient();
    }
}
