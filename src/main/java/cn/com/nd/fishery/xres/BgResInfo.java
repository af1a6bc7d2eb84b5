/*
 * Reads the named rectangles of a background's XML resource into a map once, then answers each
 * lookup by name. A name the file lacks gives null.
 */
package cn.com.nd.fishery.xres;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.definition.ResMap;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * 池塘背景图上各处的位置，读自背景对应的 res/xml/bg_N.xml：
 * 每个 &lt;rect name="..." left top right bottom/&gt; 是一块矩形，单位是 R.integer.xml_dpi 下的像素。
 * name 有 dog_house（狗窝，写狗窝等级的地方）、shop_house（小屋，点它装扮）、callboard（公告牌）、
 * callboard_text（公告牌上写留言的区域）、dog_walk（狗走动的区域）。
 */
public class BgResInfo {
    /**
     * Keyed by the name attribute; if a name repeats, the last rect read wins.
     */
    private final HashMap<String, Rect> rects = new HashMap<String, Rect>();

    /**
     * 背景 bgImageId 的位置信息；没有这个背景的 xml 时用默认背景的。
     */
    public static BgResInfo getBgResInfo(Context context, int bgImageId) {
        int xml = ResMap.getBgXmlResourceId(bgImageId);
        // A background with no XML of its own maps to 0 and falls back to the default file.
        if (xml == 0) {
            xml = ResMap.DEF_BG_XML;
        }
        BgResInfo info = new BgResInfo();
        XmlResourceParser p = context.getResources().getXml(xml);
        try {
            // Walks every parse event but reads only start tags named rect; other tags and nesting
            // are ignored.
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && "rect".equals(p.getName())) {
                    // A missing coordinate attribute reads as 0, and a tag with no name is stored
                    // under the null key.
                    info.rects.put(p.getAttributeValue(null, "name"),
                            new Rect(p.getAttributeIntValue(null, "left", 0),
                                    p.getAttributeIntValue(null, "top", 0),
                                    p.getAttributeIntValue(null, "right", 0),
                                    p.getAttributeIntValue(null, "bottom", 0)));
                }
            }
        } catch (Exception e) {
            // On a parse error the error is logged and the rects read so far are kept, so a partly
            // bad file gives a partial result rather than an exception.
            Log.e(e);
        } finally {
            // The parser is closed on every path.
            p.close();
        }
        return info;
    }

    public Rect getDogHouse() {
        return rects.get("dog_house");
    }

    public Rect getShopHouse() {
        return rects.get("shop_house");
    }

    public Rect getCallboard() {
        return rects.get("callboard");
    }

    public Rect getCallboardText() {
        return rects.get("callboard_text");
    }

    public Rect getDogWalk() {
        return rects.get("dog_walk");
    }
}
