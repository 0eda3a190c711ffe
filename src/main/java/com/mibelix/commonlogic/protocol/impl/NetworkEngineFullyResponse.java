/*
 * Adds start, header and progress relays on top of the success and fail handling it inherits. Each
 * callback looks up the protocol request by the network request's id in ProtocolRequestTable and
 * forwards to its delegate. It does nothing if the request is no longer there. Unlike the
 * inherited success and fail handlers, these never remove the request from the table, so it stays
 * findable for the final callback.
 */
package com.mibelix.commonlogic.protocol.impl;

import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.commonlogic.protocol.IProtocolResponseFullyDelegate;
import com.mibelix.foundation.network.INetworkEngineFullyDelegate;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.utils.Logger;

public class NetworkEngineFullyResponse extends NetworkEngineResponse implements INetworkEngineFullyDelegate {
    private final static String TAG = "NetworkEngineFullyResponse";

    @Override
    public void onRequestStart(NetworkRequest request) {
        Logger.i(TAG, "onRequestStart");

        long requestId = request.getmRequestId();
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            // ProtocolRequestEngineImpl picks this class when the delegate implements
            // IProtocolResponseFullyDelegate, which this cast relies on; another delegate type
            // would throw ClassCastException.
            IProtocolResponseFullyDelegate delegate = (IProtocolResponseFullyDelegate) protocolRequest.getmDelegate();

            if (delegate != null) {
                delegate.onRequestStart(protocolRequest);
            }
            else {
                Logger.i(TAG, "onRequestSuccess delegate no found");
            }
        }

    }

    @Override
    public void onReceiveHeader(NetworkRequest request) {
        Logger.i(TAG, "onReceiveHeader");

        long requestId = request.getmRequestId();
        // Only the protocol request is forwarded here; the headers themselves are not passed on.
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            IProtocolResponseFullyDelegate delegate = (IProtocolResponseFullyDelegate) protocolRequest.getmDelegate();

            if (delegate != null) {
                delegate.onReceiveHeader(protocolRequest);
            }
            else {
                Logger.i(TAG, "onReceiveHeader delegate no found");
            }
        }

    }

    @Override
    public void onResponseProgress(NetworkRequest request, long bytesTotal, long bytesDownload) {
        // Logged on every progress event, so frequent updates produce many log lines.
        Logger.i(TAG, "onResponseProgress");

        long requestId = request.getmRequestId();
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            IProtocolResponseFullyDelegate delegate = (IProtocolResponseFullyDelegate) protocolRequest.getmDelegate();

            if (delegate != null) {
                // Totals and counts pass through unchanged in the delegate's parameter order.
                delegate.onResponseProgress(protocolRequest, bytesTotal, bytesDownload);
            }
            else {
                Logger.i(TAG, "onResponseProgress delegate no found");
            }
        }

    }

    @Override
    public void onRequestProgress(NetworkRequest request, long bytesTotal, long bytesUpload) {
        Logger.i(TAG, "onRequestProgress");

        // Same lookup and forward as the other relays, here for upload progress.
        long requestId = request.getmRequestId();
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            IProtocolResponseFullyDelegate delegate = (IProtocolResponseFullyDelegate) protocolRequest.getmDelegate();

            if (delegate != null) {
                delegate.onRequestProgress(protocolRequest, bytesTotal, bytesUpload);
            }
            else {
                Logger.i(TAG, "onRequestProgress delegate no found");
            }
        }

    }

}
