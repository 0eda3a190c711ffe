/*
 * Shared payment steps for the two pay activities. pay hands the channel name, trade number,
 * subject, price and notify URL to StubPayment, then shows the boolean result in a dialog. The two
 * WeChat helpers wrap the install check and its toast.
 */
package com.melnoto.pcb.ui.activity.pay.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.melnoto.pcb.stub.pay.StubPayment;
import com.melnoto.pcb.util.DefaultConfigUtil;

/**
 * 支付宝/微信支付的共用部分(PayListActivity、PayWebViewActivity)：发起支付并显示支付结果
 */
class PayHelper {

	static final String CHANNEL_ALIPAY = "支付宝";
	static final String CHANNEL_WECHAT = "微信";

	/**
	 * 发起支付（到账通知发往服务器的OrderNotify）；结果以对话框显示：已支付时标题为resultTitle、内容"支付成功"，
	 * 否则标题"提示"、内容"未支付"
	 */
	static void pay(Activity activity, String channel, String outTradeNo, String subject, String price, String resultTitle) {
		// The notify URL is the configured API base followed by "api/OrderNotify", so the base is
		// expected to end with "/". The dialog below appears only after this call returns its
		// result.
		boolean paid = StubPayment.pay(channel, outTradeNo, subject, price, DefaultConfigUtil.getConfigApiUrl() + "api/OrderNotify");
		new AlertDialog.Builder(activity)
				.setTitle(paid ? resultTitle : "提示")
				.setMessage(paid ? "支付成功" : "未支付")
				.setPositiveButton("确定", null)
				.show();
	}

	static boolean isWXAppInstalled(Activity activity) {
		return StubPayment.isWeChatInstalled(activity);
	}

	static void showWXAppInstalledMessage(Activity activity) {
		Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
	}
}
