/*
 * Bridges network-engine results back to protocol requests. On success it finds the request by id,
 * fills its response with headers and body, runs the parse steps and then calls the delegate. On
 * failure it builds a NetworkError, lets the response parse it and reports it. Either way a found
 * request is then removed from ProtocolRequestTable, so its id is single-use.
 */
package com.mibelix.commonlogic.protocol.impl;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.commonlogic.error.NetworkError;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.commonlogic.protocol.BaseProtocolResponse;
import com.mibelix.commonlogic.protocol.IProtocolResponseDelegate;
import com.mibelix.foundation.network.INetworkEngineDelegate;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.utils.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.apache.http.Header;

public class NetworkEngineResponse implements INetworkEngineDelegate {
    private final static String TAG = "NetworkEngineResponse";

    @Override
    public void onRequestSuccess(NetworkRequest request, Header[] headers, ByteBuffer data) {
        // Substitutes an empty array so the log line and the response never see null headers, e.g.
        // for simulated responses sent without headers.
        if (headers == null) {
            headers = new Header[0];
        }
        Logger.i(TAG, String.format("onRequestSuccess with Header size:%s and with Data", String.valueOf(headers.length)));

        long requestId = request.getmRequestId();
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            BaseProtocolResponse protocolResponse = protocolRequest.getmProtocolResponse();
            if (protocolResponse != null) {
                protocolResponse.setmHeaders(headers);
                protocolResponse.setmResponseData(data);
                // Parsing runs before the delegate call so the delegate reads a fully parsed
                // response.
                protocolResponse.parseResponseData(); // parse response data

                IProtocolResponseDelegate delegate = protocolRequest.getmDelegate();

                if (delegate != null) {
                    delegate.onRequestSuccess(protocolRequest);
                }
                else {
                    Logger.i(TAG, "onRequestSuccess delegate no found");
                }
            }
            else {
                // Reached when the response type could not be instantiated; the delegate is not
                // called.
                Logger.e(TAG, "onRequestSuccess no found!");
            }

            // Runs whether or not a response existed, so a failed instantiation still frees the
            // entry.
            ProtocolRequestTable.getInstance().deleteRequest(requestId);
        }
    }

    @Override
    public void onRequestFail(NetworkRequest request, Throwable error, int statusCode, String content) {
        Logger.e(TAG, String.format("onRequestFail errorCode:%s with errorMsg:%s", String.valueOf(statusCode), content), error);

        long requestId = request.getmRequestId();
        BaseProtocolRequest protocolRequest = ProtocolRequestTable.getInstance().findRequest(requestId);
        if (protocolRequest != null) {
            BaseProtocolResponse protocolResponse = protocolRequest.getmProtocolResponse();
            if (protocolResponse != null) {
                // E.g. a null throwable with status 0 and text "url is empty" gives code 0 and
                // that text.
                BaseError baseError = generateError(error, statusCode, content);
                protocolResponse.setmError(baseError);
                protocolResponse.parseResponseError(); // parse error data

                IProtocolResponseDelegate delegate = protocolRequest.getmDelegate();

                if (delegate != null) {
                    // Passes the response's current error rather than baseError, so the delegate
                    // receives any replacement set during parseError().
                    delegate.onRequestFail(protocolRequest, protocolResponse.getmError());
                }
                else {
                    Logger.i(TAG, "onRequestFail delegate no found");
                }
            }
            else {
                Logger.e(TAG, "onRequestFail response no found!");
            }

            ProtocolRequestTable.getInstance().deleteRequest(requestId);
        }
    }

    /**
     * Picks the error code from the exception type, falling back to the status code, and always
     * uses the content text as the message.
     */
    protected BaseError generateError(Throwable e, int defaultErrorCode, String defaultError) {
        BaseError baseError = new NetworkError();
        int errorCode = defaultErrorCode;

        if (e == null) {
            // The placeholder matches none of the checks below, so a missing throwable keeps the
            // given code.
            e = new UnknownError();
        }

        Logger.d(TAG, e.getClass().getName());

        // map known network exceptions to error codes, otherwise keep the given code
        if (e instanceof UnknownHostException) {
            errorCode = 1;
        }
        else if (e instanceof SocketException) {
            errorCode = 3;
        }
        else if (e instanceof SocketTimeoutException) {
            errorCode = 2;
        }
        else if (e instanceof IOException) {
            errorCode = 3;
        }
        else {
            Logger.i(TAG, String.format("unknown network exception: %s, %s", e.getClass().getName(), e.getMessage()));
        }

        baseError.setmErrorCode(errorCode);
        baseError.setmErrorMsg(defaultError);

        return baseError;
    }
}
