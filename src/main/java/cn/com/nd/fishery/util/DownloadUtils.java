/*
 * Wraps HTTP access over Apache HttpClient. Each request builds a client with fixed timeouts and,
 * on a mobile connection, the system proxy. It then returns the 200 response body as a raw stream,
 * a decoded string, a parsed DOM document or a saved file. Failures are logged and turned into
 * null, -1 or a result code rather than thrown, so callers must check the return value. The Async
 * variants run the same calls on a new thread and deliver the outcome to a Handler as a message
 * whose what is the given id and whose obj is the result.
 */
package cn.com.nd.fishery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.os.Handler;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.global.Farm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 网络接口封装
 * 
 */
public class DownloadUtils {
	// 超时设置
	public static final int TIMEOUT = 30000;

	/**
	 * 编码
	 */
	public static final String ENCODING = "GBK";

	/** 成功 */
	public static final int RESULT_OK = 0;
	/** 网络错误(下载前出错) */
	public static final int RESULT_NETWORK_ERROR = 1;
	/** IO错误(下载时出错) */
	public static final int RESULT_IO_ERROR = 2;

	/**
	 * 判断wifi是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnable(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.isWifiEnabled();
	}

	public static boolean isWifiReady(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// Stricter than isWifiEnable: Wi-Fi must be switched on and the supplicant must also
		// answer a ping.
		return wifiManager.isWifiEnabled() && wifiManager.pingSupplicant();

	}

	/**
	 * Returns the system default proxy host only while the active network is a mobile connection;
	 * a null context, no active network, a non-mobile network or an empty default host all give
	 * null.
	 */
	private static String getProxyHost(Context c) {
		if (c == null) {
			return null;
		} else {

			String ret = null;

			final ConnectivityManager cm = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm.getActiveNetworkInfo();
			if (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) {
				String ph = Proxy.getDefaultHost();
				if (!StringUtils.isEmpty(ph)) {
					ret = ph;
				}
			}

			return ret;
		}

	}

	/**
	 * Builds a new client on each call from the given params. The proxy becomes the default route
	 * only when a host was found and the default port is positive; otherwise requests go direct.
	 */
	public static HttpClient getHttpClient(HttpParams sessionParams) {
		HttpClient httpClient = new DefaultHttpClient(sessionParams);

		// 移动网络下使用系统代理
		String proxyAddress = getProxyHost(Farm.getContext());
		if (proxyAddress != null) {
			int port = Proxy.getDefaultPort();
			if (port > 0) {
				HttpHost proxy = new HttpHost(proxyAddress, port);
				Log.i(proxyAddress + port);
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}

		return httpClient;
	}

	private static HttpClient getHttpClient() {
		return getHttpClient(getHttpParams());
	}

	public static InputStream get(String url) {
		return get((HttpClient) null, url);
	}

	/**
	 * Returns the open body stream only for status 200. Any other status aborts the request, and
	 * any Throwable is logged; both give null. The caller owns the returned stream and must close
	 * it. A null client is replaced by a fresh one with default params.
	 */
	public static InputStream get(HttpClient httpclient, String url) {
		InputStream in = null;
		try {
			if (httpclient == null) {
				httpclient = getHttpClient();
			}
			Log.e(url);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
			} else {
				httpGet.abort();
			}
		} catch (Throwable e) {
			Log.e(e);
		}
		return in;
	}

