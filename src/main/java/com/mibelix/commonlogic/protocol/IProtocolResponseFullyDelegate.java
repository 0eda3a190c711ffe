/*
 * Extends the success and fail callbacks with start, header-received and upload or download
 * progress callbacks, each receiving the originating protocol request.
 */
package com.mibelix.commonlogic.protocol;

public interface IProtocolResponseFullyDelegate extends IProtocolResponseDelegate {

    public void onRequestStart(BaseProtocolRequest protocolRequest);

    public void onReceiveHeader(BaseProtocolRequest protocolRequest);

    public void onResponseProgress(BaseProtocolRequest protocolRequest, long bytesTotal, long bytesDownload);

    public void onRequestProgress(BaseProtocolRequest protocolRequest, long bytesTotal, long bytesUpload);

}
