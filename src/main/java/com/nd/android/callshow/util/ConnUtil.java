/*
 * Sends one request and keeps its reply over a single HttpURLConnection held in uc. openConn or
 * open sets uc up as a multipart POST, through the system's default HTTP proxy when one is set.
 * One of the three writers then packs up to six fields behind a 40-byte header, encrypts the
 * record with the native CommEncrypt and sends it. read pulls the whole reply into recvBytes and
 * splits off a return code, a 19-byte date and a body decrypted with CommDecrypt, which the
 * getters expose. The calls therefore run as open, write, read, then getters, with closeConn
 * ending the connection.
 */
package com.nd.android.callshow.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Conn是对连接的包装类
 *
 */
public class ConnUtil {
	/**
	 * Callers give encryption an output 8 bytes larger than its input and decryption one 8 bytes
	 * smaller.
	 */
	public native int CommDecrypt(byte ins[], byte outs[]);
    public native int CommEncrypt(byte ins[], byte outs[]);
    
    static {
        // If loading fails, only a warning is printed and class setup continues.
        try {
            System.loadLibrary("ds");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("WARNING: Could not load library libds.so");
        }
    }
    
	private HttpURLConnection uc = null;
	/**
	 * Size of the request header: six 4-byte field lengths at offsets 0 to 20, with the bytes up
	 * to 40 left zero.
	 */
	private int ARGUMENTLENGTH = 40;
	/**
	 * Shortest declared reply length that read accepts.
	 */
	private int RET_LENGTH = 21;
	private byte[] recvBytes = null; // 读返回结果包括所有信息
	/**
	 * Filled by read from reply bytes 2 to 20.
	 */
	private byte[] retDateBytes = new byte[19];
	private byte[] retContent = null;
	
	/**
	 * Writes big-endian: 300 becomes 0, 0, 1, 44 at out[index] to out[index + 3].
	 */
	private void int2byte(int in, byte[] out, int index) {
		out[index] = (byte) (in >> 24);
		out[index + 1] = (byte) ((in >> 16) & 0xff);
		out[index + 2] = (byte) ((in >> 8) & 0xff);
		out[index + 3] = (byte) (in & 0xff);
	}
	
