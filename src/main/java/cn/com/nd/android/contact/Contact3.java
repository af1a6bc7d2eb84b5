package cn.com.nd.android.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts.Phones;

/**
 * Contacts backend for platform API levels below 5, using the legacy Contacts.Phones table; chosen
 * by ContactAbs.createInstance.
 */
public class Contact3 extends ContactAbs {
	
	@Override
	public Cursor findAllTelNum(Context context) {
		// Rows with a null number are skipped; the caller owns and must close the returned cursor.
		Cursor cursor = context.getContentResolver().query(
				Phones.CONTENT_URI, new String[]{Phones.NUMBER},
				Phones.NUMBER + " not null",
				null, null);
		return cursor;
	}

	@Override
	public Cursor findAllNameAndTelNum(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Phones.CONTENT_URI, 
				new String[]{
						Phones.NAME,
						Phones.NUMBER},
				Phones.NUMBER + " not null",
				null, null);
		return cursor;
	}

	@Override
	public Cursor findNameByTelNum(Context context, String telNum) {
		// PHONE_NUMBERS_EQUAL compares numbers loosely, so differently formatted forms of the same
		// number can match; telNum is bound as an argument.
		Cursor cur = context.getContentResolver().query(
				Phones.CONTENT_URI, 
				new String[]{ Phones.NAME }, 
				"PHONE_NUMBERS_EQUAL(" + Phones.NUMBER + ",?)",
				new String[]{telNum}, 
				null);
		return cur;
	}

	@Override
	public Cursor findAllNameWithExistTelNum(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Phones.CONTENT_URI, 
				new String[]{
						Phones.NAME},
				Phones.NUMBER + " not null and " + Phones.NAME + " not null ",
				null, null);
		return cursor;
	}

	@Override
	public Cursor findNameAndTelNumByName(Context context, String likeName) {
		// Matches names containing likeName anywhere; any % or _ inside likeName still acts as a
		// wildcard.
		Cursor cur = context.getContentResolver().query(
				Phones.CONTENT_URI, 
				new String[]{ Phones.NAME, Phones.NUMBER, },
				Phones.NAME + " like ?",
				new String[]{ "%" + likeName + "%" }, null);
		return cur;
	}

}
