/*
 * Edits three new-message preferences held in the shared DemoModel: whether to notify at all,
 * sound, and vibration. reloadData copies the stored values into the on/off check marks and the
 * two switches. Taps change only these views and mIsNotify, and nothing is written back until the
 * save button copies all three values into the model. initViews must run before reloadData,
 * because reloadData drives the views that initViews looks up.
 */
package com.melnoto.pcb.ui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.widget.EaseSwitchButton;
import com.melnoto.pcb.DemoHelper;
import com.melnoto.pcb.DemoModel;
import com.melnoto.pcb.R;
import com.melnoto.pcb.ui.activity.base.BaseKeyboardActivity;
import com.melnoto.pcb.util.ui.MsgDialogUtil;

/**
 * 新消息提醒设置
 */
public class SettingMessageActivity extends BaseKeyboardActivity implements View.OnClickListener {

    private RelativeLayout soundLayout;
    private RelativeLayout vibrateLayout;
    private EaseSwitchButton soundSwitch;
    private EaseSwitchButton vibrateSwitch;
    /**
     * Obtained in reloadData from DemoHelper and reused by save, so save relies on onCreate having
     * already run reloadData.
     */
    private DemoModel settingsModel;
    private RelativeLayout notifiCloseLayout;
    private ImageView notifiCloseImage;
    private RelativeLayout notifiOpenLayout;
    private TextView mSaveButton;
    private ImageView notifiOpenImage;
    /**
     * 接收新消息判断
     */
    private boolean mIsNotify = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        reloadData();
    }

    @Override
    protected void initParams() {
    }

    public void initViews() {
        soundLayout = (RelativeLayout) findViewById(R.id.id_common_layout1);
        vibrateLayout = (RelativeLayout) findViewById(R.id.id_common_layout2);

        // The switches get no listener of their own; their state is flipped from the row clicks in
        // onClick.
        soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
        vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);

        // 消息提醒关闭
        notifiCloseLayout = (RelativeLayout) findViewById(R.id.id_common_layout3);
        notifiCloseImage = (ImageView) findViewById(R.id.id_common_row_cell_text12);

        // 消息提醒打开
        notifiOpenLayout = (RelativeLayout) findViewById(R.id.id_common_layout4);
        notifiOpenImage = (ImageView) findViewById(R.id.id_common_row_cell_text22);

        mSaveButton = (TextView) findViewById(R.id.id_common_button);

        soundLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);

        notifiCloseLayout.setOnClickListener(this);
        notifiOpenLayout.setOnClickListener(this);

        mSaveButton.setOnClickListener(this);

    }

    private void reloadData() {
        settingsModel = DemoHelper.getInstance().getModel();
        // 初始化声音,震动,消息提醒
        if (settingsModel.getSettingMsgNotification()) {
            setNotify(true);
        } else {
            setNotify(false);
        }

        // Each switch is set explicitly both ways so that its shown state matches the stored value
        // rather than the layout default.
        if (settingsModel.getSettingMsgSound()) {
            soundSwitch.openSwitch();
        } else {
            soundSwitch.closeSwitch();
        }

        if (settingsModel.getSettingMsgVibrate()) {
            vibrateSwitch.openSwitch();
        } else {
            vibrateSwitch.closeSwitch();
        }
    }

    /**
     * 设置是否接收新消息
     *
     * @param isNotify
     */
    private void setNotify(final boolean isNotify) {
        mIsNotify = isNotify;

        // Exactly one of the two check marks is visible; INVISIBLE keeps its space so the rows do
        // not shift.
        if (isNotify) {
            notifiOpenImage.setVisibility(View.VISIBLE);
            notifiCloseImage.setVisibility(View.INVISIBLE);

            soundLayout.setVisibility(View.VISIBLE);
            vibrateLayout.setVisibility(View.VISIBLE);
        } else {
            notifiOpenImage.setVisibility(View.INVISIBLE);
            notifiCloseImage.setVisibility(View.VISIBLE);

            // GONE hides the sound and vibrate rows without changing their switches, so their last
            // states are still saved even when notifications are turned off.
            soundLayout.setVisibility(View.GONE);
            vibrateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.id_common_layout1:// 声音设置
                // Tapping the row toggles its switch; with notifications off the row is hidden and
                // cannot be tapped.
                if (soundSwitch.isSwitchOpen()) {
                    soundSwitch.closeSwitch();
                } else {
                    soundSwitch.openSwitch();
                }
                break;
            case R.id.id_common_layout2:// 震动设置
                if (vibrateSwitch.isSwitchOpen()) {
                    vibrateSwitch.closeSwitch();
                } else {
                    vibrateSwitch.openSwitch();
                }
                break;
            case R.id.id_common_layout3:// 消息提醒关闭
                setNotify(false);
                break;
            case R.id.id_common_layout4:// 消息提醒打开
                setNotify(true);
                break;
            case R.id.id_common_button:// 保存按钮
                save();
                break;

            default:
                break;
        }

    }

    /**
     * Writes all three values from the current views, whether or not anything changed, then shows
     * a confirmation while the screen stays open.
     */
    private void save() {
        settingsModel.setSettingMsgNotification(mIsNotify);
        settingsModel.setSettingMsgSound(soundSwitch.isSwitchOpen());
        settingsModel.setSettingMsgVibrate(vibrateSwitch.isSwitchOpen());

        MsgDialogUtil.showMsg(this, "保存成功！");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_setting_message;
    }

    @Override
    protected String getActivityTitle() {
        return "新消息设置";
    }
}
