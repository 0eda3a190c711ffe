/*
 * Abstract base for business-layer database models, extending BaseDBModule with a no-argument
 * constructor and a JSONObject constructor.
 */
package com.mibelix.businesslogic.base.model;

import com.mibelix.commonlogic.module.BaseDBModule;

import org.json.JSONObject;

public abstract class BaseBusinessDBModule extends BaseDBModule {

	private static final long serialVersionUID = 109756571060212891L;

	public BaseBusinessDBModule() {
		super();
	}
	
	public BaseBusinessDBModule(JSONObject json) {
		super();
	}		

}
