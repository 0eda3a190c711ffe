package com.melnoto.pcb.ui.activity.chat;

import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的根Activity（support FragmentActivity，可放support Fragment）
 */
public class BaseActivity extends FragmentActivity {
}
