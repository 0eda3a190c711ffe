// Stand-in for ShareSDK: the QQ/WeChat user that signs in, and what was shared. Tests may set the user
// and make the next authorisations fail or be cancelled.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StubShareSettings {
	public static String userId = "stub_openid_10001";
	public static String userName = "篮球爱好者";
	/** 头像地址，空串表示没有头像 */
	public static String userIcon = "";
	/** 授权失败：PlatformActionListener.onError */
	public static boolean authorizeFails = false;
	/** 用户取消授权：PlatformActionListener.onCancel */
	public static boolean authorizeCancelled = false;
	/** 经OnekeyShare分享出去的内容(平台名在"platform"键下)，按先后顺序 */
	public static final List<HashMap<String, String>> shared = new ArrayList<HashMap<String, String>>();
}
