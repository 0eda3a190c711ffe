/*
 * Builds tel: and smsto: intents from a raw number and starts them from the given context;
 * callPhone dials at once, while sendSMS opens a compose screen with the body filled in.
 */
package com.melnoto.pcb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

	/**
	 * 直接拨打电话(需CALL_PHONE权限)
	 */
	public static void callPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * 打开短信编辑界面，号码可为空
	 */
	public static void sendSMS(Context context, String phoneNumber, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}
}
