/*
 * An Android screen where a user fills in and publishes a match invitation: subject, time, venue,
 * fee mode, event format, organisation type, free-text rules and an agreement checkbox. Row clicks
 * open a time picker, list dialogs or a venue-selection activity, and each one writes its choice
 * into a text view or a field. The right navigation button runs submit, which calls verify and
 * then sends every value through ArticlePublishProtocolExecutor to the business logic manager. The
 * result comes back to mPublishDelegate, which either shows a closing dialog or, in "tiaozhan"
 * mode, first sends a chat text message to the team owner. The activity finishes with RESULT_OK
 * only when the user confirms that dialog.
 */
package com.melnoto.pcb.ui.activity.business;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.commonlogic.error.BaseError;
import com.mibelix.utils.StringUtil;
import com.bigkoo.pickerview.TimePopupWindowIos;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melnoto.pcb.R;
import com.melnoto.pcb.logic.business.logicmanager.delegate.IUpdateResultLogicManagerDelegate;
import com.melnoto.pcb.logic.business.protocol.ArticlePublishProtocolExecutor;
import com.melnoto.pcb.logic.portal.AppLogicManagerPortal;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.ui.view.common.navigation.NavigationBarItemFactory;
import com.melnoto.pcb.ui.view.dialog.ListSelectorDialog;
import com.melnoto.pcb.ui.view.dialog.ListSelectorTwoDialog;
import com.melnoto.pcb.ui.view.dialog.MessageDialog;
import com.melnoto.pcb.util.ActivityUtil;
import com.melnoto.pcb.util.PropertyPersistanceUtil;
import com.melnoto.pcb.util.date.DateFormatUtil;
import com.melnoto.pcb.util.ui.TextViewUtils;
import com.melnoto.pcb.util.ui.UIControlsUtil;

import java.util.Date;

/**
 * Keeps form state in fields shared by the click handlers, the activity result and the publish
 * callbacks, so a submit reads whatever those handlers last wrote.
 */
public class WarPublishActivity extends BaseKeyboardActivity implements View.OnClickListener {

    /**
     * Clickable form rows, all routed to onClick by id: 2 time, 3 venue, 4 fee mode, 5 event
     * format, 6 organisation type.
     */
    private RelativeLayout mLayout2,mLayout3,mLayout4;
    private RelativeLayout mLayout5,mLayout6;
    private RelativeLayout mCheckLayout;
    private TextView mTimeView, mField;
    private EditText mSubject;
    private TextView mPayType, mEventType, mOrgType;
    private ImageView mOrgArrow;
    private TextView mXieYiTextView;
    private EditText mContent;
    private TimePopupWindowIos pwTime;
    private ImageView mCheckImage;


    /**
     * Created once in onCreate and reused for every submit; each submit overwrites its parameters
     * before the request.
     */
    private ArticlePublishProtocolExecutor mPublishProtocolExecutor;

    /**
     * Set only in the time picker callback, together with mTimeView's text, so a non-empty time
     * text means this has a value; submit turns it into a seconds timestamp.
     */
    private Date mTime;
    private String mUserId = null;
    /**
     * When this equals "tiaozhan" the screen is in challenge mode: a different title, war type
     * "1", a shorter organisation list and a chat message after publishing.
     */
    private String mType = null;
    /**
     * Filled from intent extras; mTeamId is sent with the publish request and the owner id, name
     * and logo address the challenge chat message.
     */
    private String mTeamId, mTeamName, mTeamLogo, mTeamOwnerId, mTeamOwnerName,mTeamLevel;
    /**
     * The venue fields are written together in onActivityResult for request 1001; mFieldLan holds
     * the latitude extra and mFieldAddress is quoted in the chat text.
     */
    private String mFieldId = null;
    private String mFieldName = null;
    private String mFieldAddress = null;
    private String mFieldLan = null;
    private String mFieldLon = null;
    /**
     * Options for the event-format dialog; the chosen row's text is submitted as is.
     */
    private String[] mEventTypeValues = {"不限", "3V3", "5V5"};
    private String[] mWarTypeValues = {"个人相约打球", "球队自由约战", "球队限高篮球约战"};
    /**
     * Same as mWarTypeValues without its first entry; challenge mode uses this list.
     */
    private String[] mWarTypeValues2 = {"球队自由约战", "球队限高篮球约战"};

