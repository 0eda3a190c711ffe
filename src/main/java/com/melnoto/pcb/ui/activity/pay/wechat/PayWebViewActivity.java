/*
 * Adds payment to a web page by delegating to PayHelper. The Alipay path takes subject and price
 * as arguments and its trade number from getOutTradeNo. The WeChat path takes every value from the
 * abstract getters and uses genOutTradNo for its trade number.
 */
package com.melnoto.pcb.ui.activity.pay.wechat;

import com.melnoto.pcb.ui.activity.WebViewActivity;

/**
 * 带支付的网页页面：子类给出订单号、支付标题和金额，通过支付宝或微信支付
 */
public abstract class PayWebViewActivity extends WebViewActivity {

	/**
	 * 支付宝支付
	 * @param subject 商品标题
	 * @param body 商品描述
	 * @param price 金额(元)
	 */
	public void pay(String subject, String body, String price) {
		PayHelper.pay(this, PayHelper.CHANNEL_ALIPAY, getOutTradeNo(), subject, price, getPayResultTitle());
	}

	/**
	 * 微信支付
	 */
	public void payWithWechat() {
		// Passes the WeChat channel name; the install check is left to the caller through
		// isWXAppInstalled.
		PayHelper.pay(this, PayHelper.CHANNEL_WECHAT, genOutTradNo(), getPaymentTitle(), getPaymentPrice(), getPayResultTitle());
	}

	public boolean isWXAppInstalled() {
		return PayHelper.isWXAppInstalled(this);
	}

	public void showWXAppInstalledMessage() {
		PayHelper.showWXAppInstalledMessage(this);
	}

	public abstract String getOutTradeNo();

	public abstract String genOutTradNo();

	public abstract String getPaymentTitle();

	public abstract String getPaymentPrice();

	public abstract String getPayResultTitle();
}
