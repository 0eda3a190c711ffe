/*
 * Sends the system-side requests (login, logout, version detail, user detail and user detail
 * modification) and keeps the logged-in user's data. Each request method takes the request built
 * by its protocol executor and hands it, with the executor and the caller's delegate, to the
 * inherited sendRequest. The logged-in user's id, name, password and profile fields are stored
 * through PropertyPersistanceUtil, and the getters turn empty values into null. Saving a user
 * writes those properties and then posts a local broadcast on the "SystemUserLoginNotification"
 * action. Receivers start getting that broadcast through registerSystemUserLoginNotification and
 * stop through unregisterSystemUserLoginNotification.
 */
package com.melnoto.pcb.logic.system.logicmanager.impl;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.mibelix.commonlogic.exception.DaoManagerException;
import com.mibelix.commonlogic.protocol.BaseProtocolRequest;
import com.mibelix.foundation.ApplicationContextHolder;
import com.mibelix.utils.Logger;
import com.mibelix.utils.StringUtil;
import com.melnoto.pcb.logic.base.logicmanager.impl.BaseAppLogicManagerImpl;
import com.melnoto.pcb.logic.portal.AppDaoManagerPortal;
import com.melnoto.pcb.logic.system.logicmanager.ISystemLogicManager;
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
import com.melnoto.pcb.util.PropertyPersistanceUtil;

public class SystemLogicManagerImpl extends BaseAppLogicManagerImpl implements ISystemLogicManager {

    private static final String TAG = "SystemLogicManagerImpl";

    public SystemLogicManagerImpl() {
        super();
    }

    @Override
    public void requestLogin(ILoginLogicManagerDelegate delegate, LoginProtocolExecutor executor) {
        // The request comes from the executor, and the request, delegate and executor are passed
        // on together. The four request methods below follow the same two steps and differ only in
        // their types and argument order.
        BaseProtocolRequest<?> request = executor.getRequest();
        sendRequest(request, delegate, executor);
    }

    @Override
    public void requestLogout(ILogoutLogicManagerDelegate delegate, LogoutProtocolExecutor executor) {
        BaseProtocolRequest<?> request = executor.getRequest();
        sendRequest(request, delegate, executor);
    }

    @Override
    public void requestVersonDetail(VersionDetailProtocolExecutor executor, IVersonDetailLogicManagerDelegate delegate) {
        BaseProtocolRequest<?> request = executor.getRequest();
        sendRequest(request, delegate, executor);
    }

    @Override
    public void requestUserDetail(UserDetailProtocolExecutor executor, IUserDetailLogicManagerDelegate delegate) {
        BaseProtocolRequest<?> request = executor.getRequest();
        sendRequest(request, delegate, executor);
    }

    @Override
    public void requestUserDetailModify(UserDetailModifyProtocolExecutor executor, IUserDetailLogicManagerDelegate delegate) {
        BaseProtocolRequest<?> request = executor.getRequest();
        sendRequest(request, delegate, executor);
    }

    @Override
    public SystemUser getCurrentLoginedSystemUser() {
        // Stays null when no user id is stored or the lookup fails, so callers must handle a null
        // user.
        SystemUser result = null;
        String userId = this.getCurrentLoginedSystemUserId();
        if (!StringUtil.isEmptyOrNull(userId)) {
            try {
                // Uses the stored id as the primary key in the system user DAO. A
                // DaoManagerException is logged and swallowed, which leaves the result null.
                result = AppDaoManagerPortal.systemUserDaoManager().findByPK(userId);
            } catch (DaoManagerException e) {
                Logger.e(TAG, "DaoManagerException", e);
            }
        }
        return result;
    }

    @Override
    public String getCurrentLoginedSystemUserId() {
        String result = PropertyPersistanceUtil.getLoginId();
        // Empty and null stored ids both come back as null, so an id cleared to "" by
        // deleteCurrentLoginedSystemUser reads as no login.
        if (StringUtil.isEmptyOrNull(result)) {
            result = null;
        }
        return result;
    }

    @Override
    public String getCurrentLoginedSystemUserName() {
        String result = PropertyPersistanceUtil.getLoginName();
        // Folds an empty stored name to null, the same way the id is handled.
        if (StringUtil.isEmptyOrNull(result)) {
            result = null;
        }
        return result;
    }

    @Override
    public String getCurrentLoginedSystemUserPsw() {
        String result = PropertyPersistanceUtil.getLoginPsw();
        // Folds an empty stored password to null, the same way the id is handled.
        if (StringUtil.isEmptyOrNull(result)) {
            result = null;
        }
        return result;
    }

    @Override
    public void saveCurrentLoginedSystemUser(SystemUser user) {
        // A null user, or a user without a non-empty id, is ignored and no notification is sent.
        // The id is the value that the getters and getCurrentLoginedSystemUser depend on.
        if (user != null && !StringUtil.isEmptyOrNull(user.getmId())) {
            Logger.i(TAG, String.format("saveCurrentLoginedSystemUser: %s", user.getmId()));
            PropertyPersistanceUtil.saveLoginId(user.getmId());
            PropertyPersistanceUtil.saveLoginName(user.getmUserName());
            PropertyPersistanceUtil.saveLoginNickName(user.getmNickName());
            PropertyPersistanceUtil.saveLoginPictureUrl(user.getmLogo());
            PropertyPersistanceUtil.saveLoginOriginalPictureUrl(user.getmLogoOriginal());
            PropertyPersistanceUtil.saveLoginIsReferee(user.getmCaipan_or_not());
            PropertyPersistanceUtil.saveIsUserInit(user.getmIsUserInit());

            // The broadcast goes out only after every property is written, so a receiver that
            // reads them back sees the new user. It uses the application context held by
            // ApplicationContextHolder.
            this.sendSystemUserLoginNotification(ApplicationContextHolder.getmApplication());
        } else {
            Logger.i(TAG, String.format("saveCurrentLoginedSystemUser: null"));
        }
    }

    @Override
    public void deleteCurrentLoginedSystemUser() {
        // Only the id is cleared and the other saved values are left as they are.
        // getCurrentLoginedSystemUserId and getCurrentLoginedSystemUser still report no login,
        // because the empty id is read as null.
        PropertyPersistanceUtil.saveLoginId("");
    }


    @Override
    public void registerSystemUserLoginNotification(Context context, SystemUserLoginNotification notification) {
        final IntentFilter intentFilter = this.getSystemUserLoginIntent();
        LocalBroadcastManager.getInstance(context).registerReceiver(notification, intentFilter);
    }

    /**
     * Builds the filter used at registration. Its action string must match the one in
     * sendSystemUserLoginNotification, or registered receivers are never called.
     */
    protected IntentFilter getSystemUserLoginIntent() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SystemUserLoginNotification");
        return intentFilter;
    }

    @Override
    public void unregisterSystemUserLoginNotification(Context context, SystemUserLoginNotification notification) {
        // Removes the receiver from every filter it was registered with on this
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(notification);
    }

    @Override
    public void sendSystemUserLoginNotification(Context context) {
        // LocalBroadcastManager delivers only inside this process, to receivers registered through
        // registerSystemUserLoginNotification.
        final Intent intent = new Intent("SystemUserLoginNotification");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
