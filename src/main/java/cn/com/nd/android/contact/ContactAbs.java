package cn.com.nd.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

/**
 * Picks the contacts backend by platform version; subclasses are loaded by class name so the class
 * for the other API level is never touched.
 */
public abstract class ContactAbs {

	public static final String CONTACT_3_CLASS = "cn.com.nd.android.contact.Contact3";
	public static final String CONTACT_5_CLASS = "cn.com.nd.android.contact.Contact5";

	/**
	 * Not volatile, so the double-checked lock in getDefault relies on the runtime for safe
	 * publication.
	 */
	private static transient ContactAbs instance = null;

	public static ContactAbs getDefault() {
		if (instance == null) {
			synchronized (ContactAbs.class) {
				if (instance == null) {
					instance = createInstance();
				}
			}
		}
		return instance;
	}

	protected static ContactAbs createInstance() {
		// Build.VERSION.SDK is a string; a non-numeric value throws here, outside the try.
		int sdk = Integer.valueOf(Build.VERSION.SDK);
		String class_name = CONTACT_3_CLASS;
		if (sdk >= 5) {
			class_name = CONTACT_5_CLASS;
		}
		ContactAbs contact = null;
		try {
			contact = (ContactAbs) Class.forName(class_name).newInstance();
		} catch (Exception e) {
			Log.e("ContactAbs", "instance create error:" + e.getMessage());
		}
		// Returns null when reflection fails, and getDefault will retry on its next call.
		return contact;
	}

	public abstract Cursor findAllTelNum(Context context); 
	
	public abstract Cursor findAllNameAndTelNum(Context context);

	public abstract Cursor findNameByTelNum(Context context, String telNum);
	
	public abstract Cursor findAllNameWithExistTelNum(Context context);

	public abstract Cursor findNameAndTelNumByName(Context context, String likeName);
}
