/*
 * A four-tab shop (fish fry, props, pets, decorations) built on a TabHost. Each tab's grid is
 * created on demand in createTabContent from the Farm shop list that matches the tab tag. Clicking
 * a cell picks the detail activity from the current tab and passes the config type and item id
 * that ShopActivity.onCreate reads. The cell image is chosen by the commodity's runtime class.
 */
package cn.com.nd.fishery.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.com.nd.fishery.R;
import cn.com.nd.fishery.bean.config.Commodity;
import cn.com.nd.fishery.bean.config.CropConfig;
import cn.com.nd.fishery.bean.config.DogConfig;
import cn.com.nd.fishery.bean.config.DogFoodConfig;
import cn.com.nd.fishery.bean.config.DogStickConfig;
import cn.com.nd.fishery.bean.config.PropConfig;
import cn.com.nd.fishery.definition.Images;
import cn.com.nd.fishery.definition.ItemType;
import cn.com.nd.fishery.definition.PriceType;
import cn.com.nd.fishery.global.BaseTabActivity;
import cn.com.nd.fishery.global.Farm;
import cn.com.nd.fishery.sdk.TabSpecAdapter;

import java.util.List;

/**
 * 商店：鱼苗、道具、宠物、装饰四个标签页，点一件商品打开它的详情页（CropItem、PropItem、PetItem、AdornItem）购买。
 */
public class ShopScreen extends BaseTabActivity implements TabHost.TabContentFactory,
        AdapterView.OnItemClickListener {
    /**
     * Tab tags; callers also pass them as the tab argument of startActivityForResult to choose the
     * starting page.
     */
    public static final String TAB_CROP = "crop";
    public static final String TAB_PROP = "prop";
    public static final String TAB_PET = "pet";
    public static final String TAB_ADORN = "adorn";
    private static final String EXTRA_TAB = "tab";

    /**
     * 打开商店，tab 为 null 时显示第一页。
     */
    public static void startActivityForResult(Activity act, int requestCode, String tab) {
        Intent intent = new Intent(act, ShopScreen.class);
        // A null tab is stored as well; onCreate then keeps the first tab.
        intent.putExtra(EXTRA_TAB, tab);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_tab);
        // The order of the addTab calls sets the tab order, and the first tab added (crop) is
        // shown by default.
        addTab(TAB_CROP, R.string.txt_crop);
        addTab(TAB_PROP, R.string.txt_prop);
        addTab(TAB_PET, R.string.txt_pet);
        addTab(TAB_ADORN, R.string.txt_adorn);
        String tab = getIntent().getStringExtra(EXTRA_TAB);
        if (tab != null) {
            getTabHost().setCurrentTabByTag(tab);
        }
    }

    private void addTab(String tag, int title) {
        TextView indicator = (TextView) LayoutInflater.from(this).inflate(R.layout.tab_textview, null);
        indicator.setText(title);
        TabHost.TabSpec spec = getTabHost().newTabSpec(tag);
        // setContent(this) makes the TabHost call createTabContent with this tag when it builds
        // the tab's content.
        getTabHost().addTab(TabSpecAdapter.setIndicatorView(spec, indicator, getString(title)).setContent(this));
    }

    /**
     * 一个标签页是一个商品格子，商品来自 Farm 的商店列表。
     */
    @SuppressWarnings("unchecked")
    @Override
    public View createTabContent(String tag) {
        // Any tag that is not crop, prop or pet falls through to the VIP configs, so the adorn tab
        // shows those.
        List<? extends Commodity> list = TAB_CROP.equals(tag) ? Farm.getShopCrops()
                : TAB_PROP.equals(tag) ? Farm.getShopPropConfigs()
                : TAB_PET.equals(tag) ? Farm.getShopPetConfigs() : Farm.getShopVIPConfigs();
        GridView grid = (GridView) LayoutInflater.from(this).inflate(R.layout.shop_tab1, null);
        // The resource id is 0 because getView is overridden and inflates its own layout; the
        // unchecked cast lets the wildcard list feed the adapter.
        grid.setAdapter(new ArrayAdapter<Commodity>(this, 0, (List<Commodity>) list) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A recycled cell is reused and only its contents are rebound.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.data_item, parent, false);
                }
                Commodity c = getItem(position);
                ((ImageView) view.findViewById(R.id.part_image)).setImageBitmap(getImage(c));
                ((TextView) view.findViewById(R.id.item_name)).setText(c.name);
                ((TextView) view.findViewById(R.id.price)).setText(getString(
                        PriceType.isFeeMoney(c.getPriceType()) ? R.string.txt_fprice : R.string.txt_price, c.price));
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Commodity c = (Commodity) parent.getItemAtPosition(position);
        String tab = getTabHost().getCurrentTabTag();
        // In the adorn tab, each item is cast to PropConfig, so that list must hold PropConfig
        // items; lottery-type props open PropItem, and all others open AdornItem.
        Class<?> page = TAB_CROP.equals(tab) ? CropItem.class : TAB_PROP.equals(tab) ? PropItem.class
                : TAB_PET.equals(tab) ? PetItem.class
                : ItemType.LOTTERY.value == ((PropConfig) c).getType() ? PropItem.class : AdornItem.class;
        // The config type follows the runtime class of c. Any class other than crop, prop, dog or
        // dog food is treated as a dog stick.
        int configType = (c instanceof CropConfig ? CropConfig.TYPE : c instanceof PropConfig ? PropConfig.TYPE
                : c instanceof DogConfig ? DogConfig.TYPE : c instanceof DogFoodConfig ? DogFoodConfig.TYPE
                : DogStickConfig.TYPE).value;
        Intent intent = new Intent(this, page);
        intent.putExtra(ShopActivity.EXTRA_CONFIG_TYPE, configType);
        intent.putExtra(ShopActivity.EXTRA_ITEM_ID, c.getItemId());
        // The detail page returns RESULT_OK after a successful purchase.
        startActivityForResult(intent, 0);
    }

    /**
     * 商品格子里的图片：鱼显示鱼苗，道具按它自己的类型，狗只取第一帧。
     */
    private static Bitmap getImage(Commodity c) {
        // Crops use the plant-seed image type; props use their own type value as the image type.
        if (c instanceof CropConfig) {
            return Images.loadBitmap(ItemType.PLANT_SEED.value, c.getImageId());
        } else if (c instanceof PropConfig) {
            return Images.loadBitmap(((PropConfig) c).getType(), c.getImageId());
        } else if (c instanceof DogConfig) {
            Bitmap b = Images.loadBitmap(ItemType.DOG.value, c.getImageId());
            // A dog bitmap is a horizontal strip of frames, so only the leftmost frame is kept,
            // from x = 0 across the frame width and at full height.
            return Bitmap.createBitmap(b, 0, 0, DogConfig.getFrameImageWidth(b), b.getHeight());
        }
        // Any other commodity (dog food, dog stick) loads under the all-pet image type.
        return Images.loadBitmap(ItemType.ALL_PET.value, c.getImageId());
    }
}
