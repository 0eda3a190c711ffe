/*
 * Holds a school's id and name. ORMLite fills it from pcb_school, or a JSON object does, whose
 * keys id and name match the columns. modulePK returns the id and daoManagerClass names
 * SchoolDaoManagerImpl.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.SchoolDaoManagerImpl;

import org.json.JSONObject;

@DatabaseTable(tableName = "pcb_school")
public class SchoolInfo extends BaseAppDBModule
{
	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "id")
	protected String mId = null;
	@DatabaseField(columnName = "name")
	protected String mName = null;

	public SchoolInfo() {
		super();
	}

	/**
	 * A null argument leaves both fields null, so modulePK then returns null until setmId is
	 * called.
	 */
	public SchoolInfo(JSONObject json) {
		super();
		if(json!=null){
			this.mId = JsonUtil.getString(json, "id");
			this.mName = JsonUtil.getString(json, "name");
		}
	}

	@Override
	public String modulePK() {
		return mId;
	}

	@Override
	public Class<?> daoManagerClass() {
		return SchoolDaoManagerImpl.class;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

}
