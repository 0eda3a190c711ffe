package com.melnoto.pcb.ui.activity.thirdparty.login;

import java.util.HashMap;

/**
 * 登陆的回调
 */
public interface OnLoginListener {


    /**
     * 注册的回调
     */
    boolean onRegister(final UserInfo userInfo);

    /**
     * 登陆的回调
     */
    boolean onLogin(final String platformName, final HashMap<String, Object> userInfo);

}
