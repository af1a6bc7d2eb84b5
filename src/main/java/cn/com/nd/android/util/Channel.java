/*
 * Reads the channel id from the channel.ini asset and returns it trimmed. With no context, or when
 * the asset cannot be read, an empty id is returned.
 */
package cn.com.nd.android.util;

import android.content.Context;

import java.io.InputStream;

public class Channel {
    private static final String CHANNELID_FILE = "channel.ini";

    private static final String DEFAULT_CHANNEL_ID = "";

    public static String getChannel (Context c) {
        if (c == null) {
            return DEFAULT_CHANNEL_ID;
        }

        String channelId = DEFAULT_CHANNEL_ID;

        try {
            InputStream is = c.getAssets().open(CHANNELID_FILE);
            try {
                byte[] b = new byte[256];
                // Only the bytes from this single read are used, at most 256.
                int length = is.read(b);
                channelId = new String(b, 0, length);
            } finally {
                is.close();
            }
        }
        catch (Exception e) {
        }
        return channelId.trim();
    }
}
