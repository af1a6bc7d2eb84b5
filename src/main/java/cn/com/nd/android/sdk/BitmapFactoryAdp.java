/*
 * Sets the inDensity and inTargetDensity fields of a BitmapFactory.Options through reflection and
 * returns the same object. On SDK level 3 or lower, or when reflection fails, the options come
 * back untouched.
 */
package cn.com.nd.android.sdk;

import android.graphics.BitmapFactory.Options;
import android.os.Build;

import java.lang.reflect.Field;

public class BitmapFactoryAdp {
	private static int VERSION=-1;
	private static Field FIndensity;
	private static Field FTargetDensity;
	private static String IN_DENSITY="inDensity";
	private static String IN_TARGET_DENSITY="inTargetDensity";
	
	
	
	public static Options wrapOption(
			Options opt, int indensity, int inTargetDensity){
		
		if(VERSION<0){
			// Parsed once from the SDK string and cached; -1 marks it as not yet read.
			VERSION=Integer.valueOf(Build.VERSION.SDK);
		}
		
		if(VERSION>3){  //SDK 3 以上才设置 density 属性
			try {
				if(FIndensity==null){
					FIndensity=Options.class.getField(IN_DENSITY);
				}
				if(FTargetDensity==null){
					FTargetDensity=Options.class.getField(IN_TARGET_DENSITY);
				}
				
				FIndensity.setInt(opt, indensity);
				FTargetDensity.setInt(opt, inTargetDensity);

			} catch (Exception e) {
				e.printStackTrace();				
			}
		}
		
		return opt;
	}
}
