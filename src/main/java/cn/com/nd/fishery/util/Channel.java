/*
 * Reads a channel ID from the app's channel.ini asset, and falls back to the default ID when no
 * context is given or reading fails.
 */
package cn.com.nd.fishery.util;

import android.content.Context;

import java.io.InputStream;

public class Channel {
	private static final String CHANNELID_FILE = "channel.ini";
	private static final String DEFAULT_CHANNEL_ID = "";
	
	public static String getChannel(Context context) {
		if (context == null) {
			return DEFAULT_CHANNEL_ID;
		}
		String channelid = DEFAULT_CHANNEL_ID;
		try {
			InputStream is = context.getAssets().open(CHANNELID_FILE);
			try {
				byte[] b = new byte[256];
				
				// A single read takes at most 256 bytes. On an empty file it returns -1, the
				// String constructor throws, and the catch keeps the default.
				int length = is.read(b);
				
				channelid = new String(b, 0, length);
			} finally {
				is.close();
			}
		} catch (Exception e) {
		}
		
		// Trimming drops trailing newlines or spaces that the asset file may carry.
		return channelid.trim();
	}
}
