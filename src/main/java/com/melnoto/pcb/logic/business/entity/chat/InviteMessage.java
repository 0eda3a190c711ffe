/*
 * Carries one invite or application message: who sent it, when, the reason text, the group it
 * concerns and its status. Status values come from the nested enum, whose declaration order fixes
 * each ordinal, for example AGREED is 4.
 */
package com.melnoto.pcb.logic.business.entity.chat;

/**
 * 好友/球队邀请与申请消息（存于本地邀请表，状态按枚举序号保存）
 */
public class InviteMessage {

	private int id;
	private String from;
	private long time;
	private String reason;
	/**
	 * Null until setStatus is called.
	 */
	private InviteMesageStatus status;
	// 好友消息的groupId为"contact"
	private String groupId;
	private String groupName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 序号存入数据库，只可在末尾追加
	 */
	public enum InviteMesageStatus {
		// 被邀请（好友请求或邀请加入球队）
		BEINVITEED,
		// 被拒绝
		BEREFUSED,
		// 对方已同意
		BEAGREED,
		// 收到加入球队的申请
		BEAPPLYED,
		// 我已同意
		AGREED,
		// 我已拒绝
		REFUSED
	}
}