	/**
	 * 捕获到异常
	 */
	private void catchException() {
        // The log call is posted to the main thread's queue, so this can run from any thread.
        Looper looper = Looper.getMainLooper();
		Handler handler = new Handler(looper);
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.e("catchException", "catchexception");
			}
		});
	}
	
	/**
	 * Returns false instead of throwing when setup fails. No traffic happens yet;
	 * HttpURLConnection connects when a writer asks for its output stream.
	 */
	public boolean openConn(String url, boolean isShowNetToast) {
		try {
			String boundary ="AxKhTmLbOuNdArY12aX";
			Proxy proxy = null;
			
			// A set default proxy host routes the request through that proxy; otherwise the
			// connection is direct.
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null) {
				proxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(proxyHost, port));
			}
			URL u = new URL(url);
			if (proxy != null) {
				uc = (HttpURLConnection) u.openConnection(proxy);
			} else {
				uc = (HttpURLConnection) u.openConnection();
			}
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setUseCaches(false);
			uc.setAllowUserInteraction(true);
			uc.setRequestMethod("POST");
			uc.setRequestProperty("Connection", "Keep-Alive");
			uc.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			uc.setReadTimeout(30 * 1000); // 30秒读数据超时
			uc.setConnectTimeout(30 * 1000); // 30秒连接超时
			return true;
		} catch (Exception e) {
		    e.printStackTrace();
			catchException();
		}
		return false;
	}
	
	public boolean openConn(String url) {
		return openConn(url, true);
	}
	
	/**
	 * Same setup as openConn, but failures reach the caller as exceptions instead of a false
	 * result.
	 */
	private boolean open(String url) throws IOException {
		String boundary ="AxKhTmLbOuNdArY12aX";
		Proxy proxy = null;
		
		String proxyHost = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (proxyHost != null) {
			proxy = new Proxy(Proxy.Type.HTTP,
					new InetSocketAddress(proxyHost, port));
		}
		URL u = new URL(url);
		if (proxy != null) {
			uc = (HttpURLConnection) u.openConnection(proxy);
		} else {
			uc = (HttpURLConnection) u.openConnection();
		}
		uc.setDoInput(true);
		uc.setDoOutput(true);
		uc.setUseCaches(false);
		uc.setAllowUserInteraction(true);
		uc.setRequestMethod("POST");
		uc.setRequestProperty("Connection", "Keep-Alive");
		uc.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + boundary);
		uc.setReadTimeout(30 * 1000); // 30秒读数据超时
		uc.setConnectTimeout(30 * 1000); // 30秒连接超时
		return true;
	}
	
	/** 只支持字符串类型 */
	public boolean write(String d1, String d2, String d3, String d4, String d5, String d6) {
		try {
			// Each string counts as its getBytes() length in the platform default charset, so the
			// header holds byte counts, not character counts.
			int len = 0;
			if (d1 != null)
				len += d1.getBytes().length;
			if (d2 != null)
				len += d2.getBytes().length;
			if (d3 != null)
				len += d3.getBytes().length;
			if (d4 != null)
				len += d4.getBytes().length;
			if (d5 != null)
				len += d5.getBytes().length;
			if (d6 != null)
				len += d6.getBytes().length;
			
			byte[] requestBytes = new byte[ARGUMENTLENGTH + len];
			int position = ARGUMENTLENGTH;

            // Fields are packed in order from offset 40, each present one writing its length into
            // its own slot: with d1 "ab", d2 null and d3 "xyz", bytes 0-3 hold 2, bytes 4-7 stay
            // 0, bytes 8-11 hold 3, and the 45-byte record has ab at 40-41 and xyz at 42-44.
            if (d1 != null) {
            	int2byte(d1.getBytes().length, requestBytes, 0);
            	System.arraycopy(d1.getBytes(), 0, requestBytes, position, d1.getBytes().length);
                position += d1.getBytes().length;
            }
            
            if (d2 != null) {
            	int2byte(d2.getBytes().length, requestBytes, 4);
            	System.arraycopy(d2.getBytes(), 0, requestBytes, position, d2.getBytes().length);
            	position += d2.getBytes().length;
            }
            
            if (d3 != null) {
            	int2byte(d3.getBytes().length, requestBytes, 8);
            	System.arraycopy(d3.getBytes(), 0, requestBytes, position, d3.getBytes().length);
            	position += d3.getBytes().length;
            }
            
            if (d4 != null) {
            	int2byte(d4.getBytes().length, requestBytes, 12);
            	System.arraycopy(d4.getBytes(), 0, requestBytes, position, d4.getBytes().length);
            	position += d4.getBytes().length;
            }
            
            if (d5 != null) {
            	int2byte(d5.getBytes().length, requestBytes, 16);
            	System.arraycopy(d5.getBytes(), 0, requestBytes, position, d5.getBytes().length);
            	position += d5.getBytes().length;
            }
            
            if (d6 != null) {
            	int2byte(d6.getBytes().length, requestBytes, 20);
            	System.arraycopy(d6.getBytes(), 0, requestBytes, position, d6.getBytes().length);
            }
            
            // The encrypted buffer is 8 bytes longer than the plain record, and all of it is sent
            // whatever CommEncrypt returns.
            byte[] encryptBytes = new byte[requestBytes.length + 8];
            CommEncrypt(requestBytes, encryptBytes);
            
			OutputStream raw = uc.getOutputStream();
			OutputStream buf = new BufferedOutputStream(raw, encryptBytes.length);
			buf.write(encryptBytes, 0, encryptBytes.length);
			buf.flush();
			buf.close();
			return true;
		} catch (Exception e) {
		    e.printStackTrace();
			// A failure drops the connection, so openConn must run again before another exchange.
			closeConn();
			catchException();
		}
		return false;
	}
	
	/** 支持写二进制文件 */
	public int write(byte[] d1, byte[] d2, byte[] d3, byte[] d4, byte[] d5, byte[] d6) throws IOException {
		// Unlike the string writer, exceptions reach the caller without closing the connection,
		// and the result is the byte count sent: one 10-byte field gives 40 + 10 + 8 = 58.
		int len = 0;
		if (d1 != null)
			len += d1.length;
		if (d2 != null)
			len += d2.length;
		if (d3 != null)
			len += d3.length;
		if (d4 != null)
			len += d4.length;
		if (d5 != null)
			len += d5.length;
		if (d6 != null)
			len += d6.length;
		
		byte[] requestBytes = new byte[ARGUMENTLENGTH + len];
		
		int position = ARGUMENTLENGTH;
		// A zero-length array is skipped like null, leaving its length slot 0.
		if (d1 != null && d1.length > 0) {
        	int2byte(d1.length, requestBytes, 0);
        	System.arraycopy(d1, 0, requestBytes, position, d1.length);
            position += d1.length;
        }
        
        if (d2 != null && d2.length > 0) {
        	int2byte(d2.length, requestBytes, 4);
        	System.arraycopy(d2, 0, requestBytes, position, d2.length);
        	position += d2.length;
        }
        
        if (d3 != null && d3.length > 0) {
        	int2byte(d3.length, requestBytes, 8);
        	System.arraycopy(d3, 0, requestBytes, position, d3.length);
        	position += d3.length;
        }
        
        if (d4 != null && d4.length > 0) {
        	int2byte(d4.length, requestBytes, 12);
        	System.arraycopy(d4, 0, requestBytes, position, d4.length);
        	position += d4.length;    	
        }
        
        if (d5 != null && d5.length > 0) {
        	int2byte(d5.length, requestBytes, 16);
        	System.arraycopy(d5, 0, requestBytes, position, d5.length);
        	position += d5.length;
        }
        
        if (d6 != null && d6.length > 0) {
        	int2byte(d6.length, requestBytes, 20);
        	System.arraycopy(d6, 0, requestBytes, position, d6.length);
        }
        
        byte[] encryptBytes = new byte[requestBytes.length + 8];
        CommEncrypt(requestBytes, encryptBytes);
        
		OutputStream raw = uc.getOutputStream();
		OutputStream buf = new BufferedOutputStream(raw, encryptBytes.length);
		buf.write(encryptBytes, 0, encryptBytes.length);
		buf.flush();
		buf.close();
		return encryptBytes.length;
	}
	
	/** 写图片 */
    public boolean writeImg(String d1, String d2, String d3, byte[] d4, String d5, String d6) {
    	try {
			// The output stream is taken before packing, which opens the connection at this point.
			OutputStream raw = uc.getOutputStream();
			int len = 0;
			if (d1 != null)
				len += d1.getBytes().length;
			if (d2 != null)
				len += d2.getBytes().length;
			if (d3 != null) 
				len += d3.getBytes().length;
			if (d4 != null)
				len += d4.length;
			if (d5 != null)
				len += d5.getBytes().length;
			if (d6 != null)
				len += d6.getBytes().length;
			
			byte[] requestBytes = new byte[ARGUMENTLENGTH + len];

			int position = ARGUMENTLENGTH;
            if (d1 != null) {
            	int2byte(d1.getBytes().length, requestBytes, 0);
            	System.arraycopy(d1.getBytes(), 0, requestBytes, position, d1.getBytes().length);
                position += d1.getBytes().length;
            }
            
            if (d2 != null) {
            	int2byte(d2.getBytes().length, requestBytes, 4);
            	System.arraycopy(d2.getBytes(), 0, requestBytes, position, d2.getBytes().length);
            	position += d2.getBytes().length;
            }
            
            if(d3!=null)
            {
            	int2byte(d3.getBytes().length, requestBytes, 8);
            	System.arraycopy(d3.getBytes(), 0, requestBytes, position, d3.getBytes().length);
            	position += d3.getBytes().length;
            }
            
            // Field 4 is raw bytes; the other five are strings.
            if(d4 != null) {
            	int2byte(d4.length, requestBytes, 12);
            	System.arraycopy(d4, 0, requestBytes, position, d4.length);
            	position += d4.length;
            }
            
            if(d5 != null) {
            	int2byte(d5.getBytes().length, requestBytes, 16);
            	System.arraycopy(d5.getBytes(), 0, requestBytes, position, d5.getBytes().length);
            	position += d5.getBytes().length;
            }
            
            if(d6 != null) {
            	int2byte(d6.getBytes().length, requestBytes, 20);
            	System.arraycopy(d6.getBytes(), 0, requestBytes, position, d6.getBytes().length);
            }
            
            byte[] encryptBytes = new byte[requestBytes.length + 8];
            // Only the count CommEncrypt returns is sent; a count of 0 or less makes the
            // BufferedOutputStream constructor throw, which ends in false.
            int encryptSize = CommEncrypt(requestBytes, encryptBytes);
			
			OutputStream buf = new BufferedOutputStream(raw, encryptSize);
			buf.write(encryptBytes, 0, encryptSize);
			buf.flush();
			buf.close();
			return true;
		} catch (Exception e) {
			closeConn();
			e.printStackTrace();
			catchException();
		}
		return false;
	}
	
	public boolean read() {
		try {
			// getContentLength is -1 when the reply declares no length, so such replies are
			// rejected like those shorter than 21 bytes.
			int size = uc.getContentLength();
			
			if (size < RET_LENGTH) {
				closeConn();
				return false;
			}
            InputStream inStream = uc.getInputStream();
			if (inStream == null) {
				closeConn();
				return false;
			}
			BufferedInputStream bis = new BufferedInputStream(inStream, 1024);
			if (null != bis) {
				int count = 0, k = 0;
				byte[] recvTemp = new byte[1024];
				ByteArrayOutputStream recvStream = new ByteArrayOutputStream(Math.min(size, 1024));
				// Reads in 1 KB chunks and gives up when a chunk runs past the bytes the declared
				// length still allows.
				while ((count = bis.read(recvTemp, 0, 1024)) != -1) {
					if (count > size - k) {
						bis.close();
						closeConn();
						return false;
					}
					recvStream.write(recvTemp, 0, count);
					k += count;
				}
				if (bis != null)
				    bis.close();
				recvBytes = recvStream.toByteArray();
			} else {
				closeConn();
				return false;
			}
			// Cleared first so a reply with no body makes getRetContent return null instead of an
			// earlier body.
			retContent = null;
            // Reply layout: byte 0 is the return code, bytes 2 to 20 the date, and the encrypted
            // body starts at byte 22. A reply that ended early with fewer than 21 bytes makes this
            // copy throw, and read returns false.
            System.arraycopy(recvBytes, 2, retDateBytes, 0, 19);
            int contentLength = recvBytes.length - 22;
            if (contentLength > 0) {
                byte[] retContentTemp = new byte[contentLength];
                System.arraycopy(recvBytes, 22, retContentTemp, 0, contentLength);
                // The decrypted body is 8 bytes shorter than the encrypted one: a 50-byte reply
                // gives a 28-byte body and a 20-byte result. A body under 8 bytes makes this size
                // negative, and read returns false.
                retContent = new byte[retContentTemp.length - 8];
                CommDecrypt(retContentTemp, retContent);
            }
			String s = new String(recvBytes, "utf8");
			Log.i("information", s);
			
		} catch (Exception e) {
			closeConn();
			e.printStackTrace();
			catchException();
			return false;
		}
		return true;
	}
	
	/**
	 * 转换成字符串
	 */
	public String getRetContent() {
		// Decodes with the platform default charset; null when the last read found no body.
		return retContent != null ? new String(retContent) : null;
	}
	
	/**
	 * 获取返回的内容字节数
	 */
	public byte[] getRetContentBytes() {
		return retContent;
	}
	
	/**
	 * 获取客户端要更新时间
	 */
	public String getRetDate() {
		return retDateBytes != null ? new String(retDateBytes) : null;
	}
	
	/**
	 * 获取返回的组协议字头中的返回码
	 */
	public byte getRetCode() {
		// -1 until a reply has been stored.
		return recvBytes != null ? recvBytes[0] : -1;
	}
	
	/**
	 * 关闭连接
	 */
	public void closeConn() {
		// Needs uc to have been set by openConn or open.
		uc.disconnect();
	}
}
