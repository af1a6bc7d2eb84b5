/*
 * Captures screen size, font sizes, density and the default map size once in createConfig, which
 * is the only way to build an instance. From these it later derives the on-screen map size and the
 * map scale. Both are computed lazily: the scale getters measure the map size first, and each
 * measurement reruns only while its cached values are unset. The default map size comes from the
 * background bitmap, and bgXmlDensity is the device density dpi divided by the xml_dpi resource.
 */
package cn.com.nd.fishery.screen;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.com.nd.android.util.Log;
import cn.com.nd.fishery.R;
import cn.com.nd.fishery.definition.Images;

import java.lang.reflect.Field;

public class GameScreenConfig {
    /**
     * When true, createConfig logs the raw display metrics and the derived density ratio.
     */
    private static boolean DEBUG = false;
    /**
     * The 160 here is always overwritten by the constructor argument.
     */
    private int densityDpi = 160;
    // 屏幕像素尺寸
    public final int screenWidth, screenHeight;
    // 艺术字体，手机文字仅用到尺寸
    public final int bigFont, normalFont, smallFont;
    public final int gameMapDefWidth, gameMapDefHeight; // 游戏地图像素尺寸,这个值根据给定图片大小固定
    public final float bgXmlDensity;
    private final DisplayMetrics dm;
    private int inTargetDensity;

    private int gameMapCurWidth, gameMapCurHeight;

    /**
     * Ratios of current to default map size; 0 until first requested.
     */
    private float scaleX, scaleY;// 大地图缩放比例

    private GameScreenConfig(int screenW, int screenH, int bigFont, int normalFont, int smallFont,
            int gameDefWidth, int gameDefHeight, float bgXmlDensity, DisplayMetrics dm,
            int inTargetDensity, int densityDpi) {
        this.screenHeight = screenH;
        this.screenWidth = screenW;
        this.bigFont = bigFont;
        this.normalFont = normalFont;
        this.smallFont = smallFont;
        this.gameMapDefWidth = gameDefWidth;
        this.gameMapDefHeight = gameDefHeight;
        this.bgXmlDensity = bgXmlDensity;
        this.dm = dm;
        this.inTargetDensity = inTargetDensity;
        this.densityDpi = densityDpi;
    }

    public static GameScreenConfig createConfig(Context cxt) {
        Resources res = cxt.getResources();
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (DEBUG) {
            Log.e("dm.widthPixels:" + dm.widthPixels);
            Log.e("dm.heightPixels:" + dm.heightPixels);
            Log.e("dm.density:" + dm.density);
            Log.e("dm.scaledDensity:" + dm.scaledDensity);
            Log.e("dm.xdpi:" + dm.xdpi);
            Log.e("dm.ydpi:" + dm.ydpi);
        }
        int denDpi;
        try {
            // Reads densityDpi reflectively; any exception, including a missing field, falls back
            // to 160.
            final Field f = DisplayMetrics.class.getField("densityDpi");
            denDpi = f.getInt(dm);
        } catch (Exception e) {
            denDpi = 160;
            e.printStackTrace();
        }

        int big = res.getDimensionPixelSize(R.dimen.game_big_font);
        int normal = res.getDimensionPixelSize(R.dimen.game_normal_font);
        int small = res.getDimensionPixelSize(R.dimen.game_small_font);
        int gameDefWidth = 0, gameDefHeight = 0;

        // The default map size is the background bitmap's pixel size, or 0 by 0 when loadBitmap
        // returns null.
        Bitmap bitmap = Images.loadBitmap(R.drawable.background_id_90000);
        if (bitmap != null) {
            gameDefWidth = bitmap.getWidth();
            gameDefHeight = bitmap.getHeight();
        }
        int inTargetDensity = res.getInteger(R.integer.xml_dpi);
        // For example, a 240 dpi device with xml_dpi 160 gives 1.5.
        float bgXmlDensity = denDpi / (float) inTargetDensity;
        if (DEBUG)
            Log.e("bgXmlDensity" + bgXmlDensity);
        return new GameScreenConfig(width, height, big, normal, small, gameDefWidth, gameDefHeight,
                bgXmlDensity, dm, inTargetDensity, denDpi);
    }

