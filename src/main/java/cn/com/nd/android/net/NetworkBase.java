package cn.com.nd.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import cn.com.nd.android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * HTTP helper that returns raw, decompressed or XML-parsed responses and routes through the
 * carrier proxy on mobile data.
 */
public class NetworkBase {

	Context mContext;

	protected NetworkBase(Context context) {
		mContext = context;
	}

	/**
	 * One instance per Context, kept strongly for the life of the process, so every Context passed
	 * in stays reachable.
	 */
	static HashMap<Context, NetworkBase> map = new HashMap<Context, NetworkBase>();

	public static synchronized NetworkBase getInstance(Context context) {
		NetworkBase nb = map.get(context);
		if (nb == null) {
			nb = new NetworkBase(context);
			if (nb != null) {
				map.put(context, nb);
			}
		}
		return nb;
	}

	public interface Callback<T> {
		public void onReturn(T t);
	}

	/**
	 * encoding is not used; the callback always runs on the worker thread, receiving null on any
	 * failure.
	 */
	public void getAsync(final String url, final String encoding,
			final Callback<Document> callback) {
		Thread th = new Thread() {

			@Override
			public void run() {
				Document doc = null;
				try {
					doc = getDocument(null, url);
				} catch (Throwable e) {
					Log.e(e);
				}
				callback.onReturn(doc);
			}
		};
		th.setPriority(Thread.NORM_PRIORITY - 1);
		th.start();
	}

	/**
	 * The callback gets null if the request failed or the status was not 200 or 206; the receiver
	 * must close the stream.
	 */
	public void getStreamAsync(final String url, final String encoding,
			final long range, final Callback<InputStream> callback) {
		Thread th = new Thread() {

			@Override
			public void run() {
				InputStream input = null;
				try {
					input = get(url, range);
				} catch (Throwable e) {
					Log.e(e);
				}
				callback.onReturn(input);
			}
		};
		th.setPriority(Thread.NORM_PRIORITY - 1);
		th.start();
	}

	public Document getDocument(InputStream inputStream) throws SAXException,
			IOException, ParserConfigurationException {
		Document doc = null;
		if (inputStream == null) {
			return doc;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// Turning off external entities stops the parser fetching outside resources; parsers
			// that reject the feature are tolerated.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		doc = db.parse(inputStream);
		return doc;
	}

	/**
	 * Never throws; on any error logs the url and returns null, and the stream is always closed.
	 */
	public Document getDocument(HttpClient httpClient, String url) {
		Document doc = null;
		InputStream inputStream = null;
		try {
			inputStream = get(httpClient, url);
			doc = getDocument(inputStream);
		} catch (Throwable e) {
			Log.e(e);
			Log.e(url);
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

			} catch (Throwable e) {
				Log.e("e1:" + e);
			}
		}
		return doc;
	}

	/**
	 * Returns null if the request fails; the reader is closed however reading ends.
	 */
	public String getString(String url, String encoding) throws IOException {
		return getString(get(url), encoding);
	}

	private String getString(InputStream inputStream, String encoding)
			throws IOException {
		if (inputStream == null) {
			return null;
		}
		InputStreamReader isr = new InputStreamReader(inputStream, encoding);
		char[] buf = new char[1024];
		StringBuilder stringBuilder = new StringBuilder();
		int count;
		try {
			while ((count = isr.read(buf)) != -1) {
				stringBuilder.append(buf, 0, count);
			}
		} finally {
			isr.close();
		}
		return stringBuilder.toString();
	}

	public InputStream get(String url) {
		return get(null, url);
	}

	/**
	 * 
	 * @param url
	 * @param range
	 *            数据下载起始位置
	 */
	public InputStream get(String url, long range) {
		return get(null, url, range);
	}

	public InputStream get(HttpClient httpClient, String url) {
		return get(httpClient, url, 0);
	}

	public InputStream get(HttpClient httpClient, String url, long range) {
		InputStream inputStream = null;
		try {
			if (httpClient == null) {
				httpClient = new DefaultHttpClient();
			}
			HttpGet req = new HttpGet(url);
			// Only range > 0 adds the Range header; 0 requests the whole body.
			if (range > 0) {
				req.setHeader("User-Agent", "NetFox");
				// Resumes from the given byte offset, e.g. range 1024 sends "bytes=1024-", meaning
				// byte 1024 to the end.
				req.setHeader("RANGE", "bytes=" + range + "-");
			}
			// Compressed bodies are unwrapped in getUnZipInputStream from the Content-Encoding
			// header.
			req.setHeader("Accept-Encoding", "gzip,deflate");
			setProxy(httpClient);
			// A new client is made per call when none is passed, and its connections are not shut
			// down here.
			HttpResponse res = httpClient.execute(req);

			int statusCode = res.getStatusLine().getStatusCode();
			// A 200 body is returned, and so is a 206 partial reply to a Range request.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				inputStream = getUnZipInputStream(res);
			} else {
				req.abort();
			}
		} catch (Throwable e) {
			Log.e(e);
		}
		return inputStream;
	}

	private static InputStream getUnZipInputStream(HttpResponse res)
			throws IllegalStateException, IOException {
		InputStream inputStream = res.getEntity().getContent();
		Header encode_header = res.getFirstHeader("Content-Encoding");
		if (inputStream != null && encode_header != null) {
			if (encode_header.getValue().equalsIgnoreCase("gzip")) {
				inputStream = new GZIPInputStream(inputStream);
			} else if (encode_header.getValue().equalsIgnoreCase("deflate")) {
				inputStream = new InflaterInputStream(inputStream);
			}
		}
		return inputStream;
	}

	private void setProxy(HttpClient httpClient) {
		if (isMobileActive()) {
			Log.e("gprs connect");
			// The proxy is applied only if the system has a default proxy host for the mobile
			// network.
			String proxyHost = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (proxyHost != null) {
				Log.e("gprs set proxy");
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, port));
			}
		}
	}

	/**
	 * Needs a non-null Context; false when there is no active network.
	 */
	public boolean isMobileActive() {
		if (mContext == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		if (net != null && net.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

}
