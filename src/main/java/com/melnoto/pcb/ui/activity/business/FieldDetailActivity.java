/*
 * Shows one sports field's details as a header above its comment list and walks the user through
 * booking and paying for it. The header is drawn first from the row cached in TempDataUtil and
 * drawn again when the detail request returns. That request's delegate caches the fresh record
 * too. Booking is a chain of dialogs: tips, then hours from mFiledTypeValues, then payment method,
 * after which pay() submits the order. The order delegate keeps the server's order id and price in
 * mOutTradeNo and mProductPrice, which the payment getters inherited from PayListActivity read
 * when Alipay or WeChat payment starts.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IArticleDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IOrderLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticleDetailProtocolExecutor;
import com.melnoto.pcb.logic.business.protocol.OrderProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BasePullListAdapter;
import com.melnoto.pcb.ui.activity.business.util.TempDataUtil;
import com.melnoto.pcb.ui.activity.pay.wechat.PayListActivity;
import com.melnoto.pcb.ui.adapter.CommentListAdapter;
import com.melnoto.pcb.ui.view.common.LoadingView;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.DefaultConfigUtil;
import com.melnoto.pcb.util.PhoneUtils;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.squareup.picasso.Picasso;

public class FieldDetailActivity extends PayListActivity implements OnClickListener{
	private ImageView mLogoView = null;
	private TextView mSubjectView = null;
	private TextView mAddressView = null;
	private TextView mTimeView = null;
	private TextView mPayTypeView = null;
	private TextView mOriginPriceView = null;
	private TextView mContactView = null;
	private TextView mTelView = null;
	private TextView mContentView = null;
	private Button mBottomButton1 = null;
	private Button mBottomButton2 = null;
	private Button mBottomButton3 = null;
	private TextView mMsgView = null;
	private TextView mButton = null;
	private ProgressDialog pd;
	
	/**
	 * Field shown in the header; it starts as the cached row and is replaced by the detailed
	 * record when the detail request succeeds. While null, booking and navigation do nothing.
	 */
	private ArticleInfo mInfo = null;
	private String mProductName = null;
	private OrderProtocolExecutor mOrderExecutor = null;
	protected ArticleDetailProtocolExecutor mDetailProtocolExecutor = null;
	// 可选的订场时长（小时）
	private String[] mFiledTypeValues = new String[]{"0.5","1","1.5","2","2.5","3","3.5","4"};
	// 支付类别
	private String mPayType = "支付宝";
	// 订场时长
	private String mProductNumber = "0.5";
	// 订场说明
	private String mBookTips = "\n1.用户订场需跟球场联系人了解球场详情，确定用场时间 "
			+"\n2.用户付款成功订场后定单不能修改和退订，请用户确定后再订场"
			+"\n3.订单生成后，用户可到个人中心的订单管理查看订单，请用户到场使用时再确定使用，将定单号提供给球场管理人员"
			+"\n4.如遇不可抗拒的突发事件请提前跟球场商量，订单可保留下次使用"
			+"\n5.如用户跟球场定好用场时间，由于自身原因没成功使用，将视为过期做废，球场管理人员将根据订单号收取球场费";
	// 任务一： 调用逻辑层获取球场详情-刷新详情数据
	IArticleDetailLogicManagerDelegate mDetailDelegate = new IArticleDetailLogicManagerDelegate() {
		
		@Override
		public void onLogicManagerCommonError(BaseError errorInfo) {
			// On failure the loading spinner is hidden; the header keeps whatever the cached
			// row info showed.
			LoadingView.hideWaiting(FieldDetailActivity.this);
		}
		
		@Override
		public void onRequestSuccess(ArticleInfo info) {
			LoadingView.hideWaiting(FieldDetailActivity.this);
			// The fresh record overwrites the cached row and becomes mInfo before reloadData
			// redraws every header view from it.
			TempDataUtil.getInstance().setmFieldRowTempInfo(info);
			mInfo = info;
			reloadData();
		}
		
		@Override
		public void onRequestFail(BaseError errorInfo) {
			onLogicManagerCommonError(errorInfo);
		}
	};
	// 任务二：点击按钮 --- 提交订单给--- 返回orderId---在创建订单的接口Response里, 返回orderId，以供等下用支付宝获取它
	IOrderLogicManagerDelegate mOrderDelegate = new IOrderLogicManagerDelegate() {
		
		@Override
		public void onLogicManagerCommonError(BaseError errorInfo) {
			pd.dismiss();
			Toast.makeText(getApplicationContext(), "提交失败："+ errorInfo.getmErrorMsg(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequestSuccess(String reason,String order_id, String order_price) {
			pd.dismiss();
			mOutTradeNo = order_id;
			mProductPrice = order_price;
			if (StringUtil.isEmptyOrNull(mOutTradeNo)) {
				Toast.makeText(getApplicationContext(), "获取订单号失败！", Toast.LENGTH_SHORT).show();
			} else{
				// 选择微信支付直接用微信支付
				if("微信".equals(mPayType)){
					// WeChat payment needs the WeChat app; without it a message is shown instead
					// of paying.
					if(isWXAppInstalled()){
						payWithWechat();
					}else{
						showWXAppInstalledMessage();
					}
				} 
				if("支付宝".equals(mPayType)){
					// Alipay gets a title built from the order id, the field subject captured when
					// booking began, and the price with currency marks removed by getPaymentPrice.
					pay(getPaymentTitle(),mProductName,getPaymentPrice());
				}
			}
		}

		@Override
		public void onRequestSuccess() {
			pd.dismiss();
			mOutTradeNo = null;
			if (StringUtil.isEmptyOrNull(mOutTradeNo)) {
				Toast.makeText(getApplicationContext(), "获取订单失败！", Toast.LENGTH_SHORT).show();
			} else{
				// 选择微信支付直接用微信支付
				if("微信".equals(mPayType)){
					if(isWXAppInstalled()){
						payWithWechat();
					}else{
						showWXAppInstalledMessage();
					}
				} 
				if("支付宝".equals(mPayType)){
					pay(getPaymentTitle(),mProductName,getPaymentPrice());
				}
			}
		}

		@Override
		public void onRequestFail(BaseError errorInfo) {
			onLogicManagerCommonError(errorInfo);
		}
	};
	// 订单号
	private String mOutTradeNo = null;
	/**
	 * Order price from the create-order response; getPaymentPrice strips '¥' and '元' from it
	 * before payment.
	 */
	private String mProductPrice = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initViews();
		// Draws the cached row at once so the header is filled while the detail request runs;
		// either detail callback hides the spinner shown below.
		reloadData();
		AppLogicManagerPortal.businessLogicManager().requestArticleDetail(mDetailProtocolExecutor, mDetailDelegate);
		LoadingView.showWaiting(true,this);

	}
	
	@Override
	protected void initParams() {
		super.initParams();
		
		// The cached row may be null, which reloadData handles by greying out the booking button.
		mInfo					= TempDataUtil.getInstance().getmFieldRowTempInfo();
		// The order executor uses the persisted login id while the detail executor uses mUserId;
		// both are tied to mPublishId.
		mOrderExecutor    = new OrderProtocolExecutor(PropertyPersistanceUtil.getLoginId(),mPublishId);
		mDetailProtocolExecutor = new ArticleDetailProtocolExecutor(mUserId, mPublishId);
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void initHeaderView(){
		View convertView 	= LayoutInflater.from(this).inflate(R.layout.view_field_detail, null);
		mLogoView 	    	= (ImageView)convertView.findViewById(R.id.id_common_imageview_logo);
		// Loads a placeholder background into the logo until reloadData replaces it with the
		// field's image.
		Picasso.with(this).load(R.drawable.bg_74black)
								    .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
								    .into(mLogoView);
		mMsgView  	    	= (TextView)convertView.findViewById(R.id.id_common_text11);
		mButton  	    	= (TextView)convertView.findViewById(R.id.id_common_button);
		mButton.setOnClickListener(this);
		mSubjectView    	= (TextView)convertView.findViewById(R.id.id_common_edittext);
		mTimeView       	= (TextView)convertView.findViewById(R.id.id_common_edittext1);
		mAddressView    	= (TextView)convertView.findViewById(R.id.id_common_edittext2);
		mPayTypeView 		= (TextView)convertView.findViewById(R.id.id_common_edittext3);
		mOriginPriceView 		= (TextView)convertView.findViewById(R.id.id_common_edittext6);
		mContactView 		= (TextView)convertView.findViewById(R.id.id_common_edittext4);
		mTelView 			= (TextView)convertView.findViewById(R.id.id_common_edittext5);
		mContentView    	= (TextView)convertView.findViewById(R.id.id_common_text22);
	
		// The inflated detail view becomes a list header, so it scrolls above the comments
		// supplied by getListAdapter.
		mListView.addHeaderView(convertView);
	}
	
	protected void initViews() {
		mBottomButton1  = (Button)findViewById(R.id.id_menubar_comment);
		mBottomButton2  = (Button)findViewById(R.id.id_menubar_activity);
		mBottomButton3 = (Button)findViewById(R.id.id_menubar_navigation);
		
		mBottomButton1.setOnClickListener(this);
		mBottomButton2.setOnClickListener(this);
		mBottomButton3.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Booking button, clickable only for fields of the type checked in reloadData. Confirming
		// the tips dialog continues to playTimeChoose; cancelling ends the flow with no order.
		case R.id.id_common_button:
			hideKeyboard();
			if (mInfo != null) {
				// The subject is captured now because the Alipay call in the order delegate uses
				// it as the product name.
				mProductName = mInfo.getmSubject();
				final MessageDialog dialog = new MessageDialog(this);
				final TextView titleText 		= (TextView)dialog.getTitleText();
				final TextView editText		= (TextView)dialog.getEditText();
				final TextView positiveTextView 		= (TextView)dialog.getPositiveButton();
				final TextView negativeTextView 	= (TextView)dialog.getNegativeButton();
				
				titleText.setText("订场说明");
				editText.setText(mBookTips);
				editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				positiveTextView.setText("确定");
				negativeTextView.setText("取消");
				dialog.setOnPositiveListener(new OnClickListener() {
					
					@Override
					public void onClick(View emptyView) {
						dialog.dismiss();
						// 弹出计费金额参数选择
						playTimeChoose();
					}
				});
				dialog.setOnNegativeListener(new OnClickListener() {
					
					@Override
					public void onClick(View emptyView) {
						dialog.dismiss();	
					}
				});
				dialog.show();
			}
			break;
		case R.id.id_common_edittext5:
			// The phone view holds the placeholder '暂无' when no number is known, and then tapping
			// it does nothing.
			if (mInfo != null && !"暂无".equals(mTelView.getText().toString())) {
				final MessageDialog dialog = new MessageDialog(this);
				final TextView titleText 		= (TextView)dialog.getTitleText();
				final TextView editText		= (TextView)dialog.getEditText();
				final TextView positiveTextView 		= (TextView)dialog.getPositiveButton();
				final TextView negativeTextView 	= (TextView)dialog.getNegativeButton();
				
				titleText.setText(mTelView.getText().toString());
				editText.setVisibility(View.GONE);
				positiveTextView.setText("拨打");
				negativeTextView.setText("取消");
				dialog.setOnPositiveListener(new OnClickListener() {
					
					@Override
					public void onClick(View emptyView) {
						// Hyphens are removed before dialing, so '0571-8888' is dialed as
						// '05718888'.
						PhoneUtils.callPhone(FieldDetailActivity.this, mTelView.getText().toString().replace("-", ""));
					dialog.dismiss();
					}
				});
				dialog.setOnNegativeListener(new OnClickListener() {
					
					@Override
					public void onClick(View emptyView) {
						dialog.dismiss();					
					}
				});
				dialog.show();
			}
			break;
		case R.id.id_menubar_comment:
			// Opens comment publishing for this field with request code 1001; the remaining
			// arguments are passed as null.
			ActivityUtil.startActivityCommentPublish(this, 1001, mPublishId, null, null, null,null);
			break;
		case R.id.id_menubar_activity:
			ActivityUtil.startActivityFieldHuodongList(this, mPublishId);
			break;
		case R.id.id_menubar_navigation:
			if (mInfo != null) {
				// Navigation uses the current mInfo coordinates and address, so it reflects the
				// detailed record once that has loaded.
				ActivityUtil.startActivityBDLocationNav(this, mInfo.getmLatitude(), mInfo.getmLongitude(), mInfo.getmAddress());
			}
			break;
		default:
			break;
		}
	}
	
	private void playTimeChoose() {
		// Offers durations in half-hour steps from 0.5 to 4 hours.
		final ListSelectorDialog dialogFiledType = new ListSelectorDialog(this, "请选择时间", mFiledTypeValues);
		dialogFiledType.setListViewOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				dialogFiledType.dismiss();
				// The duration is read back from the tapped row's text, so it is one of the
				// strings in mFiledTypeValues, such as '1.5', and pay() sends it unchanged with
				// the order.
				mProductNumber = ((TextView)view).getText().toString();
				// 弹出支付方式选择
				payChoose();
			}
		});
		dialogFiledType.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View emptyView) {
				dialogFiledType.dismiss();
			}
		});
		dialogFiledType.show();
	}

	/**
	 * Each payment option records its method in mPayType before calling pay(), because the order
	 * delegate reads it after the order returns to choose Alipay or WeChat.
	 */
	private void payChoose() {
		final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
		final TextView titleText 		= (TextView)dialog.getTitleText();
		final TextView type1TextView 		= (TextView)dialog.getType1Button();
		final TextView type2TextView 		= (TextView)dialog.getType2Button();
		final TextView negativeTextView 	= (TextView)dialog.getNegativeButton();
		
		titleText.setText("选择");
		type1TextView.setText("支付宝支付");
		type2TextView.setText("微信支付");
		negativeTextView.setText("取消");
		dialog.setOnType1Listener(new OnClickListener() {
			
			@Override
			public void onClick(View emptyView) {
					dialog.dismiss();
					// 选择支付宝
					mPayType = "支付宝";
					// 支付操作
					pay();	
			}
		});
		dialog.setOnType2Listener(new OnClickListener() {
			
			@Override
			public void onClick(View emptyView) {
					dialog.dismiss();
					// 选择微信支付
					mPayType = "微信";
					// 微信支付
					pay();
			}
		});
		dialog.setOnNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View emptyView) {
				dialog.dismiss();					
			}
		});
		dialog.show();
	}
	
	private void pay(){
		// 选完时长和支付方式后提交订单
		pd = new ProgressDialog(FieldDetailActivity.this);
		pd.setMessage("正在获取订单...");
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);   
		pd.show();
		// The order carries a fixed category string, the payment method and the chosen duration;
		// the price is not computed here but comes back in the response.
		mOrderExecutor.setmExecutorParams("qiuchang",mPayType,mProductNumber);
		// pd is shown before this request so that each order delegate callback can dismiss it.
		AppLogicManagerPortal.businessLogicManager().requestOrder(mOrderExecutor, mOrderDelegate);
	}
	
	@SuppressWarnings("deprecation")
	public void reloadData() {
		// Called from onCreate with the cached row and again after the detail request succeeds;
		// each call overwrites every header view.
		if (mInfo != null) {
			Picasso.with(this).load(new StringBuilder(String.valueOf(DefaultConfigUtil.getConfigApiUrl())).append(mInfo.getmImage()).toString()).placeholder(R.drawable.bg_74black)
								    .resizeDimen(R.dimen.dimen_space_900, R.dimen.dimen_space_600)
								    .into(mLogoView);
			StringBuilder subjectString 	= new StringBuilder("[");
			// Field type label: empty or '0' gives the indoor tag, anything else outdoor, so type
			// '0' with subject 'A' reads '[室内]A'.
			if (!StringUtil.isEmptyOrNull(mInfo.getmFieldType()) && !"0".equals(mInfo.getmFieldType())) {
				subjectString.append("室外");
			} else {
				subjectString.append("室内");
			}
			subjectString.append("]");
			subjectString.append(mInfo.getmSubject());
			mSubjectView.setText(subjectString);

			mAddressView.setText(mInfo.getmAddress());
			mTimeView.setText(mInfo.getmBusinessHours());
			
			String moneytext	= mInfo.getmMoney();
			// A money value other than the three text labels is treated as an hourly price: money
			// '100' with discount price '80' shows '100元/小时' struck through and '80元/小时' as the
			// price to pay.
			if(!StringUtil.isEmptyOrNull(moneytext) && !"免费".equals(moneytext) && !"收费".equals(moneytext) && !"AA制".equals(moneytext)){
				mOriginPriceView.setText(new StringBuilder(String.valueOf(mInfo.getmMoney())).append("元/小时").toString());
				// setFlags replaces the paint's existing flags with the strike-through flag alone.
				mOriginPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				moneytext	= new StringBuilder(String.valueOf(mInfo.getmFieldDiscountPrice())).append("元/小时").toString();
			}else{
				// For a label or an empty value the original price is cleared and that value
				// itself is shown as the price.
				mOriginPriceView.setText(null);
			}
			
			mPayTypeView.setText(moneytext);
			mContactView.setText(StringUtil.isEmptyOrNull(mInfo.getmContactName())?"暂无":mInfo.getmContactName());
			mTelView.setText(StringUtil.isEmptyOrNull(mInfo.getmPhone())?"暂无":mInfo.getmPhone());
			// The phone click listener is attached here, so the dial dialog becomes reachable only
			// once mInfo exists.
			mTelView.setOnClickListener(this);
			mContentView.setText(TextViewUtils.replaceStrToEnter(mInfo.getmContent()));
			
			
			// Only fields of this type accept app bookings; they show the discount text and an
			// orange enabled button, while others get a grey button that does not respond.
			if ("入驻球场".equals(mInfo.getmType())) {
				mMsgView.setVisibility(View.VISIBLE);
				mMsgView.setText("APP订场" + mInfo.getmFieldDiscount() +"折");
				mButton.setClickable(true);
				mButton.setBackgroundResource(R.drawable.button_radius_orange);
			} else {
				mMsgView.setVisibility(View.GONE);
				mButton.setClickable(false);
				mButton.setBackgroundColor(getResources().getColor(R.color.style_gray));
			}
		} else {
			// Without any field data the booking button is disabled as well.
			mButton.setClickable(false);
			mButton.setBackgroundColor(getResources().getColor(R.color.style_gray));
		}
	}

	@Override
	protected BasePullListAdapter getListAdapter() {
		return new CommentListAdapter(this,this,PropertyPersistanceUtil.getLoginId(), mPublishId,true,true,false,true);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_ptrlist_menubar_fields;
	}

	@Override
	protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
		return NavigationBarItemFactory.ENavigationBarItemType.NONE;
	}

	@Override
	protected String getActivityTitle() {
		return "球场详情";
	}
	
	@Override
	public String getOutTradeNo() {
		return mOutTradeNo;
	}
	
	@Override
	public String genOutTradNo() {
		return mOutTradeNo;
	}

	@Override
	public String getPaymentTitle() {
		// The title embeds the order id, so order 123 gives '球场订场,订单号:123'; the result title below
		// uses the same form.
		return "球场订场,订单号:"+mOutTradeNo;
	}

	@Override
	public String getPaymentPrice() {
		// Strips the yuan sign and character so payment gets a bare number: '¥ 30.00元' becomes
		// '30.00'.
		return mProductPrice.replace("¥", "").replace("元", "").trim();
	}

	@Override
	public String getPayResultTitle() {
		return "球场订场,订单号:"+mOutTradeNo;
	}
	
}
