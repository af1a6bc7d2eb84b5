/*
 * Loads the tip string arrays into four maps keyed by action id, then picks one tip at random for
 * an action's success or failure. loadTip must run before any get call; until then the maps are
 * empty and unknown is null, so each get returns null.
 */
package cn.com.nd.fishery.definition;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import cn.com.nd.fishery.R;

import java.util.Random;

/**
 * 池塘操作后在鱼身上显示的提示语。每种操作的成功和失败各有一组文字（R.array.tip_*），每次随机取一条；
 * 名字带 _f_ 的一组用于好友的池塘。
 */
public class OperateTip {
    // 自己池塘：ActionID、成功提示、失败提示
    private static final int[][] MINE_TIPS = {
            {1006, R.array.tip_reap_suc, R.array.tip_reap_fail}, // 捕鱼
            {2011, R.array.tip_worm_suc, R.array.tip_worm_fail}, // 赶鲨鱼
            {2009, R.array.tip_water_suc, R.array.tip_wate_fail}, // 喂食
            {2012, R.array.tip_muck_suc, R.array.tip_muck_fail}, // 喂饲料
            {2010, R.array.tip_spade_suc, R.array.tip_spade_fail}, // 捞出鱼
            {2013, R.array.tip_seed_suc, R.array.tip_seed_fail}, // 放鱼苗
            {2008, R.array.tip_weed_suc, R.array.tip_weed_fail}, // 清垃圾
    };

    // 好友池塘
    private static final int[][] FRIEND_TIPS = {
            {5002, R.array.tip_reap_f_suc, R.array.tip_reap_f_fail}, // 捕好友的鱼
            {2011, R.array.tip_worm_f_suc, R.array.tip_worm_f_fail},
            {2009, R.array.tip_wate_f_suc, R.array.tip_wate_f_fail},
            {2008, R.array.tip_weed_f_suc, R.array.tip_weed_f_fail},
    };

    /**
     * Success tips for your own pond, keyed by the action ids in MINE_TIPS and filled by loadTip.
     */
    private final SparseArray<String[]> mineSuc = new SparseArray<String[]>();
    private final SparseArray<String[]> mineFail = new SparseArray<String[]>();
    private final SparseArray<String[]> friendSuc = new SparseArray<String[]>();
    private final SparseArray<String[]> friendFail = new SparseArray<String[]>();
    /**
     * One Random shared by both get methods; nextInt gives each tip the same chance.
     */
    private final Random random = new Random();
    private String unknown;

    public void loadTip(Context context) {
        Resources res = context.getResources();
        load(res, MINE_TIPS, mineSuc, mineFail);
        load(res, FRIEND_TIPS, friendSuc, friendFail);
        unknown = res.getString(R.string.tip_operate_unknow);
    }

    private static void load(Resources res, int[][] tips, SparseArray<String[]> suc,
                             SparseArray<String[]> fail) {
        // If an action id appeared twice, the later row would replace the earlier arrays.
        for (int[] tip : tips) {
            suc.put(tip[0], res.getStringArray(tip[1]));
            fail.put(tip[0], res.getStringArray(tip[2]));
        }
    }

    public String getOperateFriendTip(int actionId, boolean isSuccess) {
        // Ids found only in MINE_TIPS, such as 2012, have no friend tips and give the unknown
        // text.
        return pick(isSuccess ? friendSuc.get(actionId) : friendFail.get(actionId));
    }

    public String getOperateMineTip(int actionId, boolean isSuccess) {
        return pick(isSuccess ? mineSuc.get(actionId) : mineFail.get(actionId));
    }

    /**
     * 没有这种操作的提示时返回 tip_operate_unknow。
     */
    private String pick(String[] tips) {
        if (tips == null) {
            return unknown;
        }
        // nextInt(n) needs n > 0, so each tip array needs at least one string; with 3 strings the
        // index is 0, 1 or 2.
        return tips[random.nextInt(tips.length)];
    }
}
