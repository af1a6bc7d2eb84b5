/*
 * Decodes drawable resources into bitmaps, with an optional in-memory cache keyed by resource id.
 * Item and fish images are looked up through ResMap tables and fall back to a default image when
 * the table has no entry; star images return null instead. Images found through ResMap are always
 * cached. The two menu arrays list resource ids in menu order.
 */
package cn.com.nd.fishery.definition;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.global.Farm;

/**
 * 加载游戏里用到的图片。物品的图片按物品类型和图片 id 通过 ResMap 找到资源。
 */
public class Images {
    /** 主菜单：好友、商店、排行、日志、留言、更多、退出 */
    public static final int[] MAIN_MENU = {R.drawable.friend, R.drawable.shop, R.drawable.rang,
            R.drawable.log, R.drawable.message, R.drawable.more, R.drawable.exit};
    /** 更多菜单：设置、任务、交易、反馈、邀请 */
    public static final int[] MORE_MENU = {R.drawable.other, R.drawable.task, R.drawable.trade,
            R.drawable.feedback, R.drawable.invite};

    /**
     * Shared by all callers and only touched inside the synchronized loadBitmap, since SparseArray
     * is not thread-safe.
     */
    private static final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static Bitmap loadBitmap(int resId) {
        return loadBitmap(resId, false);
    }

    /**
     * cache 为 true 时图片解码一次后就留在内存里。
     */
    public static synchronized Bitmap loadBitmap(int resId, boolean cache) {
        // The cache is checked even when cache is false, so a bitmap cached by an earlier call is
        // reused.
        Bitmap b = Images.cache.get(resId);
        if (b == null) {
            // Without caching, each call decodes the resource again.
            b = BitmapFactory.decodeResource(Farm.getContext().getResources(), resId);
            if (cache) {
                Images.cache.put(resId, b);
            }
        }
        return b;
    }

    /**
     * 按物品类型找图片，ResMap 里没有这个 id 时用这一类的默认图片。
     */
    public static Bitmap loadBitmap(int itemType, int imageId) {
        int resId;
        int def;
        ItemType type = ItemType.get(itemType);
        // Unknown types fall back to MUCK, which goes to the default branch and the prop table.
        if (type == null) {
            type = ItemType.MUCK;
        }
        switch (type) {
            case PLANT_SEED:
            case FLOWER_SEED:
                resId = ResMap.getSeedResourceId(imageId);
                def = ResMap.DEF_SEED;
                break;
            case DOG:
            case ALL_PET:
                resId = ResMap.getPetResourceId(imageId);
                def = ResMap.DEF_PET;
                break;
            case PET_BITE:
                resId = ResMap.getBiteResourceId(imageId);
                def = ResMap.DEF_PET;
                break;
            case ADORN:
                resId = ResMap.getAdornResourceId(imageId);
                def = ResMap.DEF_ADORN;
                break;
            case BACKGROUND:
                resId = ResMap.getBgResourceId(imageId);
                def = ResMap.DEF_BACKGROUND;
                break;
            default:
                resId = ResMap.getPropResourceId(imageId);
                def = ResMap.DEF_PROP;
                break;
        }
        // ResMap returns 0 when it has no mapping, so the type's default image is used instead.
        return loadBitmap(resId == 0 ? def : resId, true);
    }

    /**
     * 头像编号对应的图片资源。
     */
    public static int getHeadImage(int headId) {
        // headId is used directly as the row index and column 1 holds the resource id; an id
        // outside the table throws.
        return ResMap.HEADS[headId][1];
    }

    /**
     * 鱼在某个生长阶段的一帧图片，frame 从 1 开始。
     */
    public static Bitmap getFishImage(int imageId, int growStatus, int frame) {
        // Example: imageId 12, stage 3, frame 2 give key 120302; stage and frame must stay below
        // 100 for keys to stay distinct.
        int resId = ResMap.getFishResourceId(imageId * 10000 + growStatus * 100 + frame);
        return loadBitmap(resId == 0 ? ResMap.DEF_FISH : resId, true);
    }

    /**
     * 星级图片，没有这个星级时返回 null。
     */
    public static Bitmap loadStarLVBitmap(int starLevel) {
        int resId = ResMap.getFishStarResourceId(starLevel);
        return resId == 0 ? null : loadBitmap(resId, true);
    }
}
