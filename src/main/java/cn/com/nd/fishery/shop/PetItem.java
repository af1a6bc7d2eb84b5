/*
 * Shop detail screen for dogs and other pet configs. getCommodity picks the Farm lookup from the
 * config type, and getImage loads the bitmap under the dog or all-pet item type. onCreate shows
 * hit points, expiry and description for a dog, or only the description otherwise.
 */
package cn.com.nd.fishery.shop;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.bean.config.PetConfig;
import cn.com.nd.fishery.definition.ConfigType;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.global.Farm;

public class PetItem extends ShopActivity {
    private PetConfig pet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pet = (PetConfig) c;
        Resources rs = getResources();
        
        // Only DogConfig carries hp; other configs get just the description in txt_1.
        if (pet instanceof DogConfig) {
            DogConfig dog = (DogConfig) pet;
            txt_1.setText(rs.getString(R.string.txt_pet_hp, dog.hp));
            txt_2.setText(rs.getString(R.string.pet_expire, pet.getExpTime()));
            txt_3.setText(rs.getString(R.string.txt_description, pet.getDepict()));
        } else {// dog food or stick
            txt_1.setText(rs.getString(R.string.txt_description, pet.getDepict()));
        }
    }

    @Override
    protected Commodity getCommodity(int configType, int itemId) {
        // DOG_FOOD, DOG_STICK and DOG map to their own lookups; any other type yields null.
        return configType == ConfigType.DOG_FOOD.value ? Farm.getDogFoodConfig(itemId)
                : (configType == ConfigType.DOG_STICK.value ? Farm.getDogStickConfig(itemId)
                        : (configType == ConfigType.DOG.value ? Farm.getDogConfig(itemId) : null));
    }

    @Override
    protected Bitmap getImage(Resources res, Commodity c) {
        Bitmap b;
        if (c instanceof DogConfig) {
            b = Images.loadBitmap(ItemType.DOG.value, c.getImageId());
            // Crops a strip from x 0 as wide as DogConfig.getFrameImageWidth reports, at full
            // height.
            b = Bitmap.createBitmap(b, 0, 0, DogConfig.getFrameImageWidth(b), b.getHeight());
        } else {
            b = Images.loadBitmap(ItemType.ALL_PET.value, c.getImageId());
        }
        return b;
    }

}
