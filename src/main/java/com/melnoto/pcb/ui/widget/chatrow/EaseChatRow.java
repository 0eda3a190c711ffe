/*
 * Base for one chat message row, built entirely in the constructor in a fixed order. The subclass
 * inflates its layout, the base finds the progress bar and status icon, the subclass finds its
 * views, the send time is set, the subclass fills in the content, and click listeners come last.
 * These hooks run inside the super constructor, before any subclass field initializers. Tapping
 * the status icon resends the message.
 */
package com.melnoto.pcb.ui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.melnoto.pcb.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天列表的一行：子类填入气泡布局，这里找出发送时间、发送进度和失败标记（点击重发）与气泡
 */
public abstract class EaseChatRow extends LinearLayout {

	protected LayoutInflater inflater;
	protected Context context;
	protected BaseAdapter adapter;
	protected EMMessage message;
	protected int position;

	// 发送中
	protected ProgressBar progressBar;
	// 发送失败，点击重发
	protected ImageView statusView;

	protected EMCallBack messageSendCallback;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);

		onInflatView();
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// These lookups need onInflatView to have added the layout first; a null statusView just
		// skips the resend listener.
		statusView = (ImageView) findViewById(R.id.msg_status);
		onFindViewById();
		// 发送时间，未发出的消息没有时间
		TextView timestampView = (TextView) findViewById(R.id.timestamp);
		// A time of 0 or less hides the stamp; otherwise it shows month-day and hour:minute.
		if (message.getMsgTime() > 0) {
			timestampView.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(message.getMsgTime())));
		} else {
			timestampView.setVisibility(View.GONE);
		}
		onSetUpView();

		// The layout must contain a bubble view, since this listener is set without a null check.
		findViewById(R.id.bubble).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBubbleClick();
			}
		});
		if (statusView != null) {
			statusView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 重发失败的消息
					setMessageSendCallback();
					// Marks the message as in progress and redraws first, so the row shows it as
					// sending before the SDK call returns.
					EaseChatRow.this.message.status = EMMessage.Status.INPROGRESS;
					onUpdateView();
					EMChatManager.getInstance().sendMessage(EaseChatRow.this.message, messageSendCallback);
				}
			});
		}
	}

	/**
	 * 发送结果回来后刷新这一行
	 */
	protected void setMessageSendCallback() {
		// Created once per row and reused for every resend.
		if (messageSendCallback == null) {
			messageSendCallback = new EMCallBack() {

				@Override
				public void onSuccess() {
					updateView();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String error) {
					updateView();
				}
			};
		}
	}

	private void updateView() {
		((Activity) context).runOnUiThread(new Runnable() {
			public void run() {
				onUpdateView();
			}
		});
	}

	/**
	 * 填充布局
	 */
	protected abstract void onInflatView();

	/**
	 * 查找控件
	 */
	protected abstract void onFindViewById();

	/**
	 * 显示消息内容
	 */
	protected abstract void onSetUpView();

	/**
	 * 消息状态改变，刷新
	 */
	protected abstract void onUpdateView();

	/**
	 * 气泡被点击
	 */
	protected abstract void onBubbleClick();
}
