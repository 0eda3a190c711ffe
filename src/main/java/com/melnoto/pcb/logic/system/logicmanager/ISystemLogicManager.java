package com.melnoto.pcb.logic.system.logicmanager;

import android.content.Context;

import com.melnoto.pcb.logic.base.logicmanager.IBaseAppLogicManager;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILoginLogicManagerDelegate;
import com.melnoto.pcb.logic.system.logicmanager.delegate.ILogoutLogicManagerDelegate;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IUserDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.logicmanager.delegate.IVersonDetailLogicManagerDelegate;
import com.melnoto.pcb.logic.system.model.SystemUser;
import com.melnoto.pcb.logic.system.notification.SystemUserLoginNotification;
import com.melnoto.pcb.logic.system.protocol.LoginProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.LogoutProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailModifyProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.UserDetailProtocolExecutor;
import com.melnoto.pcb.logic.system.protocol.VersionDetailProtocolExecutor;

/**
 *系统管理的Manager
 */
public interface ISystemLogicManager extends IBaseAppLogicManager {
    /**
     * 登录请求
     * @param logicManagerDelegate
     * @param loginProtocolExecutor
     */
    public void requestLogin(ILoginLogicManagerDelegate logicManagerDelegate, LoginProtocolExecutor loginProtocolExecutor);

    /**
     * 获取当前登录用户的userName。
     *
     * @return 当前登录者的用户名
     */
    public String getCurrentLoginedSystemUserName();


    /**
     * 获取当前登录用户的userId。
     *
     * @return 当前登录者的用户ID
     */
    public String getCurrentLoginedSystemUserId();

    /**
     * 获取当前登录用户的userPassword。
     *
     * @return 当前登录者的用户密码
     */
    public String getCurrentLoginedSystemUserPsw();


    /**
     * 保存当前登录用户<br/>
     * Parameters: systemUser
     */
    void saveCurrentLoginedSystemUser(SystemUser systemUser);


    /**
     * 获取当前保存的登录用户
     *
     * @return 当前保存的登录用户
     */
    SystemUser getCurrentLoginedSystemUser();

    /**
     * 删除当前保存的登录用户
     */
    void deleteCurrentLoginedSystemUser();



    /**
     * 发送登录消息
     * @param context 广播发送者
     */
    void sendSystemUserLoginNotification(Context context);

    /**
     * 注册登录消息接受者
     * @param context
     * @param receiver
     */
    void registerSystemUserLoginNotification(Context context, SystemUserLoginNotification receiver);

    /**
     * 取消注册登录消息接受者
     * @param context
     * @param receiver
     */
    void unregisterSystemUserLoginNotification(Context context, SystemUserLoginNotification receiver);

    /**
     * 请求注销操作
     * @param logicManagerDelegate
     * @param logoutProtocolExecutor
     */
    void requestLogout(ILogoutLogicManagerDelegate logicManagerDelegate, LogoutProtocolExecutor logoutProtocolExecutor);

    /**
     * 请求用户信息
     * @param userDetailProtocolExecutor
     * @param logicManagerDelegate
     */
    void requestUserDetail(UserDetailProtocolExecutor userDetailProtocolExecutor, IUserDetailLogicManagerDelegate logicManagerDelegate);

    /**
     * 请求更新用户信息
     * @param userDetailModifyProtocolExecutor
     * @param logicManagerDelegate
     */
    void requestUserDetailModify(UserDetailModifyProtocolExecutor userDetailModifyProtocolExecutor, IUserDetailLogicManagerDelegate logicManagerDelegate);

    /**
     * 请求版本信息
     * @param versionDetailProtocolExecutor
     * @param logicManagerDelegate
     */
    void requestVersonDetail(VersionDetailProtocolExecutor versionDetailProtocolExecutor, IVersonDetailLogicManagerDelegate logicManagerDelegate);
}
