/*
 * Base for one protocol call. A subclass names its protocol key, HTTP method and response type,
 * fills parameters and URL suffix parts through the protected add methods, and sets a delegate.
 * The engine reads those values to build a network request and stamps mRequestId. On completion it
 * asks getmProtocolResponse() for a lazily built response of the generic type T, which the
 * constructor resolves by reflection. init() creates the parameter and URL-part holders, so every
 * add method depends on it having run.
 */
package com.mibelix.commonlogic.protocol;

import android.util.SparseArray;

import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolResponseConfig;
import com.mibelix.commonlogic.config.nodeobjectconfig.ProtocolResponseModel;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.foundation.network.NetworkRequestParams;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

public abstract class BaseProtocolRequest<T extends BaseProtocolResponse> {
    private static final String TAG = "BaseProtocolRequest";

    /**
     * Assigned by the engine when the request is sent; the response handlers look the request up
     * by this id.
     */
    long mRequestId;
    long mOperationId;
    IProtocolResponseDelegate mDelegate = null; // response callback
    NetworkRequestParams mNetworkRequestParams = null;
    Header[] mHeaders = null;
    /**
     * URL suffix parts keyed by position, joined in key order by getExtendUrlString().
     */
    SparseArray<String> mExtendUrlMap = null;

    protected Class<T> mResponseClass = null;
    T mProtocolResponse = null;

    @SuppressWarnings({ "unchecked" })
    public BaseProtocolRequest() {
        mResponseClass = null;

        // Reads the type argument from the runtime class's direct superclass, e.g. class
        // FooRequest extends BaseProtocolRequest<FooResponse> yields FooResponse; a subclass that
        // extends without a type argument leaves mResponseClass null and logs an error.
        Class<?> clazz = super.getClass();
        Type genericSuperclass = clazz.getGenericSuperclass();

        if (genericSuperclass instanceof ParameterizedType) {
            Type[] parameters = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
            mResponseClass = (Class<T>) parameters[0];
        } else {
            Logger.e(TAG, String.format("the %s protocol request class Parama error", this.getClass().getName()));
        }

        // Runs from the constructor, before subclass field initializers; an override must call
        // super.init() or the parameter holders stay null.
        init();
    }

    protected void init() {
        mNetworkRequestParams = new NetworkRequestParams();
        mExtendUrlMap = new SparseArray<String>();
    }

    /**
     * the protocol's name, SHOULD BE CONFIGURED INIT IN ProtocolResponseConfig
     * 
     * @return
     */
    public abstract String getProtocolKey();

    /**
     * the http method
     * 
     * @return
     */
    public abstract NetworkRequest.HttpMethod getHttpMethod();

    /**
     * the request content type
     * 
     * @return
     */
    public String getContentType() {
        return null;
    }

    /**
     * the response content type,
     * 
     * @return
     */
    public abstract NetworkRequest.ResponseType getResponseType();

    /**
     * the url string
     * 
     * @return
     */
    public String getUrl() {
        // The base URL comes from the protocol's configured entry; with no entry and no suffix the
        // result is null and a warning is logged.
        ProtocolResponseModel model = ProtocolResponseConfig.getInstance().getConfigObject(getProtocolKey());
        String result = model == null ? null : model.getmUrl();

        // E.g. configured URL "base/" with parts "user" and "/7" gives "base/user/7".
        String extendUrl = getExtendUrlString();
        if (!StringUtil.isEmptyOrNull(extendUrl)) {
            result = String.format("%s%s", result, extendUrl);
        }

        if (StringUtil.isEmptyOrNull(result)) {
            Logger.w(TAG, String.format("the url of protocol %s is empty!", getProtocolKey()));
        }

        return result;
    }

    protected void addParam(String key, String value) {
        mNetworkRequestParams.put(key, value);
    }

    /**
     * Numeric and boolean values are stored as their String.valueOf text, e.g. 2 becomes "2" and
     * true becomes "true".
     */
    protected void addParam(String key, int value) {
        mNetworkRequestParams.put(key, String.valueOf(value));
    }

    protected void addParam(String key, long value) {
        mNetworkRequestParams.put(key, String.valueOf(value));
    }

    protected void addParam(String key, double value) {
        mNetworkRequestParams.put(key, String.valueOf(value));
    }

    protected void addParam(String key, boolean value) {
        mNetworkRequestParams.put(key, String.valueOf(value));
    }

    protected void addParam(String key, ArrayList<String> value) {
        mNetworkRequestParams.put(key, value);
    }

    /**
     * A FileNotFoundException is logged rather than thrown.
     */
    protected void addParam(String key, File file) {
        try {
            mNetworkRequestParams.put(key, file);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException occur while addParam", e);
        }
    }

    protected String getExtendUrlString() {
        String result = "";

        // Reads keys 0 to size-1 in order and skips null or empty parts; returns an empty string
        // when no parts exist.
        int size = mExtendUrlMap.size();
        if (size > 0) {
            StringBuilder sbStringBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                String urlPart = mExtendUrlMap.get(i);
                if (!StringUtil.isEmptyOrNull(urlPart)) {
                    sbStringBuilder.append(urlPart);
                }
            }
            result = sbStringBuilder.toString();
            Logger.d(TAG, String.format("extend url: %s", result));
        }

        return result;
    }

    protected void addExtendUrl(String urlPartString) {
        // Uses the current count as the key, so successive calls get keys 0, 1, 2 and keep their
        // call order.
        int position = mExtendUrlMap.size();
        addExtendUrl(position, urlPartString);
    }

    protected void addExtendUrl(int position, String urlPartString) {
        // SparseArray.append replaces the value when the key already exists, so reusing a position
        // overwrites that part.
        mExtendUrlMap.append(position, urlPartString);
    }

    public String getParam(String key) {

        // Only the URL-parameter map of the params is searched, and its value is cast to String.
        String result = (String) mNetworkRequestParams.getUrlParams().get(key);
        return result;
    }

    public Header[] getmHeaders() {
        return mHeaders;
    }

    public void setmHeaders(Header[] mHeaders) {
        this.mHeaders = mHeaders;
    }

    public NetworkRequestParams getmNetworkRequestParams() {
        return mNetworkRequestParams;
    }

    public T getmProtocolResponse() {
        // Built once through the no-argument constructor of the resolved type and then cached; if
        // construction fails the error is logged, null is returned and the next call tries again.
        if (mProtocolResponse == null) {
            try {
                mProtocolResponse = mResponseClass.newInstance();
            } catch (InstantiationException e) {
                Logger.e(TAG,
                        String.format("InstantiationException occur while create response %s",
                                mResponseClass.getName()), e);
            } catch (IllegalAccessException e) {
                Logger.e(TAG,
                        String.format("IllegalAccessException occur while create response %s",
                                mResponseClass.getName()), e);
            } catch (Exception e) {
                Logger.e(TAG, String.format("Exception occur while create response %s", mResponseClass.getName()), e);
            }
        }

        return mProtocolResponse;
    }

    public long getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(long mRequestId) {
        this.mRequestId = mRequestId;
    }

    public long getmOperationId() {
        return mOperationId;
    }

    public void setmOperationId(long mOperationId) {
        this.mOperationId = mOperationId;
    }

    public IProtocolResponseDelegate getmDelegate() {
        return mDelegate;
    }

    public void setmDelegate(IProtocolResponseDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

}
