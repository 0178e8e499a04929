/*
 * Sends HTTP and HTTPS requests over HttpURLConnection, either queued on a shared thread pool with
 * the outcome reported to an AsyncLoadTask.Callback, or blocking on the caller's thread. Every
 * path builds an HttpRequest and passes it to openConnection, which applies headers and the
 * method, follows 301/302 redirects by hand and returns the final connection. openConnection
 * signals protocol and redirect failures with message prefixes, and the async runner reads those
 * prefixes back to sort its errors. HTTPS connections get a TlsSocketFactory that enables only the
 * supported protocols whose names do not start with "SSL".
 */
package com.cmcm.orion.utils;

import android.net.SSLCertificateSocketFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.cmcm.orion.adsdk.InternalAdError;
import com.cmcm.orion.picks.internal.core.UserAgentUtils;
import com.cmcm.orion.picks.internal.AsyncLoadTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtils {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum size are equal, so the pool is fixed: on 4 CPUs max(4, 5) gives 5 threads,
     * and on 8 CPUs it gives 8.
     */
    private static final int CORE_POOL_SIZE = Math.max(CPU_COUNT, 5);
    /**
     * Shared by getAsync and postAsync; once its 128-slot queue is full and every thread is busy,
     * execute throws and enqueueRequest reports false.
     */
    private static Executor sParallelExecutor = createThreadPool();
    /**
     * One worker with a bounded queue, so tasks given to it run one at a time in submission order.
     */
    private static Executor sSerialExecutor = new ThreadPoolExecutor(1, 1,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
            Executors.defaultThreadFactory());

    private static Executor createThreadPool() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
                30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128), Executors.defaultThreadFactory());
        try {
            // Lets idle core threads die after the 30-second keep-alive. NoSuchMethodError is
            // caught so that a runtime lacking this method still gets a working pool whose threads
            // simply never time out.
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        } catch (NoSuchMethodError e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return executor;
    }

    /***
     * 以GET方式异步加载HTTP，注意callback不会在主线程中执行，请自己
     * 处理显示问题.
     */
    public static HttpRequest getAsync(String url, final AsyncLoadTask.Callback callback) {
        // The callback runs on a pool thread. The method returns null when the pool rejects the
        // task, so callers must check for null.
        HttpRequest request = new HttpRequest();
        String params = null;
        if (!TextUtils.isEmpty(params)) {
            if (url.trim().endsWith("?")) {
                url = url + params;
            } else {
                url = url + "?" + params;
            }
        }
        request.setUrl(url);
        request.setCallback(callback);
        request.setMethod(HttpRequest.GET);
        return enqueueRequest(sParallelExecutor, request) ? request : null;
    }

    public static HttpRequest postAsync(String url, String data) {
        return enqueuePost(url, data);
    }

    /**
     * Posts the text as UTF-8 with no callback. The response is therefore read, logged and dropped
     * inside enqueueRequest.
     */
    private static HttpRequest enqueuePost(String url, String postData) {
        HttpRequest request = new HttpRequest();
        // Null or empty data leaves the body null, so writeBody sends a POST with no body.
        if (!TextUtils.isEmpty(postData)) {
            try {
                request.setBody(postData.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }
        request.setUrl(url);
        request.setCallback(null);
        request.setMethod(HttpRequest.POST);
        return enqueueRequest(sParallelExecutor, request) ? request : null;
    }

    /**
     * Queues one request on the given executor. The returned boolean only says whether the task
     * was accepted, not whether the request succeeded; success or failure reaches the callback
     * later from the worker thread.
     */
    private static boolean enqueueRequest(Executor executor, final HttpRequest request) {
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    InputStream in = null;
                    HttpURLConnection connection = null;
                    AsyncLoadTask.Callback callback = request.callback;
                    // Fails before any network work; a null callback makes notifyFailure a no-op.
                    if (TextUtils.isEmpty(request.url)) {
                        InternalAdError urlError = InternalAdError.NETWORK_URL_ERROR;
                        notifyFailure(callback);
                        return;
                    }
                    try {
                        // openConnection has already read the status after following redirects;
                        // HttpURLConnection caches it, so getResponseCode does not send a second
                        // request.
                        connection = openConnection(request);
                        // 获取状态码
                        int responseCode = connection.getResponseCode();
                        // Only 200 counts as success; every other final status, such as 204 or
                        // 304, goes to onFailure.
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            //获取返回的头字段值
                            Map<String, String> headers = new HashMap<String, String>();
                            // Index 0 of the header list is the status line, which has no key, so
                            // the scan starts at 1 and stops at the first missing key.
                            int i = 1;
                            String key;
                            do {
                                key = connection.getHeaderFieldKey(i++);
                                if (key == null) {
                                    break;
                                }
                                headers.put(key, connection.getHeaderField(key));
                            } while (true);
                            in = connection.getInputStream();
                            // Falls back to UTF-8 when the Content-Type header is absent or names
                            // no charset.
                            String charset = parseCharset(connection.getContentType());
                            if (callback != null) {
                                connection.getContentLength();
                                // The stream is closed in the finally block as soon as onResponse
                                // returns, so the callback must read it before returning. A
                                // Throwable thrown by onResponse is caught below as well, so the
                                // callback can then get onFailure after onResponse.
                                callback.onResponse(responseCode, in, charset);
                            } else {
                                // With no callback the body is still read fully before the
                                // connection is released.
                                Logger.log("Networking", "Discarded response data:" + readString(in, charset));
                            }
                        } else {
                            InternalAdError responseError = InternalAdError.NETWORK_RESPONSE_ERROR;
                            notifyFailure(callback);
                        }
                    } catch (SocketTimeoutException e) {
                        InternalAdError timeoutError = InternalAdError.NETWORK_TIMEOUT_ERROR;
                        notifyFailure(callback);
                    } catch (Throwable e) {
                        String message = e.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            if (message.startsWith("ENCODING_ERROR_TAG:")) {
                                InternalAdError error = InternalAdError.NETWORK_ENCODING_ERROR;
                                notifyFailure(callback);
                            } else if (message.startsWith("PROTOCOL_ERROR_TAG:")) {
                                InternalAdError error = InternalAdError.NETWORK_PROTOCOL_ERROR;
                                notifyFailure(callback);
                            } else if (message.startsWith("REDIRECT_ERROR_TAG:")) {
                                InternalAdError error = InternalAdError.NETWORK_REDIRECT_ERROR;
                                notifyFailure(callback);
                            } else {
                                InternalAdError other = InternalAdError.NETWORK_OTHER_ERROR;
                                other.withMessage(message);
                                notifyFailure(callback);
                            }
                        } else {
                            InternalAdError error = InternalAdError.NETWORK_OTHER_ERROR;
                            notifyFailure(callback);
                        }
                    } finally {
                        // The stream is closed before disconnect so the connection is released
                        // only after its body stream is done.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                Log.e("stacktrace_tag", "stackerror:", e);
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
            // Reached once execute accepts the task, before the request has run.
            return true;
        } catch (Exception e) {
            // Typically the RejectedExecutionException from a full pool queue.
            Log.e("stacktrace_tag", "stackerror:", e);
            return false;
        }
    }

    /**
     * fetchSync是一个阻塞方法，由调用者决定运行在哪个线程里.
     */
    public static HttpResponse fetchSync(String url) {
        // Blocks the calling thread for up to the 5000 ms connect and read timeouts on each
        // redirect hop.
        InputStream in = null;
        HttpResponse httpResponse = new HttpResponse();
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        httpResponse.body = null;
        // Stays -1 when an exception is thrown before any status arrives, for example on a bad URL
        // or a connect timeout.
        httpResponse.statusCode = -1;
        httpResponse.exceptionName = null;
        String result = null;
        HttpURLConnection connection = null;
        try {
            connection = openConnection(request);
            int statusCode = connection.getResponseCode();
            httpResponse.statusCode = statusCode;
            // A non-200 status leaves body null while statusCode still holds the real code.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String charset = parseCharset(connection.getContentType());
                in = connection.getInputStream();
                result = readString(in, charset);
            }
            httpResponse.body = result;
        } catch (Throwable e) {
            // Holds the class name only, such as java.net.SocketTimeoutException, or
            // java.lang.Exception for protocol and redirect failures from openConnection.
            httpResponse.exceptionName = e.getClass().getName();
            Log.e("stacktrace_tag", "stackerror:", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return httpResponse;
    }

    public static String fetchString(String url) {
        String result = null;
        // Serves only as an out-parameter so that fetchBytes can return both the bytes and the
        // charset it parsed.
        TypedValue charset = new TypedValue();
        byte[] data = fetchBytes(url, charset);
        if (data != null) {
            try {
                // The charset field is set whenever fetchBytes returns data, because both are
                // assigned in the same 200 branch. An unknown charset name makes this return null.
                result = new String(data, String.valueOf(charset.string));
            } catch (UnsupportedEncodingException e) {
                Log.e("stacktrace_tag", "stackerror:", e);
            }
        }
        return result;
    }

    /**
     * Returns the raw body for a 200 response and null on any other status or on any exception,
     * writing the parsed charset into outCharset only in the 200 case.
     */
    private static byte[] fetchBytes(String url, TypedValue outCharset) {
        byte[] result = null;
        InputStream in = null;
        HttpURLConnection connection = null;
        HttpRequest request = new HttpRequest();
        request.setUrl(url);
        try {
            connection = openConnection(request);
            if (connection != null) {
                int statusCode = connection.getResponseCode();
                if (statusCode == 200) {
                    String contentType = connection.getContentType();
                    String charset = parseCharset(contentType);
                    outCharset.string = charset;
                    in = connection.getInputStream();
                    result = readBytes(in);
                }
            }
        } catch (Throwable e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("stacktrace_tag", "stackerror:", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    /***
     * 根据输入流 返回字符串.
     */
    public static String readString(InputStream in, String charset) {
        String result = null;
        try {
            byte[] data = readBytes(in);
            if (data != null) {
                // An unknown charset name throws UnsupportedEncodingException, which is caught so
                // the method returns null.
                result = new String(data, charset);
            }
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
        }
        return result;
    }

    /**
     * 根据输入流 返回byte[].
     */
    private static byte[] readBytes(InputStream in) {
        // Reads the stream to its end into memory in 1024-byte chunks and leaves closing the
        // stream to the caller; any read error yields null instead of a partial array.
        byte[] result;
        ByteArrayOutputStream buffer = null;
        try {
            buffer = new ByteArrayOutputStream();
            byte[] bs = new byte[1024];
            int readLen = 0;
            // Loops until read returns -1; a read of 0 bytes just goes round again.
            while ((readLen = in.read(bs)) >= 0) {
                buffer.write(bs, 0, readLen);
            }
            buffer.flush();
            result = buffer.toByteArray();
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
            result = null;
        }
        return result;
    }

    private static void notifyFailure(AsyncLoadTask.Callback callback) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    /**
     * Content-Type可以有多个region，例如 Content-Type: text/html; charset=ISO-8859-4
     */
    private static String parseCharset(String contentType) {
        // For "text/html; charset=ISO-8859-4", splitting on ';' gives the type and "
        // charset=ISO-8859-4", and the trimmed second part splits on '=' into charset and
        // ISO-8859-4.
        String result = "UTF-8";
        if (!TextUtils.isEmpty(contentType)) {
            String[] dataArray = contentType.split(";");
            // 第一项为type，从序号1开始
            for (int i = 1; i < dataArray.length; i++) {
                String[] regions = dataArray[i].trim().split("=");
                if (regions.length == 2) {
                    String name = regions[0];
                    // The name match is case-sensitive and the value is taken as written, so
                    // "Charset=GBK" is skipped and the result stays UTF-8.
                    if (name.equals("charset")) {
                        result = regions[1];
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Result of fetchSync. Exactly one of a 200 body, a non-200 status, or an exception name
     * describes how the request ended.
     */
    public final static class HttpResponse {
        /**
         * 根据返回状态码，此body可能为null.
         */
        public String body;
        /**
         * 当值为-1时表示有异常
         */
        public int statusCode;
        /**
         * 生成http出现异常时，此name值不为null.
         */
        public String exceptionName;
    }

    /**
     * Mutable request description read by openConnection and applyRequestMethod; the constructor
     * is package-private, so the static methods here create instances.
     */
    public final static class HttpRequest {
        // GET 请求
        public static final int GET = 0;
        // POST请求， 设置mBody内容
        public static final int POST = 1;

        /**
         * Only GET and POST are named constants; applyRequestMethod also maps -1 and 2 to 7 to
         * other verbs.
         */
        private int method = GET;
        private String url;
        private HashMap<String, String> headers = new HashMap<>();
        private byte[] body;
        /**
         * openConnection runs its request loop only while this is false.
         */
        private boolean disallowRedirect = false;
        /**
         * Used for the connect timeout, the read timeout and the TLS handshake timeout on every
         * hop.
         */
        private int timeoutMs = 5000;
        /**
         * Set by openConnection to the Location header of the last 301 or 302 it followed.
         */
        private String redirectUrl;
        private AsyncLoadTask.Callback callback;

        /**
         * Every request carries the SDK User-Agent header.
         */
        HttpRequest() {
            headers.put("User-Agent", UserAgentUtils.getUserAgent());
        }

        public final void setCallback(AsyncLoadTask.Callback callback) {
            this.callback = callback;
        }

        /**
         * 设置url.
         */
        public final void setUrl(String url) {
            this.url = url;
        }

        /**
         * get timeout.
         */
        public final int getTimeout() {
            return this.timeoutMs;
        }

        public final byte[] getBody() {
            return this.body;
        }

        /**
         * 设置body.
         */
        public final void setBody(byte[] body) {
            this.body = body;
        }


        public final void setMethod(int method) {
            this.method = method;
        }

        /**
         * 获取Location重定向地址
         *
         * @return redirect Url
         */
        public final String getRedirectUrl() {
            return this.redirectUrl;
        }


    }

    /**
     * 应用于加密连接
     */
    public final static class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
        private SSLSocketFactory delegate;

        private TlsSocketFactory() {
        }

        /**
         * The handshake timeout is in milliseconds; the null argument means no SSL session cache
         * is supplied to the platform factory.
         */
        public static TlsSocketFactory create(int handshakeTimeout) {
            TlsSocketFactory factory = new TlsSocketFactory();
            factory.delegate = SSLCertificateSocketFactory.getDefault(handshakeTimeout, null);
            return factory;
        }

        @Override
        public final Socket createSocket() throws IOException {
            // Each createSocket overload delegates to the platform factory and then narrows the
            // protocols on the new socket.
            Socket socket = this.delegate.createSocket();
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(String host, int port) throws IOException {
            Socket socket = this.delegate.createSocket(host, port);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = this.delegate.createSocket(host, port, localHost, localPort);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port) throws IOException {
            Socket socket = this.delegate.createSocket(address, port);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = this.delegate.createSocket(address, port, localAddress, localPort);
            enableAllProtocols(socket);
            return socket;
        }

        @Override
        public final String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        @Override
        public final String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }

        @Override
        public final Socket createSocket(Socket baseSocket, String host, int port, boolean autoClose)
                throws IOException {
            // Layers TLS over an existing socket, as used for connections through a proxy; the
            // same protocol narrowing applies.
            Socket socket = this.delegate.createSocket(baseSocket, host, port, autoClose);
            enableAllProtocols(socket);
            return socket;
        }

        /**
         * Enables every supported protocol whose name does not start with "SSL". For supported
         * SSLv3, TLSv1, TLSv1.1 and TLSv1.2, the socket keeps the three TLS entries.
         */
        private static void enableAllProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                List<String> protocols = new ArrayList<String>();
                for (String protocol : sslSocket.getSupportedProtocols()) {
                    if (protocol != null && !protocol.startsWith("SSL")) {
                        protocols.add(protocol);
                    }
                }
                // When nothing is left after filtering, the socket keeps its default enabled
                // protocols rather than getting an empty list.
                if (!protocols.isEmpty()) {
                    sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
                }
            }
        }
    }

    /**
     * 设置请求头和requestMethod
     * @param connection HttpUrlConnection
     * @param request HttpRequest
     * @throws IOException throws
     */
    private static void applyRequestMethod(@NonNull HttpURLConnection connection,
                                           @NonNull HttpRequest request)
            throws IOException {
        // Headers are added before the method is set and before any body is written, because
        // writing the body starts the request.
        HashMap<String, String> headers = request.headers;
        Iterator iterator = headers.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            connection.addRequestProperty(key, headers.get(key));
        }

        switch (request.method) {
            // Switches to POST only when a body exists; without one the connection keeps its
            // default GET.
            case -1:
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(body);
                    out.close();
                }
                break;
            case 0:
                connection.setRequestMethod("GET");
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            case 2:
                connection.setRequestMethod("PUT");
                writeBody(connection, request);
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("OPTIONS");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            case 7:
                connection.setRequestMethod("PATCH");
                writeBody(connection, request);
                break;
            // Reached for any other method value; in the async path this ends up as the generic
            // other-error failure carrying this message.
            default:
                throw new IllegalStateException("Unknown mMethod type.");
        }

    }

    /**
     * post需要的设置
     *
     * @param connection HttpUrlConnection
     * @param request HttpRequest
     * @throws IOException IO
     */
    private static void writeBody(HttpURLConnection connection, @NonNull HttpRequest request)
            throws IOException {
        // Writing to the output stream sends the request, so this must come after setRequestMethod
        // and all headers. Without a body nothing is written.
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * 根据HttpRequest设置，对URL进行请求,并打开HttpUrlConnection连接
     *
     * @param requestData HttpRequest对象中包含了http请求需要的数据
     * @return HttpUrlConnection
     * @throws Exception 如果协议不是http/https或者重定向次数超过上限将会抛出异常
     */
    private static HttpURLConnection openConnection(@NonNull HttpRequest requestData) throws Exception {
        // Called again for each redirect target, so headers, method and body are resent on every
        // hop.
        URL url = new URL(requestData.url);
        String protocol = url.getProtocol();
        String redirectUrl;
        // Allows the first request plus up to 10 redirects, 11 requests in all; if the 11th is
        // still a 301 or 302 the loop ends and the redirect error is thrown.
        for (int redirectCount = 0; redirectCount <= 10 && !requestData.disallowRedirect; ++redirectCount) {
            // Checked on each hop, so a redirect to a non-HTTP scheme also fails with the protocol
            // error.
            if (!"https".equalsIgnoreCase(protocol) && !"http".equalsIgnoreCase(protocol)) {
                throw new Exception("PROTOCOL_ERROR_TAG:url = " + requestData.url);
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Automatic redirects are turned off so this loop can count hops and record the
            // Location it followed.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(requestData.getTimeout());
            connection.setReadTimeout(requestData.getTimeout());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // The TLS factory is created fresh for each HTTPS hop with the request timeout as its
            // handshake timeout.
            if ("https".equals(url.getProtocol())) {
                HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                httpsConnection.setSSLSocketFactory(TlsSocketFactory.create(requestData.getTimeout()));
            }
            applyRequestMethod(connection, requestData);
            int statusCode = connection.getResponseCode();
            // Only 301 and 302 are followed; other 3xx codes such as 303 or 307 are returned to
            // the caller as the final response.
            if (statusCode != HttpURLConnection.HTTP_MOVED_PERM &&
                    statusCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                return connection;
            } else {
                redirectUrl = connection.getHeaderField("Location");
                requestData.redirectUrl = redirectUrl;
                connection.disconnect();
                url = new URL(url, redirectUrl);
                protocol = url.getProtocol();
            }
        }
        // Also reached at once when disallowRedirect is true, since the loop body never runs.
        throw new Exception("REDIRECT_ERROR_TAG:max count = " + 10);
    }

}
