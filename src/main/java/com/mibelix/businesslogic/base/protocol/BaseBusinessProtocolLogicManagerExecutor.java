/*
 * Abstract protocol executor base that holds a page-navigation mode for its requests. The mode
 * starts as LATEST, and callers or subclasses read and change it through the getter and setter.
 */
package com.mibelix.businesslogic.base.protocol;

import com.mibelix.commonlogic.logicmanager.impl.ProtocolLogicManagerExecutor;

public abstract class BaseBusinessProtocolLogicManagerExecutor extends ProtocolLogicManagerExecutor {
	
	protected EProtocolRequestPageNavigation mPageNavigation = EProtocolRequestPageNavigation.LATEST;		// default page navigation:LATEST
	
	public enum EProtocolRequestPageNavigation {
		LATEST, NEWER, OLDER
	}
	public EProtocolRequestPageNavigation getmPageNavigation() {
		return mPageNavigation;
	}

	public void setmPageNavigation(EProtocolRequestPageNavigation mPageNavigation) {
		this.mPageNavigation = mPageNavigation;
	}
}