    private ProgressDialog pd;
    private String mTeamOwnerLogo = null;
    private String myGroupId = "";
    private String myGroupName = "";
    private String myGroupLogo = "";
    private String myGroupLevel = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before anything below touches mNavTitleView or the form controls.
        initViews();
        // The executor is tied to the logged-in user id read from persisted properties.
        mPublishProtocolExecutor = new ArticlePublishProtocolExecutor(PropertyPersistanceUtil.getLoginId());

        // mType is only filled in initParams, so it must already hold the intent value when this
        // check runs; outside challenge mode the war type stays at the executor's default.
        if ("tiaozhan".equals(mType)) {
            mPublishProtocolExecutor.setmExecutorParamsWarType("1");
            mNavTitleView.setTitle("发起挑战");
        } else {
            mNavTitleView.setTitle("发布约战");
        }
    }

    @Override
    protected void initParams() {
        // Every value here comes from intent extras by fixed keys; a missing extra leaves the
        // field as getIntentString returns it.
        mUserId = PropertyPersistanceUtil.getLoginId();
        mTeamOwnerId = getIntentString("user_id");
        mTeamOwnerName = getIntentString("user_name");
        mTeamOwnerLogo = getIntentString("user_logo");
        mTeamId = getIntentString("info_id");
        mTeamName = getIntentString("info_name");
        mTeamLogo = getIntentString("info_msg");
        mTeamLevel = getIntentString("category_id");
        mType = getIntentString("info_type");
        myGroupId = getIntentString("user_id2");
        myGroupName = getIntentString("user_name2");
        myGroupLogo = getIntentString("user_logo2");
        myGroupLevel = getIntentString("user_level2");
    }

    private void initViews() {
        mLayout2 = (RelativeLayout) findViewById(R.id.id_common_layout2);
        mLayout3 = (RelativeLayout) findViewById(R.id.id_common_layout3);
        mLayout4 = (RelativeLayout) findViewById(R.id.id_common_layout4);
        mLayout5 = (RelativeLayout) findViewById(R.id.id_common_layout5);
        mLayout6 = (RelativeLayout) findViewById(R.id.id_common_layout6);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
        mLayout4.setOnClickListener(this);
        mLayout5.setOnClickListener(this);
        mLayout6.setOnClickListener(this);

        mSubject = (EditText) findViewById(R.id.id_common_row_cell_text13);
        mTimeView = (TextView) findViewById(R.id.id_common_row_cell_text23);
        mField = (TextView) findViewById(R.id.id_common_row_cell_text33);
        mPayType = (TextView) findViewById(R.id.id_common_row_cell_text43);
        mEventType = (TextView) findViewById(R.id.id_common_row_cell_text53);
        mOrgType = (TextView) findViewById(R.id.id_common_row_cell_text63);
        mOrgArrow = (ImageView) findViewById(R.id.id_common_row_cell_text62);
        mContent = (EditText) findViewById(R.id.id_common_row_cell_text73);

        mCheckLayout = (RelativeLayout) findViewById(R.id.id_common_layout_check);
        // The image's selected state is the agreement flag that verify reads; the icon is swapped
        // so it matches. mCheckImage is assigned below, before any click can arrive.
        mCheckLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCheckImage.setSelected(!mCheckImage.isSelected());
                if (mCheckImage.isSelected()) {
                    mCheckImage.setImageResource(R.drawable.check_icon);
                } else {
                    mCheckImage.setImageResource(R.drawable.uncheck_icon);
                }
            }
        });
        mCheckImage = (ImageView) findViewById(R.id.id_common_checkbox);
        // The agreement starts out accepted, so verify passes its last check unless the user
        // unticks it.
        mCheckImage.setSelected(true);
        mCheckImage.setImageResource(R.drawable.check_icon);
        mXieYiTextView = (TextView) findViewById(R.id.id_common_xieyi);
        mXieYiTextView.setOnClickListener(this);

        // Hints mark empty fields; verify checks the actual text, so a hint alone counts as empty.
        TextViewUtils.setHintControl(mSubject, "请填写");
        TextViewUtils.setHintControl(mTimeView, "请选择");
        TextViewUtils.setHintControl(mField, "请选择");
        TextViewUtils.setHintControl(mPayType, "请选择");
        TextViewUtils.setHintControl(mPayType, "请选择");
        TextViewUtils.setHintControl(mOrgType, "请选择");
        TextViewUtils.setHintControl(mContent, "请填写比赛规则或者注意事项等");

        // The picker offers month, day, hour and minute; year is not chosen in the picker.
        pwTime = new TimePopupWindowIos(WarPublishActivity.this, TimePopupWindowIos.Type.MONTH_DAY_HOUR_MIN,
                getResources().getColor(R.color.common_text_orange));
        pwTime.setOnTimeSelectListener(new TimePopupWindowIos.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Display text and Date are stored together so the verified text and the submitted
                // timestamp come from the same selection.
                mTimeView.setText(DateFormatUtil.getFullTimeFormatString(date));
                mTime = date;
            }
        });
        UIControlsUtil.dissPopupWindow(this, pwTime);

        // The arrow on the organisation row is forced visible because that row always opens a
        // list.
        mOrgArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_common_xieyi:
                ActivityUtil.startActivityUserXieYi(this, "发布约战协议", "约战协议");
                break;
            case R.id.id_common_layout2:
                // Each row hides the soft keyboard first so the popup or dialog is not covered by
                // it.
                hideKeyboard();
                UIControlsUtil.setPopupWindowBg(this, pwTime);
                // The picker opens at the current date and time and is anchored to the bottom of
                // the time row.
                pwTime.showAtLocation(mLayout2, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.id_common_layout3:
                hideKeyboard();
                // Request code 1001 is the only one onActivityResult handles, and that is where
                // the venue fields are filled.
                ActivityUtil.startActivityFieldsSelectList(this, 1001);
                break;
            case R.id.id_common_layout4:
                hideKeyboard();
                // Fee mode has two fixed choices; the chosen label text itself is what submit
                // later sends.
                final ListSelectorTwoDialog dialog = new ListSelectorTwoDialog(this);
                TextView titleText = (TextView) dialog.getTitleText();
                TextView type1TextView = (TextView) dialog.getType1Button();
                TextView type2TextView = (TextView) dialog.getType2Button();
                TextView negativeTextView = (TextView) dialog.getNegativeButton();
                titleText.setText("请选择");
                type1TextView.setText("免费");
                type2TextView.setText("收费");
                negativeTextView.setText("取消");

                dialog.setOnType1Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType.setText("免费");
                        dialog.dismiss();
                    }
                });

                dialog.setOnType2Listener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPayType.setText("收费");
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
                break;

            case R.id.id_common_layout5:
                hideKeyboard();
                final ListSelectorDialog dialogEvent = new ListSelectorDialog(this, "请选择", mEventTypeValues);
                dialogEvent.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                        dialogEvent.dismiss();
                        // The clicked row view is cast to TextView and its text copied, so the
                        // submitted value is the list entry shown, for example "5V5".
                        mEventType.setText(((TextView)view).getText().toString());
                    }
                });
                dialogEvent.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogEvent.dismiss();
                    }
                });
                dialogEvent.show();
                break;

            case R.id.id_common_layout6:
                hideKeyboard();
                // In challenge mode the organisation list comes from mWarTypeValues2, otherwise
                // from the full three-entry list.
                if ("tiaozhan".equals(mType)) {
                    final ListSelectorDialog dialogOrg = new ListSelectorDialog(this, "请选择", mWarTypeValues2);
                    dialogOrg.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                            dialogOrg.dismiss();
                            mOrgType.setText(((TextView)view).getText().toString());
                        }
                    });
                    dialogOrg.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogOrg.dismiss();
                        }
                    });
                    dialogOrg.show();
                } else {
                    final ListSelectorDialog dialogOrg = new ListSelectorDialog(this, "请选择", mWarTypeValues);
                    dialogOrg.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
                            dialogOrg.dismiss();
                            mOrgType.setText(((TextView)view).getText().toString());
                        }
                    });
                    dialogOrg.setOnNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogOrg.dismiss();
                        }
                    });
                    dialogOrg.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled venue selection keeps the previous venue.
        if (resultCode == RESULT_OK) {
            String id = null, name = null, address = null, lat = null, lon = null;
            // With null data every extra becomes null, and for request 1001 the venue fields and
            // mField text are then cleared to null.
            id = data == null ? null : data.getStringExtra("info_id");
            name = data == null ? null : data.getStringExtra("info_name");
            address = data == null ? null : data.getStringExtra("location_address");

            switch (requestCode) {
                case 1001:
                    lat = data == null ? null : data.getStringExtra("location_latitude");
                    lon = data == null ? null : data.getStringExtra("location_longitude");

                    // All five venue values are replaced together so the id, name, address and
                    // coordinates always describe the same selection.
                    mFieldId = id;
                    mFieldName = name;
                    mFieldAddress = address;
                    mFieldLan = lat;
                    mFieldLon = lon;
                    mField.setText(name);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Runs from the right navigation button; nothing is sent unless verify returns true.
     */
    private void submit() {
        hideKeyboard();

        if (verify()) {
            // A new progress dialog is made on each attempt; dismissProgress closes it on error
            // and showMessage closes it on success.
            pd = new ProgressDialog(this);
            pd.setMessage("正在发布..");
            pd.show();
            // Both branches pass the same twelve arguments; the mode only differs through the war
            // type set in onCreate and through what mPublishDelegate does afterwards.
            if ("tiaozhan".equals(mType)) {
                mPublishProtocolExecutor.setmExecutorParamsWar(null,
                        mTeamId,
                        mSubject.getText().toString(),
                        DateFormatUtil.getTimestampSecString(mTime),
                        mFieldId,
                        mFieldLan,
                        mFieldLon,
                        mField.getText().toString(),
                        mPayType.getText().toString(),
                        mEventType.getText().toString(),
                        mOrgType.getText().toString(),
                        TextViewUtils.replaceEnterToStr(mContent.getText().toString()));
                // The result arrives asynchronously on mPublishDelegate, which owns closing the
                // progress dialog.
                AppLogicManagerPortal.businessLogicManager().requestArticlePublish(mPublishProtocolExecutor, mPublishDelegate);
            } else {
                mPublishProtocolExecutor.setmExecutorParamsWar(null,
                        mTeamId,
                        mSubject.getText().toString(),
                        DateFormatUtil.getTimestampSecString(mTime),
                        mFieldId,
                        mFieldLan,
                        mFieldLon,
                        mField.getText().toString(),
                        mPayType.getText().toString(),
                        mEventType.getText().toString(),
                        mOrgType.getText().toString(),
                        TextViewUtils.replaceEnterToStr(mContent.getText().toString()));
                AppLogicManagerPortal.businessLogicManager().requestArticlePublish(mPublishProtocolExecutor, mPublishDelegate);
            }

        }
    }

    /**
     * Checks run in a fixed order (subject, organisation type, time, venue, fee, event format,
     * rules, agreement); the first failure shows a toast, focuses that control and stops. True
     * comes back only when every check passes.
     */
    private boolean verify() {
        boolean isVerifyOk = false;
        // Text is trimmed first, so a subject of only spaces is rejected.
        if (StringUtil.isEmptyOrNull(mSubject.getText().toString().trim())) {
            Toast.makeText(this, "请填写活动主题！", Toast.LENGTH_SHORT).show();
            mSubject.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mOrgType.getText().toString().trim())) {
            Toast.makeText(this, "请选择约战类型！", Toast.LENGTH_SHORT).show();
            mOrgType.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mTimeView.getText().toString().trim())) {
            Toast.makeText(this, "请选择活动时间！", Toast.LENGTH_SHORT).show();
            mTimeView.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mField.getText().toString().trim())) {
            Toast.makeText(this, "请选择活动场地！", Toast.LENGTH_SHORT).show();
            mField.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mPayType.getText().toString().trim())) {
            Toast.makeText(this, "请选择收费模式！", Toast.LENGTH_SHORT).show();
            mPayType.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mEventType.getText().toString().trim())) {
            Toast.makeText(this, "请选择赛事模式！", Toast.LENGTH_SHORT).show();
            mEventType.requestFocus();
        } else if (StringUtil.isEmptyOrNull(mContent.getText().toString().trim())) {
            Toast.makeText(this, "请填写约战倡议！", Toast.LENGTH_SHORT).show();
            mContent.requestFocus();
        }  else if (!mCheckImage.isSelected()) {
            // The toast reuses the agreement link's own text behind a fixed prefix instead of a
            // separate message.
            Toast.makeText(this, "请" + mXieYiTextView.getText().toString(), Toast.LENGTH_SHORT).show();
            mCheckImage.requestFocus();
        } else {
            isVerifyOk = true;
        }
        return isVerifyOk;
    }




    /**
     * Publish callbacks: failures close the progress dialog and toast, while successes either show
     * the closing dialog or, in challenge mode, send the chat message first.
     */
    IUpdateResultLogicManagerDelegate mPublishDelegate = new IUpdateResultLogicManagerDelegate() {
        @Override
        public void onLogicManagerCommonError(BaseError e) {
            dismissProgress();
            Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequestSuccess() {
            if ("tiaozhan".equals(mType)) {
                // With no id available the challenge message is still sent, and its publish_id
                // attribute is null.
                sendVisitMsg(null);
            } else {
                showMessage("已成功发送约战信息");
            }
        }

        @Override
        public void onRequestFail(BaseError e) {
            // Request failures share the common error handling, so both paths look the same to the
            // user.
            onLogicManagerCommonError(e);
        }

        @Override
        public void onRequestSuccess(String id) {
            // Here the server-side id of the new publication goes into the chat message so the
            // recipient can find it.
            if ("tiaozhan".equals(mType)) {
                sendVisitMsg(id);
            } else {
                showMessage("已成功发送约战信息");
            }
        }
    };


    /**
     * The dialog is not cancellable, so the only way out is the confirm button, which sets
     * RESULT_OK with an empty intent and finishes the activity.
     */
    private void showMessage(String message){
        dismissProgress();
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setCancelable(false);
        TextView titleText = (TextView) dialog.getTitleText();
        TextView editText = (TextView) dialog.getEditText();
        TextView positiveTextView = (TextView) dialog.getPositiveButton();

        titleText.setText("提示");
        editText.setText(message);
        positiveTextView.setText("确认");

        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Builds the challenge text from the subject, the formatted time text and the venue address,
     * with "\r" as line separators.
     */
    private void sendVisitMsg(String publishId){
        final StringBuilder sb = new StringBuilder();
        sb.append("《发来挑战》\r").append("赛事主题:").append(mSubject.getText().toString()).append("\r")
        .append("开始时间:").append(mTimeView.getText().toString())
        .append("\r").append("赛事地点:").append(mFieldAddress).append("\r\r").append("【点击查看详情】");

        //创建一条文本消息
        String msg = sb.toString();
        // The recipient is the team owner id taken from the intent extra "user_id".
        EMMessage message = EMMessage.createTxtSendMessage(msg, mTeamOwnerId);

        setCustomizedMessage(message, publishId, mTeamOwnerId, mTeamOwnerName, mTeamOwnerLogo);

        //发送消息
        EMChatManager.getInstance().sendMessage(message, null);
        showMessage("已成功发送，请到球队约战获取挑战信息");

    }

    /**
     * Adds sender details from the persisted login, recipient details from the arguments, and the
     * publication id and type; a null message is left unchanged.
     */
    private void setCustomizedMessage(EMMessage message, String id, String userId, String userName, String userLogo){
        if(message != null) {
            message.setAttribute("logo", PropertyPersistanceUtil.getLoginPictureUrl());
            message.setAttribute("name", PropertyPersistanceUtil.getLoginNickName());
            message.setAttribute("talk_id", PropertyPersistanceUtil.getLoginId());
            // Marks the message as one-to-one.
            message.setAttribute("is_group", "0");

            message.setAttribute("towho_logo", userLogo);
            message.setAttribute("towho_name", userName);
            message.setAttribute("towho_talk_id", userId);

            message.setAttribute("publish_id", id);
            message.setAttribute("publish_type", "球队挑战");
        }
    }

    /**
     * Skips dismissal while the activity is finishing or before any submit has created the dialog.
     */
    private void dismissProgress() {
        if (!isFinishing() && null != pd) {
            pd.dismiss();
        }
    }

    @Override
    protected void onNavigationBarLeftAreaClick(View view) {
        super.onNavigationBarLeftAreaClick(view);
        // The slide-out animation is applied after the base class handles the back area.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    protected void onNavigationBarRightAreaClick(View view) {
        // The right navigation item, a button labelled by getItemRightText, is the only trigger
        // for publishing.
        submit();
    }

    @Override
    protected NavigationBarItemFactory.ENavigationBarItemType getNavigationBarRightItemType() {
        return NavigationBarItemFactory.ENavigationBarItemType.BUTTON;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_war_publish;
    }

    @Override
    protected String getActivityTitle() {
        // onCreate overrides this title with a mode-specific one.
        return "发布约战";
    }

    @Override
    public String getItemRightText() {
        return "提交";
    }
}
