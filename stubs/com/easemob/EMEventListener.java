// Stand-in for the Easemob IM SDK event listener: the app registers it with
// EMChatManager.registerEventListener to hear of messages sent to the signed-in user.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