	/**
	 * Issues a full GET only to read the entity's Content-Length, then aborts so the body is not
	 * read. Returns -1 on a non-200 status or an error; otherwise returns the entity's reported
	 * length, which is negative when the server sends none.
	 */
	public static long getSize(String url) {
		long size = -1;
		try {
			HttpClient httpclient = getHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpGet.abort();
			} else {
				HttpEntity entity = response.getEntity();
				size = entity.getContentLength();
				httpGet.abort();
			}
		} catch (Throwable e) {
			Log.e(e);
		}
		return size;
	}

	/**
	 * Returns null when the request failed, because getContent passes a null stream straight
	 * through.
	 */
	public static String get(String url, String charSet) throws IOException {
		return getContent(get(url), charSet);
	}

	public static Document getDocument(String url) throws SAXException,
			IOException, ParserConfigurationException {
		return getDocument(get(url));
	}

	public static Document getDocument(HttpClient httpclient, String url)
			throws SAXException, IOException, ParserConfigurationException {
		return getDocument(get(httpclient, url));
	}

	/**
	 * Posts the decoded body, or null on failure, to handler with what set to msgId, so the
	 * handler's thread receives it rather than this worker.
	 */
	public static void getAsync(final String url, final String charSet,
			final Handler handler, final int msgId) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = get(url, charSet);
				} catch (Throwable e) {
					Log.e(e);
				}
				handler.sendMessage(handler.obtainMessage(msgId, result));
			}
		}.start();
	}

	public static void getDocumentAsync(final String url, final Handler handler,
			final int msgId) {
		new Thread() {
			@Override
			public void run() {
				Document document = null;
				try {
					document = getDocument(url);
				} catch (Throwable e) {
					Log.e(e);
				}
				handler.sendMessage(handler.obtainMessage(msgId, document));
			}
		}.start();
	}

	/**
	 * The client is created here, before the thread starts, and returned so the caller can pass
	 * the same client to later calls.
	 */
	public static HttpClient getDocumentAsync(HttpClient httpclient,
			final String url, final Handler handler, final int msgId) {
		if (httpclient == null) {
			httpclient = getHttpClient();
		}
		final HttpClient client = httpclient;
		new Thread() {
			@Override
			public void run() {
				Document document = null;
				try {
					document = getDocument(client, url);
				} catch (Throwable e) {
					Log.e(e);
				}
				handler.sendMessage(handler.obtainMessage(msgId, document));
			}
		}.start();

		return httpclient;
	}

	/**
	 * Returns RESULT_NETWORK_ERROR for a non-200 status and RESULT_IO_ERROR for any Throwable,
	 * including connection failures during execute and file errors. The client's connection
	 * manager is shut down afterwards on every path.
	 */
	public static int download(String url, String savePath) {
		int result = RESULT_OK;
		HttpClient httpclient = getHttpClient();
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpGet.abort();
				result = RESULT_NETWORK_ERROR;
			} else {
				HttpEntity entity = response.getEntity();
				InputStream in = entity.getContent();

				File file = new File(savePath);
				// Creates missing parent directories; a savePath with no parent gives null here
				// and ends in RESULT_IO_ERROR through the catch.
				file.getParentFile().mkdirs();

				OutputStream out = new FileOutputStream(file);

				// transfer closes both the response stream and the file even if copying fails.
				transfer(in, out);
			}
		} catch (Throwable e) {
			result = RESULT_IO_ERROR;
			Log.e(url);
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	public static void downloadAsync(final String url, final String savePath,
			final Handler handler, final int msgId) {
		new Thread() {
			@Override
			public void run() {
				int result = download(url, savePath);
				// Unlike the other Async methods, a null handler is accepted and the result is
				// simply dropped; obj carries the boxed result code.
				if (handler != null) {
					handler.sendMessage(handler.obtainMessage(msgId, result));
				}
			}
		}.start();
	}

	/**
	 * Connect timeout is TIMEOUT (30000 ms), read timeout is 60000 ms, socket buffer is 8192
	 * bytes, and redirects are followed.
	 */
	private static HttpParams getHttpParams() {
		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, 60000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 4096 * 2);

		HttpClientParams.setRedirecting(httpParams, true);
		return httpParams;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, closing both streams in the finally block,
	 * so callers must not reuse either stream afterwards.
	 */
	private static void transfer(InputStream in, OutputStream out)
			throws IOException {
		int len;
		byte[] buffer = new byte[4096];
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Parses the text after the first '?' into raw name/value pairs, splitting each part at its
	 * first '=' without decoding; parts that are empty or lack '=' are dropped. Example:
	 * "h/a?x=1&y&z=2=3" gives x=1 and z=2=3. A URL with no '?', or with '?' at position 0, gives
	 * null, while a query with no usable pair gives an empty list.
	 */
	private static List<NameValuePair> getPostParams(String url) {

		int index = url.indexOf('?');
		if (index > 0) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			String urlParams = url.substring(index + 1);
			String[] params = urlParams.split("&");
			for (int i = 0; i < params.length; i++) {
				int k = params[i].indexOf('=');
				if (!StringUtils.isEmpty(params[i]) && k != -1) {
					postParams.add(new BasicNameValuePair(params[i].substring(0,
							k), params[i].substring(k + 1)));
				}
			}
			return postParams;
		}
		return null;
	}

	/**
	 * Copies each map entry into a pair in iteration order. A null or empty map gives null, which
	 * post takes as the signal to fall back to the URL's query string.
	 */
	private static List<NameValuePair> getPostParams(Map<String, String> urlParams) {
		if (urlParams != null && urlParams.size() != 0) {
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			for (Entry<String, String> entry : urlParams.entrySet()) {
				postParams.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));
			}
			return postParams;
		}
		return null;
	}

	/**
	 * Returns the 200 body stream, or null for any other status or error; the caller must close
	 * it.
	 */
	public static InputStream post(String url,
			Map<String, String> urlParams) {
		InputStream in = null;
		HttpClient httpclient = getHttpClient();
		try {
			List<NameValuePair> postParams = getPostParams(urlParams);
			HttpPost httpPost = null;
			if (postParams == null) {
				// 没有传入参数时从url的查询串中取参数
				postParams = getPostParams(url);
				// When the query string was parsed, it is cut off the URL so the parameters travel
				// only in the body; a URL without '?' is kept whole.
				httpPost = new HttpPost(postParams == null ? url : url.substring(0, url.indexOf('?')));
			} else {
				httpPost = new HttpPost(url);
			}

			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			
			// An empty pair list sends no entity, so the request carries the Content-Type header
			// but no body.
			if (postParams != null && !postParams.isEmpty()) {
				httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
			}
			HttpResponse response = httpclient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				in = entity.getContent();
			} else {
				httpPost.abort();
			}
		} catch (Throwable e) {
			Log.e(e);
		}
		return in;
	}

	public static String post(String url, Map<String, String> urlParams, String charset)
			throws IOException {
		return getContent(post(url, urlParams), charset);
	}

	public static Document postDocument(String url, Map<String, String> urlParams)
			throws SAXException, IOException, ParserConfigurationException {
		return getDocument(post(url, urlParams));
	}

	public static void postAsync(final String url, final Map<String, String> urlParams,
			final String charSet, final Handler handler, final int msgId) {
		new Thread() {
			@Override
			public void run() {
				String result = null;
				try {
					result = post(url, urlParams, charSet);
				} catch (Throwable e) {
					Log.e(e);
				}
				handler.sendMessage(handler.obtainMessage(msgId, result));
			}
		}.start();
	}

	public static void postDocumentAsync(final String url, final Map<String, String> urlParams,
			final Handler handler, final int msgId) {
		new Thread() {
			@Override
			public void run() {
				Document document = null;
				try {
					document = postDocument(url, urlParams);
				} catch (Throwable e) {
					Log.e(e);
				}
				handler.sendMessage(handler.obtainMessage(msgId, document));
			}
		}.start();
	}

	/**
	 * Returns null for a null stream; otherwise reads everything in 1024-char chunks and closes
	 * the reader, which also closes the stream.
	 */
	private static String getContent(InputStream in, String charSet)
			throws IOException {
		String content = null;
		if (in != null) {
			InputStreamReader reader = new InputStreamReader(in, charSet);
			char[] buffer = new char[1024];
			StringBuilder builder = new StringBuilder();
			int len;
			try {
				while ((len = reader.read(buffer)) != -1) {
					builder.append(buffer, 0, len);
				}
			} finally {
				reader.close();
			}
			content = builder.toString();
		}
		return content;
	}

	private static Document getDocument(InputStream in) throws SAXException,
			IOException, ParserConfigurationException {
		Document document = null;
		if (in != null) {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			// Entity references are kept as reference nodes instead of being replaced by their
			// text.
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			document = docBuilder.parse(in);
		}
		return document;
	}

}
