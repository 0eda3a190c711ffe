package com.mibelix.commonlogic.error;

/**
 * An error object for network request.
 */
public class NetworkError extends BaseError {

	//lint -save -e650 -e62 -e46 -e129 -e115 -e516
	
	private static final long serialVersionUID = 9069346793308449213L;
	/**
	 * Codes 1 to 3 are local connection failures raised before any HTTP status exists. The 3xx,
	 * 4xx and 5xx values match the HTTP status codes of the same names.
	 */
	public static final int NETWORK_UNAVAILABLE = 1;
	public static final int NETWORK_CONNECT_TIMEOUT = 2;
	public static final int NETWORK_CONNECT_FAILED = 3;
	public static final int HTTP_BAD_REQUEST = 400;
	public static final int HTTP_UNAUTHORIZED = 401;
	public static final int HTTP_FORBIDDEN = 403;
	public static final int HTTP_URL_NOT_FOUND = 404;
	public static final int HTTP_PERMANENTLY_MOVED = 301;
	public static final int HTTP_REDIRECTION = 302;
	public static final int HTTP_SERVER_ERROR = 500;


}
