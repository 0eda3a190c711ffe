package com.melnoto.pcb.logic.portal;

import com.mibelix.businesslogic.portal.BusinessDaoPortal;

/**
 * 持久层对象的容器
 */
public class AppDaoPortal extends BusinessDaoPortal {
}
