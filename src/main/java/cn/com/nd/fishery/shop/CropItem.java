/*
 * Shop detail screen for crops. It fills the inherited text fields from a CropConfig, found by
 * item id through Farm. Its image comes from Images.getFishImage at the JIE_GUO growing status.
 */
package cn.com.nd.fishery.shop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.definition.GrowingStatus;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.util.StringUtils;
import cn.com.nd.fishery.util.U;

public class CropItem extends ShopActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CropConfig crop = (CropConfig) c;
        Resources rs = getResources();

        txt_1.setText(rs.getString(R.string.txt_season, crop.gen));
        txt_2.setText(rs.getString(R.string.txt_rank, crop.explevel));

        txt_3.setText(rs.getString(R.string.txt_exp, crop.expvalue));
        txt_4.setText(rs.getString(R.string.txt_output, crop.output));
        txt_5.setText(rs.getString(R.string.txt_fruit, crop.fruitprice));

        txt_6.setText(rs.getString(R.string.txt_earnings, getPreEarnings(crop)));
        txt_7.setText(rs.getString(R.string.txt_mature_time, U.getDisplayTime(crop.ripetime)));

        // A reripe time of zero or less hides the second maturity line entirely.
        if (crop.reripetime <= 0) {
            txt_8.setVisibility(View.GONE);
        } else {
            txt_8.setText(rs.getString(R.string.txt_mature_time2, U.getDisplayTime(crop.reripetime)));
        }

        // A blank remark leaves txt_9 with whatever text it already has.
        if (!StringUtils.isBlank(crop.remark)) {
            txt_9.setText(rs.getString(R.string.txt_description, crop.remark));
        }
    }

    /**
     * Multiplies gen by output by fruitprice; for example, gen 2, output 20 and fruitprice 5 give
     * 200. Large values overflow int.
     */
    private int getPreEarnings(CropConfig crop) {
        return crop.gen * crop.output * crop.fruitprice;
    }

    @Override
    protected Commodity getCommodity(int configType, int itemId) {
        return Farm.getCropConfig(itemId);
    }

    @Override
    protected Bitmap getImage(Resources res, Commodity c) {
        return Images.getFishImage(c.getImageId(), GrowingStatus.JIE_GUO.value, 1);
    }
}
