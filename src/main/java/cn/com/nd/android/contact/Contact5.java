package cn.com.nd.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Contacts backend for API level 5 and above, querying ContactsContract phone data rows.
 */
public class Contact5 extends ContactAbs {

	@Override
	public Cursor findAllTelNum(Context context) {
		Cursor cur = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.NUMBER }, Phone.NUMBER + " not null", null, null);
		return cur;
	}
	
	@Override
	public Cursor findAllNameAndTelNum(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Phone.CONTENT_URI, 
				new String[]{
						Phone.DISPLAY_NAME,
						Phone.NUMBER},
						Phone.NUMBER + " not null",
				null, null);
		return cursor;
	}

	@Override
	public Cursor findNameByTelNum(Context context, String telNum) {
		// Same loose number comparison as the legacy backend, but returns DISPLAY_NAME.
		Cursor cur = context.getContentResolver().query(
				Phone.CONTENT_URI, 
				new String[] { Phone.DISPLAY_NAME }, 
				"PHONE_NUMBERS_EQUAL(" + Phone.NUMBER + ",?)",
				new String[]{ telNum }, 
				null);
		return cur;
	}

	/**
	 * Needs both a number and a display name, so one name can appear once per phone row it owns.
	 */
	@Override
	public Cursor findAllNameWithExistTelNum(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Phone.CONTENT_URI, 
				new String[]{
						Phone.DISPLAY_NAME },
						Phone.NUMBER + " not null and " + Phone.DISPLAY_NAME + " not null ",
				null, null);
		return cursor;
	}

	@Override
	public Cursor findNameAndTelNumByName(Context context, String likeName) {
		// Substring match on display name; % or _ inside likeName still act as wildcards.
		Cursor cur = context.getContentResolver().query(
				Phone.CONTENT_URI, 
				new String[]{ Phone.DISPLAY_NAME, Phone.NUMBER, },
				Phone.DISPLAY_NAME + " like ?",
				new String[]{ "%" + likeName + "%" }, null);
		return cur;
	}
	
}
