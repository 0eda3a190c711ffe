/*
 * Shows a web page with an upgrade button and drives a team-upgrade order through to payment.
 * initParams reads the team id, name and type from the intent and builds the order executor. The
 * button opens a blocking progress dialog and sends the order request, with mOrderDelegate as the
 * callback. On success the delegate stores the order id and price in fields, asks the user to
 * confirm, then offers Alipay or WeChat payment; the inherited payment hooks read those fields
 * back. pd is assigned only in the click handler, and every delegate path that dismisses it
 * depends on that click having happened.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.OrderProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.pay.wechat.PayWebViewActivity;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.PropertyPersistanceUtil;

/**
 * 球队号升级页面
 *
 */
public class TeamUpgradeActivity extends PayWebViewActivity {

    /**
     * The shared bottom button from the layout, relabeled here to start the upgrade.
     */
    private TextView mButton = null;

    /**
     * A new dialog is created on each button click; the delegate callbacks dismiss it when the
     * order request ends.
     */
    private ProgressDialog pd;

    private String mTeamId = null;

    private String mTeamName = null;

    /**
     * Starts as "1", but initParams overwrites it with the intent extra.
     */
    private String mType = "1";

    /**
     * 订单参数
     */
    private String mProductName = null;

    /**
     * Built once in initParams and reused for every upgrade request.
     */
    private OrderProtocolExecutor mOrderExecutor = null;

    /**
     * Callback passed to requestOrder; each result path dismisses pd first, so the blocking
     * progress dialog is gone before any message dialog appears.
     */
    IOrderLogicManagerDelegate mOrderDelegate = new IOrderLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError error) {
            pd.dismiss();
            final MessageDialog dialog = new MessageDialog(TeamUpgradeActivity.this);
            TextView titleTextView = (TextView) dialog.getTitleText();
            TextView editTextView = (TextView) dialog.getEditText();
            TextView positiveTextView = (TextView) dialog.getPositiveButton();
            TextView negativeTextView = (TextView) dialog.getNegativeButton();

            titleTextView.setText("提示");
            // Shows the error's message text; both buttons only close the dialog, so the user
            // stays on the page and can press the button again.
            editTextView.setText(error.getmErrorMsg());
            positiveTextView.setText("确定");
            negativeTextView.setText("取消");

            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // The no-argument success variant leaves the UI unchanged; the order flow runs through the
        // three-argument overload below.
        @Override
        public void onRequestSuccess() {

        }

        @Override
        public void onRequestSuccess(final String reason, String order_id, String order_price) {
            pd.dismiss();
            // The order data goes into fields because the payment hooks (getOutTradeNo,
            // getPaymentPrice) and the payment dialogs read it later, outside this callback.
            mOutTradeNo = order_id;
            mProductName = mTeamName;
            mProductPrice = order_price;

            final MessageDialog dialog = new MessageDialog(TeamUpgradeActivity.this);
            TextView titleTextView = (TextView) dialog.getTitleText();
            TextView editTextView = (TextView) dialog.getEditText();
            TextView positiveTextView = (TextView) dialog.getPositiveButton();
            TextView negativeTextView = (TextView) dialog.getNegativeButton();

            titleTextView.setText("提示");
            // Shows the server's reason text for confirmation; the payment choices appear only
            // after the user presses confirm.
            editTextView.setText(reason);
            positiveTextView.setText("确定");
            negativeTextView.setText("取消");

            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    if (!StringUtil.isEmptyOrNull(mOutTradeNo)) {

                        if (StringUtil.isEmptyOrNull(mOutTradeNo)) {
                            Toast.makeText(getApplicationContext(), "获取订单号失败！", Toast.LENGTH_SHORT).show();
                        } else {
                            // Sets the result to OK as soon as an order id exists, before the user
                            // picks or completes a payment.
                            setResult(RESULT_OK, new Intent());

                            final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(TeamUpgradeActivity.this);
                            TextView titleTextView = (TextView) dialog.getTitleText();
                            TextView type1TextView = (TextView) dialog.getType1Button();
                            TextView type2TextView = (TextView) dialog.getType2Button();
                            TextView negativeTextView = (TextView) dialog.getNegativeButton();

                            titleTextView.setText("选择");
                            type1TextView.setText("支付宝支付");
                            type2TextView.setText("微信支付");
                            negativeTextView.setText("取消");

                            dialog.setOnType1Listener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // Alipay path: passes the fixed title, the team name as the
                                    // product and the cleaned price.
                                    pay(getPaymentTitle(), mProductName, getPaymentPrice());
                                }
                            });
                            dialog.setOnType2Listener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    // WeChat payment starts only when the WeChat app is reported
                                    // as installed; otherwise the inherited message is shown.
                                    if (isWXAppInstalled()) {
                                        payWithWechat();
                                    } else {
                                        showWXAppInstalledMessage();
                                    }
                                }
                            });
                            dialog.setOnNegativeListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            dialog.show();
                        }
                    }

                }
            });
            // Cancel closes the dialog without paying; the order id and price stay stored in the
            // fields.
            dialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }

        @Override
        public void onRequestFail(BaseError error) {
            // Failures reuse the common error dialog, so both kinds of error look the same to the
            // user.
            onLogicManagerCommonError(error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    protected void initParams() {
        super.initParams();

        // Reads the extras set by the caller: the team id, the name later used as the product
        // name, and the type.
        mTeamId = getIntentString("info_id");
        mTeamName = getIntentString("info_name");
        mType = getIntentString("info_type");

        // The executor is bound to the current login id and the team id; the upgrade parameters
        // pass null as the third argument and the fixed value "1".
        mOrderExecutor = new OrderProtocolExecutor(PropertyPersistanceUtil.getLoginId(), mTeamId);
        mOrderExecutor.setmExecutorParamsTeamUpgrade(PropertyPersistanceUtil.getLoginId(), mTeamId, null, "1");
    }

    @Override
    public void initViews() {
        super.initViews();

        mButton = (TextView) findViewById(R.id.id_common_button);
        mButton.setText("升级球队");
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Touch-outside and back are disabled so the button underneath cannot send a
                // second order while one is pending.
                pd = new ProgressDialog(TeamUpgradeActivity.this);
                pd.setMessage("正在准备升级...");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();

                // The request runs asynchronously, and its results arrive through mOrderDelegate.
                AppLogicManagerPortal.businessLogicManager().requestOrder(mOrderExecutor, mOrderDelegate);

            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_webview_btndown;
    }

    @Override
    protected String getActivityTitle() {
        return "球队升级";
    }

    //==============================================================
    /**
     * 微信支付相关参数
     */
    private String mOutTradeNo = null;

    private String mProductPrice = null;

    /**
     * Holds null until a successful order request stores the order id.
     */
    @Override
    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    /**
     * Returns the same stored order id as getOutTradeNo and does not generate a new one.
     */
    @Override
    public String genOutTradNo() {
        return mOutTradeNo;
    }

    @Override
    public String getPaymentTitle() {
        return "支付成功";
    }

    @Override
    public String getPaymentPrice() {
        // Strips every currency sign and yuan unit, then trims, so "¥ 30元" becomes "30";
        // mProductPrice must already be set by a successful order.
        return mProductPrice.replace("¥", "").replace("元", "").trim();
    }

    @Override
    public String getPayResultTitle() {
        return "支付成功";
    }
}