    public float getScaleX() {
        checkScaleAxis();
        return scaleX;
    }

    public float getScaleY() {
        checkScaleAxis();
        return scaleY;
    }

    public int getGameMapDefWidth() {
        return gameMapDefWidth;
    }

    public int getGameMapDefHeight() {
        return gameMapDefHeight;
    }

    public int getGameMapCurWidth() {
        checkGameMapDim();
        return gameMapCurWidth;
    }

    public int getGameMapCurHeight() {
        checkGameMapDim();
        return gameMapCurHeight;
    }

    /**
     * Measures on first use, and again whenever either cached dimension is zero or negative.
     */
    private void checkGameMapDim() {
        if (gameMapCurWidth <= 0 || gameMapCurHeight <= 0) {
            onMeasureCurGameMap();
        }
    }

    private void onMeasureCurGameMap() {
        // 当前游戏大地图像素尺寸，大于屏幕长宽比例，大的缩放到屏幕；
        // 如果宽，高都小于屏幕，成比例长扩展到较大的一边到屏幕
        if (gameMapCurWidth > 0 && gameMapCurHeight > 0) {
            gameMapCurWidth = 0;
            gameMapCurHeight = 0;
        } else {
            int w = screenWidth;
            int h = screenHeight; // 屏幕高度；
            int dw = gameMapDefWidth; // 背景图像原宽度 以此为标准
            int dh = gameMapDefHeight; // 图像原高度

            float fw, fh;
            fw = dw;
            fh = dh;
            // When both sides are at least the screen size, the map is shrunk only if both are
            // strictly larger, along the side with the smaller overflow and keeping the aspect
            // ratio; otherwise the default size stays. For example, 1200x900 on 800x480 overflows
            // by 400 and 420, so the width becomes 800 and the height 600.
            if (dw >= w && dh >= h) {
                if (dw > w && dh > h) {
                    if (dw - w < dh - h) {
                        fw = w;
                        fh = (float) w / dw * dh;
                    } else {
                        fh = h;
                        fw = (float) h / dh * dw;
                    }
                }
            } else {
                // When at least one side is smaller than the screen, the map is stretched along
                // the side with the larger gap. For example, 600x400 on 800x480 has gaps of 200
                // and 80, giving 800 by 533.3.
                if (w - dw > h - dh) {
                    fw = w;
                    fh = (float) w / dw * dh;
                } else {
                    fh = h;
                    fw = (float) h / dh * dw;
                }
            }
            gameMapCurWidth = (int) fw;
            gameMapCurHeight = (int) fh;
            // Rounds any fractional part up, so 533.3 becomes 534.
            if (fw % gameMapCurWidth > 0f) {
                gameMapCurWidth++;
            }
            if (fh % gameMapCurHeight > 0f) {
                gameMapCurHeight++;
            }
        }
    }

    private void checkScaleAxis() {
        // The negated comparisons treat zero, negative and NaN scales alike as unmeasured and
        // recompute them.
        if (!(scaleX > 0.00006f) || !(scaleY > 0.00006f)) {
            onMeasureScaleAxis();
        }
    }

    private void onMeasureScaleAxis() {
        int defW = getGameMapDefWidth();
        int defH = getGameMapDefHeight();
        int curW = getGameMapCurWidth();
        int curH = getGameMapCurHeight();
        // For instance, a default of 600x400 and a current size of 800x534 give scales of about
        // 1.333 and 1.335.
        scaleX = (float) curW / defW;
        scaleY = (float) curH / defH;
    }

    /**
     * Multiplies a pixel value by bgXmlDensity and truncates, so 1.5 times 21 gives 31.
     */
    public int bgXmlDensity(int px) {
        return (int) (bgXmlDensity * px);
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public float getDensity() {
        return dm.density;
    }

    public int inTargetDensity() {
        return inTargetDensity;
    }
}
