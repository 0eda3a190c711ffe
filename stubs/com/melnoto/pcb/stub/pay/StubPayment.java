// Stand-in for the Alipay and WeChat Pay SDKs: neither can be had here, so every payment answers
// unpaid ("未支付"). Only a test's own call to setPaid(true) makes payments succeed; a paid payment is
// notified to the merchant's server at the notify URL the order names, as the payment service does.
package com.melnoto.pcb.stub.pay;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StubPayment {

	/** One payment asked for: channel, order number, subject, price, and whether it was paid. */
	public static final class Payment {
		public final String mChannel, mOutTradeNo, mSubject, mPrice;
		public final boolean mPaid;

		Payment(String channel, String outTradeNo, String subject, String price, boolean paid) {
			mChannel = channel;
			mOutTradeNo = outTradeNo;
			mSubject = subject;
			mPrice = price;
			mPaid = paid;
		}
	}

	private static boolean sPaid = false;
	private static final List<Payment> sPayments = new ArrayList<Payment>();

	private StubPayment() {
	}

	/** For tests only: whether the payment service answers paid. */
	public static synchronized void setPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Asks for a payment and records it. Unpaid unless a test set it paid; an order without a
	 * number or with a price that is not a positive amount is never paid. A paid one is posted to
	 * notifyUrl (out_trade_no, total_fee) before the answer.
	 */
	public static synchronized boolean pay(String channel, String outTradeNo, String subject, String price, String notifyUrl) {
		boolean paid = sPaid && outTradeNo != null && outTradeNo.length() > 0 && isPositiveAmount(price);
		sPayments.add(new Payment(channel, outTradeNo, subject, price, paid));
		if (paid) {
			notifyMerchant(notifyUrl, outTradeNo, price);
		}
		return paid;
	}

	/** The payment service's notice to the merchant's server; one it can't deliver is lost. */
	private static void notifyMerchant(String notifyUrl, String outTradeNo, String price) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(("out_trade_no=" + URLEncoder.encode(outTradeNo, "UTF-8") + "&total_fee="
					+ URLEncoder.encode(price, "UTF-8")).getBytes(StandardCharsets.UTF_8));
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			// not delivered: the merchant's server keeps the order unpaid
		}
	}

	public static synchronized List<Payment> getPayments() {
		return new ArrayList<Payment>(sPayments);
	}

	/** The WeChat client counts as installed when the device's package manager knows it. */
	public static boolean isWeChatInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static boolean isPositiveAmount(String price) {
		try {
			return price != null && Double.parseDouble(price) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
