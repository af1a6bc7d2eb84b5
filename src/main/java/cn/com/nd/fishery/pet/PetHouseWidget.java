/*
 * A ButtonWidget for the pet house whose setImage also sets its size and visibility from the
 * bitmap.
 */
package cn.com.nd.fishery.pet;

import android.graphics.Bitmap;

import cn.com.nd.fishery.widget.ButtonWidget;

/**
 * 宠物房控件
 */
public class PetHouseWidget extends ButtonWidget{

	public PetHouseWidget() {
		super();
	}

	public PetHouseWidget(int resId) {
		super(resId, true, true);
	}
	
	public PetHouseWidget(int resId, boolean cache) {
		super(resId, true, cache);
	}

	
	/**
	 * A null image hides the widget and leaves width and height at their previous values.
	 */
	@Override
	public void setImage(Bitmap image) {
        this.image = image;
        if (this.image != null) {
            this.width = image.getWidth();
            this.height = image.getHeight();
            this.visible = true;
        } else {
            this.visible = false;
        }
    }
}
