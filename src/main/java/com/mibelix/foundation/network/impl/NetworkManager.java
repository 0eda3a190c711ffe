/*
 * Runs HTTP requests on four daemon threads and reports each stage on the main thread. addRequest
 * wraps execute in a FutureTask stored under the request id. execute builds the URL or body from
 * NetworkRequestParams, attaches headers and matching cookies, sends the body, stores Set-Cookie
 * replies, reads the response and posts success or failure. Every callback goes through post,
 * which runs it only while the id is still in mRunningRequests; the final callback removes the id,
 * so a cancelled request stays silent. Timeout, user agent and cookie store are volatile and read
 * as each request is set up.
 */
package com.mibelix.foundation.network.impl;

import android.os.Handler;
import android.os.Looper;

import com.mibelix.foundation.network.INetworkEngine;
import com.mibelix.foundation.network.INetworkEngineDelegate;
import com.mibelix.foundation.network.INetworkEngineFullyDelegate;
import com.mibelix.foundation.network.NetworkRequest;
import com.mibelix.foundation.network.NetworkRequestParams;
import com.mibelix.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicHeader;

/**
 * 基于HttpURLConnection的网络引擎：请求在小线程池中执行，结果经主线程Handler回调delegate
 */
public class NetworkManager implements INetworkEngine {

	private static final String TAG = "NetworkManager";
	private static final String CRLF = "\r\n";
	private static final int THREAD_COUNT = 4;

	private static NetworkManager mInstance = null;

	/**
	 * 进行中的请求，key为请求id；被取消的请求不再回调
	 */
	private final Map<Long, FutureTask<Void>> mRunningRequests = new ConcurrentHashMap<Long, FutureTask<Void>>();

	/**
	 * Daemon threads do not keep the JVM alive. At most four requests run at once, and the rest
	 * wait in the executor's queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_COUNT, r -> {
		Thread thread = new Thread(r, TAG);
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * In seconds, and multiplied by 1000 for both the connect and read timeouts, so 30 gives 30000
	 * ms each.
	 */
	private volatile int mTimeoutSeconds = 30;
	private volatile String mUserAgent = null;
	private volatile CookieStore mCookieStore = null;

	/**
	 * Created once; every caller shares the thread pool, the running-request map and the settings.
	 */
	public static synchronized INetworkEngine getEngine() {
		if (mInstance == null) {
			mInstance = new NetworkManager();
		}
		return mInstance;
	}

	@Override
	public void setTimeoutSeconds(int timeoutSeconds) {
		mTimeoutSeconds = timeoutSeconds;
	}

	@Override
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	@Override
	public void setCookieStore(CookieStore cookieStore) {
		mCookieStore = cookieStore;
	}

	@Override
	public long addRequest(final NetworkRequest request) {
		final long requestId = request.getmRequestId();
		// The task yields no value and is kept only so it can be cancelled.
		FutureTask<Void> task = new FutureTask<Void>(() -> execute(request), null);
		// Stored before the task is submitted, so the worker's first post already finds the id.
		mRunningRequests.put(requestId, task);
		mExecutor.execute(task);
		return requestId;
	}

	@Override
	public void cancelRequest(long requstId) {
		// Removing the id first makes callbacks still queued on the main thread skip, even if the
		// worker ignores the interrupt from cancel(true).
		FutureTask<Void> task = mRunningRequests.remove(requstId);
		if (task != null) {
			task.cancel(true);
		}
	}

	@Override
	public void cancelAllRequest(boolean mayInterruptIfRunning) {
		// Copies the ids first so the map can change during the loop. With mayInterruptIfRunning
		// false, running workers go on, but their callbacks are dropped.
		for (Long requestId : new ArrayList<Long>(mRunningRequests.keySet())) {
			FutureTask<Void> task = mRunningRequests.remove(requestId);
			if (task != null) {
				task.cancel(mayInterruptIfRunning);
			}
		}
	}

