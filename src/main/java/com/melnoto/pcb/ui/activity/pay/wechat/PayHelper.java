package com.melnoto.pcb.ui.activity.pay.wechat;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.melnoto.pcb.stub.pay.StubPayment;

/**
 * 支付宝/微信支付的共用部分(PayListActivity、PayWebViewActivity)：发起支付并显示支付结果
 */
class PayHelper {

	static final String CHANNEL_ALIPAY = "支付宝";
	static final String CHANNEL_WECHAT = "微信";

	/**
	 * 发起支付；结果以对话框显示，标题为resultTitle，内容为"支付成功"或"未支付"
	 */
	static void pay(Activity activity, String channel, String outTradeNo, String subject, String price, String resultTitle) {
		boolean paid = StubPayment.pay(channel, outTradeNo, subject, price);
		new AlertDialog.Builder(activity)
				.setTitle(resultTitle)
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
