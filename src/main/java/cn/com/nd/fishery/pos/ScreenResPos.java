package cn.com.nd.fishery.pos;

import android.content.Context;
import android.graphics.Rect;

/**
 * Lazily creates one shared instance per process; the Context argument is not used.
 */
public class ScreenResPos {
	
	private static transient volatile ScreenResPos DEFAULT_RES_POS;
	
	public Rect				adorn;			// 饰品
	
	public static ScreenResPos getDefault(Context cxt)
	{
	    // Double-checked locking: the outer test skips the lock once created, the inner one stops
	    // two threads both building an instance.
	    if(DEFAULT_RES_POS == null)
	    {
	        synchronized(ScreenResPos.class)
	        {
	            if(DEFAULT_RES_POS == null)
	            {
	                // The instance is fully filled before being published, so a reader never sees
	                // a null adorn field.
	                ScreenResPos res = new ScreenResPos();
	                res.adorn = new Rect(); 
	                DEFAULT_RES_POS = res;
	            }
	        }
	    }
	    return DEFAULT_RES_POS;
	}
}
