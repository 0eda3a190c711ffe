// Stand-in for the Easemob IM SDK group change listener: added with
// EMGroupManager.addGroupChangeListener; hears of group invitations, join applications and
// their answers, and removals concerning the signed-in user (those that came while signed out
// are heard once signed in).
package com.easemob.chat;

public interface GroupChangeListener {

	/** 被 inviter 拉进群 */
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	/** 群主收到 applicant 的入群申请 */
	void onApplicationReceived(String groupId, String groupName, String applicant, String reason);

	/** 入群申请被 accepter 同意 */
	void onApplicationAccept(String groupId, String groupName, String accepter);

	/** 入群申请被 decliner 拒绝 */
	void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);

	/** 被移出群 */
	void onUserRemoved(String groupId, String groupName);
}
