/*
 * Turns a BaseProtocolRequest into a NetworkRequest and hands it to the shared network engine, or
 * answers it locally. sendRequest assigns an increasing id, stores the protocol request in
 * ProtocolRequestTable and attaches a NetworkEngineResponse or NetworkEngineFullyResponse matching
 * the delegate, so results flow back through the table by id. In debug mode a configured simulator
 * entry replaces the network call, and a blank URL fails at once; both paths call back before
 * sendRequest returns. Cancel calls stop the engine and clear the table entries.
 */
package com.mibelix.commonlogic.protocol.impl;

import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolSimulatorConfig;
import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.commonlogic.protocol.IProtocolRequestEngine;
import com.mibelix.commonlogic.protocol.IProtocolResponseDelegate;
import com.mibelix.commonlogic.protocol.IProtocolResponseFullyDelegate;
import com.mibelix.foundation.network.INetworkEngine;
import com.mibelix.foundation.network.INetworkEngineDelegate;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.foundation.network.impl.NetworkManager;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.apache.http.client.CookieStore;

final class ProtocolRequestEngineImpl implements IProtocolRequestEngine {

    private static String TAG = "ProtocolRequestEngineImpl";

    /**
     * One engine shared by every instance of this class, so cookie, timeout and user-agent
     * settings apply to all requests.
     */
    static INetworkEngine networkEngine = NetworkManager.getEngine();

    /**
     * Shared counter behind request ids; it is pre-incremented, so the first id is 1 and 0 means
     * no request was sent.
     */
    static long mRequestCount = 0;

    @Override
    public long sendRequest(BaseProtocolRequest request) {
        long result = 0;
        // A null request returns 0 without any side effects.
        if (request != null) {
            NetworkRequest networkRequest = getNetworkRequest(request);
            Logger.i(TAG, String.format("start to %s Request with url:%s with Params:%s", networkRequest.getmHttpMethod().name(),
                    networkRequest.getmUrl(), networkRequest.getmRequestParams()));

            //debug mode，local json for response
            if (DefaultConfig.getInstance().isDebug()
                    && ProtocolSimulatorConfig.getInstance().getConfigObject(request.getProtocolKey()) != null) {
                // The simulated body is encoded as UTF-8 and fed to the success path with null
                // headers, which that handler turns into an empty array.
                String responseJson = ProtocolSimulatorConfig.getInstance().getConfigObject(request.getProtocolKey()).getmResponseData();
                try {
                    ByteBuffer byteBuffer = ByteBuffer.wrap(responseJson.getBytes("UTF-8"));
                    networkRequest.getmDelegate().onRequestSuccess(networkRequest, null, byteBuffer);

                }
                catch (UnsupportedEncodingException e) {
                    Logger.e(TAG, "UnsupportedEncodingException", e);
                }
                catch (Exception e) {
                    Logger.e(TAG, "Exception", e);
                }

            }
            else if (StringUtil.isEmptyOrNull(networkRequest.getmUrl())) {
                // A blank URL also covers those cleared by the host check in getNetworkRequest.
                if (networkRequest.getmDelegate() != null) {
                    networkRequest.getmDelegate().onRequestFail(networkRequest, null, 0, "url is empty");
                }
                else {
                    Logger.e(TAG, "url is empty");
                }
            }
            else {
                //send http
                this.networkEngine.addRequest(networkRequest);
            }

            // The id is returned on every path, including the simulated and empty-URL paths that
            // have already finished.
            result = networkRequest.getmRequestId();
        }
        return result;
    }

    private NetworkRequest getNetworkRequest(BaseProtocolRequest request) {
        NetworkRequest networkRequest = new NetworkRequest();
        long requestNumber = this.getRequestId();
        //request id number
        request.setmRequestId(requestNumber);
        networkRequest.setmRequestId(requestNumber);

        //deposit the BaseProtocolRequest
        this.saveRequest(request);

        INetworkEngineDelegate delegate = this.getNetwrokRequestDelegate(request);
        networkRequest.setmDelegate(delegate);

        networkRequest.setmHeaders(request.getmHeaders());

        networkRequest.setmHttpMethod(request.getHttpMethod());

        networkRequest.setmRequestParams(request.getmNetworkRequestParams());
        networkRequest.setmResponseType(request.getResponseType());

        networkRequest.setmContentType(request.getContentType());

        // The URL is kept only when it contains one of two fixed host strings; otherwise it is
        // blanked and sendRequest treats it as an empty URL.
        if (!StringUtil.isEmptyOrNull(request.getUrl()) && (request.getUrl().contains("203.0.113.71") || request.getUrl().contains("www.service-host.example")) ) {
			networkRequest.setmUrl(request.getUrl());
		} else {
			networkRequest.setmUrl("");
		}

        return networkRequest;
    }

    /**
     * Returns null when the request has no delegate, so the network request carries no callback
     * handler.
     */
    private INetworkEngineDelegate getNetwrokRequestDelegate(BaseProtocolRequest<?> request) {
        INetworkEngineDelegate delegate = null;

        IProtocolResponseDelegate responseDelegate = request.getmDelegate();

        if (responseDelegate != null) {
            if (responseDelegate instanceof IProtocolResponseFullyDelegate) {
                delegate = new NetworkEngineFullyResponse();
            }
            else {
                delegate = new NetworkEngineResponse();
            }
        }

        return delegate;
    }

    private long getRequestId() {
        ProtocolRequestEngineImpl.mRequestCount += 1;

        return ProtocolRequestEngineImpl.mRequestCount;
    }

    private void saveRequest(BaseProtocolRequest request) {
        ProtocolRequestTable.getInstance().saveRequest(request);
    }

    @Override
    public void cancelRequest(int requestId, IProtocolResponseDelegate delegate) {
        // Only ids still in the table are cancelled; finished requests were already removed by the
        // response handlers.
        BaseProtocolRequest<?> request = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (request != null) {
            this.networkEngine.cancelRequest(requestId);

            ProtocolRequestTable.getInstance().deleteRequest(requestId);
        }
        else {
            Logger.i(TAG, String.format("fail to cancel no exist request:%s", String.valueOf(requestId)));
        }
    }

    @Override
    public void cancelAllRequest() {
        // The whole table is cleared after the engine cancel, so late callbacks for any old id
        // find nothing and are ignored.
        this.networkEngine.cancelAllRequest(false);

        ProtocolRequestTable.getInstance().deleteAllRequest();
    }

    @Override
    public void setCookie(CookieStore cookieStore) {
        this.networkEngine.setCookieStore(cookieStore);
    }

    @Override
    public void cleanAllCookie() {
        // Passing null to the engine is how cookies are cleared here.
        this.networkEngine.setCookieStore(null);
    }

    @Override
    public void setTimeout(int seconds) {
        this.networkEngine.setTimeoutSeconds(seconds);
    }

    @Override
    public void setUserAgent(String userAgent) {
        this.networkEngine.setUserAgent(userAgent);
    }
}
