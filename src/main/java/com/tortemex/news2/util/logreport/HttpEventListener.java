/*
 * OkHttp event listener that stamps each phase of a call with its offset from the call's start
 * into a procedure string. In responseHeadersEnd it builds a report bean for 4xx/5xx responses
 * when net error reporting is on, or for successful responses that HttpReportLogUtil samples as
 * slow. callEnd sends that bean if one exists. callFailed builds a request error bean and sends it
 * at once. FACTORY creates one listener per call with a sequential id and returns NONE for calls
 * with no host or to excluded hosts, so those calls are not timed.
 */
package com.tortemex.news2.util.logreport;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppLogger;

/**
 * 记录每个请求各阶段的耗时，并上报失败或慢的请求
 */

public class HttpEventListener extends EventListener {

    public static final Factory FACTORY = new Factory() {
        // Atomic so that calls created on different threads still get distinct, increasing ids
        // starting at 1.
        final AtomicLong counter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            if(isExcludedHost(call)){
                return EventListener.NONE;
            }
            // The nanoTime taken here is the zero point for every offset this listener records.
            return new HttpEventListener(counter.getAndIncrement(), System.nanoTime());
        }
    };

    /**
     * A host is excluded when it contains an entry as a substring, e.g. "a.newsimg.example"
     * matches ".newsimg.example".
     */
    public static final List<String> excludedHosts = new ArrayList<String>(){{
        add(".newsimg.example");
    }};

    private final String callId;
    private final long startNanos;
    private final long startTime = System.currentTimeMillis();
    private String dnsResult = "";
    private StringBuilder procedureBuilder = new StringBuilder();
    private String procedure = "";
    private String proxyInfo = "";
    private String protocolName = "";

    private LogReportBean.LogReportErrorBean errorBean;

    public HttpEventListener(long nextId, long startNanos) {
        // Combines the counter value and wall-clock millis, e.g. "3_" followed by the start time,
        // so ids stay distinct across process restarts.
        callId = nextId + "_" + startTime;
        this.startNanos = startNanos;
    }

    private static boolean isExcludedHost(Call call){
        // A call without a request, URL or host is treated as excluded, so it gets no listener at
        // all.
        if (call == null || call.request() == null || call.request().url() == null
                || TextUtils.isEmpty(call.request().url().host())
                || TextUtils.isEmpty(call.request().url().host().toLowerCase())){
            return true;
        }
        String host = call.request().url().host().toLowerCase();
        for(String p : excludedHosts){
            if(host.contains(p)){
                return true;
            }
        }
        return false;
    }

    private void recordProcedure(NetProcedure name) {
        String serviceName = name.toString();
        long timeOffset = System.nanoTime() - startNanos;
        // Offsets are written in seconds to three decimals, e.g. 1,234,567,000 ns gives
        // "1.235-dnsStart;". The fixed locale keeps '.' as the decimal separator.
        this.procedureBuilder.append(String.format(Locale.CHINA, "%.3f-%s", timeOffset/1000000000.0, serviceName)).append(";");
        // Refreshed on every event, so a bean built mid-call captures the procedure only up to
        // that point.
        this.procedure = this.procedureBuilder.toString();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        String url;
        try {
            // Reading the URL is guarded so that the start log still appears, showing null, if it
            // throws.
            url = call.request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }
        AppLogger.verbose("AppLogReport", "callId : " + callId + " callStart : " + url);
        recordProcedure(NetProcedure.callStart);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordProcedure(NetProcedure.dnsStart);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if(inetAddressList != null){
            // Later DNS lookups on the same call overwrite the earlier result.
            dnsResult = inetAddressList.toString();
        }
        recordProcedure(NetProcedure.dnsEnd);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        if(proxy != null){
            // Retries and later connect events overwrite this, so the last attempt's proxy wins.
            proxyInfo = proxy.toString();
        }
        recordProcedure(NetProcedure.connectStart);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordProcedure(NetProcedure.secureConnectStart);
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordProcedure(NetProcedure.secureConnectEnd);
    }

    @Override
    public void connectEnd(
            Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if(proxy != null){
            proxyInfo = proxy.toString();
        }
        if(protocol != null){
            protocolName = protocol.toString();
        }
        recordProcedure(NetProcedure.connectEnd);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if(proxy != null){
            proxyInfo = proxy.toString();
        }
        if(protocol != null){
            protocolName = protocol.toString();
        }
        recordProcedure(NetProcedure.connectFailed);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordProcedure(NetProcedure.connectionAcquired);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordProcedure(NetProcedure.connectionReleased);
    }

    @Override public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordProcedure(NetProcedure.requestHeadersStart);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordProcedure(NetProcedure.requestHeadersEnd);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordProcedure(NetProcedure.requestBodyStart);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordProcedure(NetProcedure.requestBodyEnd);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordProcedure(NetProcedure.responseHeadersStart);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordProcedure(NetProcedure.responseHeadersEnd);
        try {
            // 4 * 100 = 400, so every 4xx and 5xx status takes this branch.
            if (response.code() >= 4 * 100) {
                if (HttpReportLogUtil.instance.isReportNetErrorLog()) {
                    // The procedure passed here ends at responseHeadersEnd; sendReport later
                    // replaces it with the full string.
                    errorBean = HttpReportLogUtil.instance.buildResponseErrorBean(call, response, procedure, dnsResult);
                }
            } else {
                // Uses the response's own send and receive stamps, e.g. sent at 1000 and received
                // at 1800 gives 800 ms for the sampling check.
                long durationMs = response.receivedResponseAtMillis() - response.sentRequestAtMillis();
                if (HttpReportLogUtil.instance.shouldSample(durationMs)) {
                    AppLogger.info("AppLogReport", callId + " isSlowRequest , costTimeMs = " + durationMs);
                    errorBean = HttpReportLogUtil.instance.buildSlowRequestBean(call, response, procedure, dnsResult);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable("AppLogReport", "responseHeadersEnd ", e);
            e.printStackTrace();
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordProcedure(NetProcedure.responseBodyStart);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordProcedure(NetProcedure.responseBodyEnd);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordProcedure(NetProcedure.callEnd);
        // Sends whatever bean responseHeadersEnd built; when it built none, nothing is reported.
        sendReport();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordProcedure(NetProcedure.callFailed);
        // Unlike callEnd, a failure always builds a bean, replacing any earlier one, and sends it
        // immediately.
        logFailure(call, ioe);
    }

    private void logFailure(Call call, IOException ioe) {
        try {
            errorBean = HttpReportLogUtil.instance.buildRequestErrorBean(call, ioe, procedure, dnsResult);
            sendReport();
        }catch (Exception e){
            AppLogger.errorWithThrowable("AppLogReport", "callFailed ", e);
            e.printStackTrace();
        }
    }

    private void sendReport(){
        if(errorBean != null){
            // A bean without request info is still sent, only without the procedure string.
            if(errorBean.getRequest_info() != null) {
                errorBean.getRequest_info().setProcedure(procedure);
            }
            AppLogger.verbose("AppLogReport", "callId : " + callId + " sendLog " + procedure);
            HttpReportLogUtil.instance.reportNetError(errorBean);
        }
    }

    /**
     * Each constant's name is written verbatim into the procedure string through toString, so
     * renaming one changes the reported text.
     */
    public enum NetProcedure {
        callStart,
        dnsStart,
        dnsEnd,
        connectStart,
        secureConnectStart,
        secureConnectEnd,
        connectEnd,
        connectFailed,
        connectionAcquired,
        connectionReleased,
        requestHeadersStart,
        requestHeadersEnd,
        requestBodyStart,
        requestBodyEnd,
        responseHeadersStart,
        responseHeadersEnd,
        responseBodyStart,
        responseBodyEnd,
        callEnd,
        callFailed,
    }

}
