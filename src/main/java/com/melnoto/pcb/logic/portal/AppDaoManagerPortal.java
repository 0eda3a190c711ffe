/*
 * Gives static access to DaoManager instances, each found by its implementation class through the
 * inherited findByDaoManagerClass and then cast. The system-user accessor returns the
 * ISystemUserDaoManager interface, while the contact, group and image accessors return their
 * concrete Impl classes. If the lookup returns an object of another class, the cast throws
 * ClassCastException. A null lookup result passes through unchanged.
 */
package com.melnoto.pcb.logic.portal;

import com.mibelix.businesslogic.portal.BusinessDaoManagerPortal;
import com.melnoto.pcb.logic.business.daomanager.impl.ContactDaoManagerImpl;
import com.melnoto.pcb.logic.business.daomanager.impl.GroupDaoManagerImpl;
import com.melnoto.pcb.logic.business.daomanager.impl.ImageDaoManagerImpl;
import com.melnoto.pcb.logic.system.daomanager.ISystemUserDaoManager;
import com.melnoto.pcb.logic.system.daomanager.impl.SystemUserDaoManagerImpl;

/**
 * DaoManager对象管理容器，获取各DaoManager的实现
 */
public class AppDaoManagerPortal extends BusinessDaoManagerPortal {

    private static final String TAG = AppDaoManagerPortal.class.getSimpleName();

    public static ISystemUserDaoManager systemUserDaoManager() {
        // The lookup key is the implementation class, but the result is exposed as the interface,
        // so callers see only the ISystemUserDaoManager methods.
        ISystemUserDaoManager systemUserDaoManager = (ISystemUserDaoManager) findByDaoManagerClass(
                SystemUserDaoManagerImpl.class);


        return systemUserDaoManager;
    }

    public static ContactDaoManagerImpl contactDaoManager() {
        ContactDaoManagerImpl contactDaoManager = (ContactDaoManagerImpl) findByDaoManagerClass(
                ContactDaoManagerImpl.class);


        return contactDaoManager;
    }

    public static GroupDaoManagerImpl groupDaoManager() {
        GroupDaoManagerImpl groupDaoManager = (GroupDaoManagerImpl) findByDaoManagerClass(
                GroupDaoManagerImpl.class);


        return groupDaoManager;
    }

    public static ImageDaoManagerImpl imageDaoManager() {
        ImageDaoManagerImpl imageDaoManager = (ImageDaoManagerImpl) findByDaoManagerClass(
                ImageDaoManagerImpl.class);


        return imageDaoManager;
    }



}
