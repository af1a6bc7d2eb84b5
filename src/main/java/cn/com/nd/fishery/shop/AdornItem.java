/*
 * Supplies ShopActivity with a prop-config lookup by item id and with an image loaded under the
 * adornment item type. After the base onCreate, it casts the inherited c to PropConfig and shows
 * its effect as the description in txt_1.
 */
package cn.com.nd.fishery.shop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.PropConfig;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.global.Farm;

public class AdornItem extends ShopActivity {
    private PropConfig prop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before the cast below, which reads the inherited c.
        super.onCreate(savedInstanceState);

        prop = (PropConfig) c;
        Resources rs = getResources();
        
        txt_1.setText(rs.getString(R.string.txt_description, prop.effect));
    }

    @Override
    protected Commodity getCommodity(int configType, int itemId) {
        return Farm.getPropConfig(itemId);
    }

    @Override
    protected Bitmap getImage(Resources res, Commodity c) {
        return Images.loadBitmap(ItemType.ADORN.value, c.getImageId());
    }

}