	private void execute(final NetworkRequest request) {
		// Only a delegate implementing INetworkEngineFullyDelegate gets start, progress and header
		// callbacks; any other delegate sees only success or failure.
		final INetworkEngineFullyDelegate fully = request.getmDelegate() instanceof INetworkEngineFullyDelegate
				? (INetworkEngineFullyDelegate) request.getmDelegate() : null;
		HttpURLConnection conn = null;
		try {
			if (fully != null) {
				// Posted before the connection opens, so it arrives first on the main thread.
				post(request, false, () -> fully.onRequestStart(request));
			}
			NetworkRequestParams params = request.getmRequestParams();
			// Every method other than GET is sent as POST.
			boolean isPost = request.getmHttpMethod() != NetworkRequest.HttpMethod.GET;
			boolean isMultipart = params != null && !params.getFileParams().isEmpty();
			String url = request.getmUrl();
			// The same form encoding serves as the GET query and as the non-multipart POST body.
			String query = params == null ? "" : encodeForm(params);
			if (!isPost && query.length() > 0) {
				// For example, api?x=1 with param a=2 becomes api?x=1&a=2.
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(mTimeoutSeconds * 1000);
			conn.setReadTimeout(mTimeoutSeconds * 1000);
			conn.setRequestMethod(isPost ? "POST" : "GET");
			if (mUserAgent != null) {
				conn.setRequestProperty("User-Agent", mUserAgent);
			}
			if (request.getmHeaders() != null) {
				for (Header header : request.getmHeaders()) {
					conn.addRequestProperty(header.getName(), header.getValue());
				}
			}
			// Runs after the custom headers, so a Cookie header from getmHeaders is replaced when
			// any stored cookie matches.
			addCookies(conn);
			if (isPost) {
				byte[] body;
				if (isMultipart) {
					// The hex nanoTime gives each multipart request its own delimiter.
					// getmContentType is ignored when files are present.
					String boundary = "----mibelix" + Long.toHexString(System.nanoTime());
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					body = encodeMultipart(params, boundary);
				} else {
					String contentType = request.getmContentType() != null ? request.getmContentType()
							: "application/x-www-form-urlencoded; charset=UTF-8";
					conn.setRequestProperty("Content-Type", contentType);
					body = query.getBytes("UTF-8");
				}
				conn.setDoOutput(true);
				// Fixed-length mode sends Content-Length and streams the body without the
				// connection buffering it again.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				for (int offset = 0; offset < body.length; offset += 8192) {
					// written is the running byte count after this chunk. For example, a
					// 20000-byte body reports 8192, 16384 and 20000, each against a total of
					// 20000.
					final int written = Math.min(body.length, offset + 8192);
					out.write(body, offset, written - offset);
					if (fully != null) {
						final long total = body.length;
						post(request, false, () -> fully.onRequestProgress(request, written, total));
					}
				}
				out.close();
			}

			// Blocks until the status line arrives, sending the request first if that has not
			// happened yet.
			final int status = conn.getResponseCode();
			final Header[] headers = getHeaders(conn);
			// Uses the host of the final URL, which differs from the requested host after a
			// followed redirect.
			saveCookies(headers, conn.getURL().getHost());
			if (fully != null) {
				// Only signals arrival; the headers themselves are passed with onRequestSuccess.
				post(request, false, () -> fully.onReceiveHeader(request));
			}
			// The error stream may be null, in which case readAll returns an empty array.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			final byte[] data = readAll(in, request, fully, conn.getContentLengthLong());
			// Only 2xx counts as success. Any other status, including an unfollowed 3xx, goes to
			// onRequestFail with that status.
			if (status >= 200 && status < 300) {
				post(request, true, () -> request.getmDelegate().onRequestSuccess(request, headers, ByteBuffer.wrap(data)));
			} else {
				String body = new String(data, "UTF-8");
				// An empty body falls back to the status line, for example "HTTP 404 Not Found".
				final String message = body.length() > 0 ? body : String.format("HTTP %d %s", status, conn.getResponseMessage());
				// 非IOException，使错误码保留为HTTP状态码
				final Exception error = new Exception(String.format("HTTP status %d", status));
				post(request, true, () -> request.getmDelegate().onRequestFail(request, error, status, message));
			}
		} catch (final Exception e) {
			Logger.e(TAG, String.format("request %s failed", request.getmUrl()), e);
			// Exceptions report status 0 and the exception message, or the text "null" when there
			// is no message.
			post(request, true, () -> request.getmDelegate().onRequestFail(request, e, 0, String.valueOf(e.getMessage())));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 在主线程执行回调；请求已取消或没有delegate时不回调，last为true时请求结束
	 */
	private void post(final NetworkRequest request, final boolean last, final Runnable callback) {
		// Each call makes a Handler on the main looper. Posts from one worker run in the order
		// made, so progress never arrives after the final callback.
		new Handler(Looper.getMainLooper()).post(() -> {
			long requestId = request.getmRequestId();
			// A final callback runs only if it is the one that removes the id, so success or
			// failure is delivered at most once and never after a cancel. Other callbacks only
			// check that the id is still present.
			boolean running = last ? mRunningRequests.remove(requestId) != null : mRunningRequests.containsKey(requestId);
			if (running && request.getmDelegate() != null) {
				callback.run();
			}
		});
	}

	/**
	 * Single-value fields come first, then each value of a multi-value field under its repeated
	 * key. For example, a=1 and tags [x, y] give a=1&tags=x&tags=y.
	 */
	private static String encodeForm(NetworkRequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
			appendField(sb, entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, ArrayList<String>> entry : params.getUrlParamsWithArray().entrySet()) {
			for (String value : entry.getValue()) {
				appendField(sb, entry.getKey(), value);
			}
		}
		return sb.toString();
	}

	private static void appendField(StringBuilder sb, String key, String value) throws IOException {
		if (sb.length() > 0) {
			sb.append('&');
		}
		// Both key and value are percent-encoded as UTF-8, with spaces turned into +.
		sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
	}

	private static byte[] encodeMultipart(NetworkRequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : params.getUrlParams().entrySet()) {
			writePart(out, boundary, entry.getKey(), null, entry.getValue().getBytes("UTF-8"));
		}
		for (Map.Entry<String, ArrayList<String>> entry : params.getUrlParamsWithArray().entrySet()) {
			for (String value : entry.getValue()) {
				writePart(out, boundary, entry.getKey(), null, (value == null ? "" : value).getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
			File file = entry.getValue();
			// Each file is read fully into memory, and file parts come after all text parts.
			writePart(out, boundary, entry.getKey(), file.getName(), Files.readAllBytes(file.toPath()));
		}
		// The closing delimiter adds -- after the boundary to mark the end of the body.
		out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static void writePart(ByteArrayOutputStream out, String boundary, String name, String fileName, byte[] content)
			throws IOException {
		StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF);
		head.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		if (fileName != null) {
			// Guessed from the file extension, falling back to application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(fileName);
			head.append("; filename=\"").append(fileName).append('"').append(CRLF);
			head.append("Content-Type: ").append(type == null ? "application/octet-stream" : type);
		}
		// The blank line separates the part headers from the content; text parts carry only the
		// Content-Disposition line.
		head.append(CRLF).append(CRLF);
		out.write(head.toString().getBytes("UTF-8"));
		out.write(content);
		out.write(CRLF.getBytes("UTF-8"));
	}

	private byte[] readAll(InputStream in, final NetworkRequest request, final INetworkEngineFullyDelegate fully,
			final long total) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				if (fully != null) {
					// received counts all bytes so far. total is the Content-Length, or -1 when
					// the server sends none.
					final long received = out.size();
					post(request, false, () -> fully.onResponseProgress(request, received, total));
				}
			}
			in.close();
		}
		return out.toByteArray();
	}

