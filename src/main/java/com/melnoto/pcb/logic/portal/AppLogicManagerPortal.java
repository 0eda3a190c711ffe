/*
 * Gives static access to the business and system logic managers. Each is found by its Impl class
 * through the inherited findByLogicManagerClass and returned typed as the matching interface. A
 * null lookup result is returned unchanged because casting null does not throw, while an object of
 * another class makes the cast throw ClassCastException.
 */
package com.melnoto.pcb.logic.portal;

import com.mibelix.businesslogic.portal.BusinessLogicManagerPortal;
import com.melnoto.pcb.logic.business.logicmanager.IBusinessLogicManager;
import com.melnoto.pcb.logic.business.logicmanager.impl.BusinessLogicManagerImpl;
import com.melnoto.pcb.logic.system.logicmanager.ISystemLogicManager;
import com.melnoto.pcb.logic.system.logicmanager.impl.SystemLogicManagerImpl;

/**
 * 业务逻辑层对象管理容器，获取各LogicManager的实现
 */
public class AppLogicManagerPortal extends BusinessLogicManagerPortal {

    public static IBusinessLogicManager businessLogicManager() {
        IBusinessLogicManager businessLogicManager = (IBusinessLogicManager) findByLogicManagerClass(BusinessLogicManagerImpl.class);


        return businessLogicManager;
    }

    public static ISystemLogicManager systemLogicManager() {
        ISystemLogicManager systemLogicManager = (ISystemLogicManager) findByLogicManagerClass(
                SystemLogicManagerImpl.class);


        return systemLogicManager;
    }
}
