// Stand-in for the Easemob IM SDK callback: the result of an asynchronous chat call
// (login, logout, sending a message). The in-process chat service calls it before returning.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