	private static Header[] getHeaders(HttpURLConnection conn) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
			// HttpURLConnection reports the status line under a null key; skipping it passes on
			// only real headers.
			if (entry.getKey() != null) {
				for (String value : entry.getValue()) {
					headers.add(new BasicHeader(entry.getKey(), value));
				}
			}
		}
		return headers.toArray(new Header[0]);
	}

	/**
	 * 发送CookieStore中属于该主机且未过期的cookie
	 */
	private void addCookies(HttpURLConnection conn) {
		// Reads the volatile field once, so a concurrent setCookieStore cannot switch stores
		// partway through.
		CookieStore store = mCookieStore;
		if (store == null) {
			return;
		}
		String host = conn.getURL().getHost();
		boolean https = "https".equalsIgnoreCase(conn.getURL().getProtocol());
		String path = conn.getURL().getPath().length() > 0 ? conn.getURL().getPath() : "/";
		StringBuilder sb = new StringBuilder();
		for (Cookie cookie : store.getCookies()) {
			// A cookie matches when it has no domain, when the host falls under its domain by the
			// HttpCookie rule, or when the domain equals the host ignoring case.
			boolean domainMatch = cookie.getDomain() == null || HttpCookie.domainMatches(cookie.getDomain(), host)
					|| host.equalsIgnoreCase(cookie.getDomain());
			// A plain prefix test; an empty URL path counts as "/".
			boolean pathMatch = cookie.getPath() == null || path.startsWith(cookie.getPath());
			// Secure cookies go only over https. Expired cookies are skipped but left in the
			// store.
			if (domainMatch && pathMatch && (https || !cookie.isSecure()) && !cookie.isExpired(new Date())) {
				sb.append(sb.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
			}
		}
		if (sb.length() > 0) {
			conn.setRequestProperty("Cookie", sb.toString());
		}
	}

	/**
	 * 把响应的Set-Cookie存入CookieStore
	 */
	private void saveCookies(Header[] headers, String host) {
		CookieStore store = mCookieStore;
		if (store == null) {
			return;
		}
		for (Header header : headers) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getName())) {
				continue;
			}
			// One Set-Cookie value may hold several cookies, and each becomes its own
			// BasicClientCookie.
			for (HttpCookie httpCookie : HttpCookie.parse(header.getValue())) {
				BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
				// A missing domain or path defaults to the response host and "/".
				cookie.setDomain(httpCookie.getDomain() != null ? httpCookie.getDomain() : host);
				cookie.setPath(httpCookie.getPath() != null ? httpCookie.getPath() : "/");
				cookie.setSecure(httpCookie.getSecure());
				// A maxAge of 0 or more becomes an absolute expiry, so 0 expires at once and
				// addCookies skips it. A value of -1, meaning none was given, leaves no expiry
				// date.
				if (httpCookie.getMaxAge() >= 0) {
					cookie.setExpiryDate(new Date(System.currentTimeMillis() + httpCookie.getMaxAge() * 1000));
				}
				store.addCookie(cookie);
			}
		}
	}
}
