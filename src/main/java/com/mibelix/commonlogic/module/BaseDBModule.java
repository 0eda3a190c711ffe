/*
 * Base for modules stored through ORMLite, keyed by a string primary key in the "pk" column.
 * Subclasses compute the key in modulePK(), and prepareData() copies it into the field, so it must
 * run before cacheKey() or a save relies on the key.
 */
package com.mibelix.commonlogic.module;

import com.mibelix.commonlogic.config.nodetextconfig.DefaultConfig;
import com.j256.ormlite.field.DatabaseField;

import org.json.JSONObject;

public abstract class BaseDBModule extends BaseModule {

	private static final long serialVersionUID = -4773413984984456426L;

	public static final String PK_COLUMN_NAME = "pk";

	@DatabaseField(id = true, columnName = PK_COLUMN_NAME)
	String mPK;

	public BaseDBModule() {
		super();
	}

	public BaseDBModule(JSONObject jsonObject) {
		super();
	}

	public String getmPK() {
		return mPK;
	}

	public void setmPK(String mPK) {
		this.mPK = mPK;
	}

	public void prepareData() {
		setmPK(this.modulePK());
	}

	@Override
	public String cacheKey() {
		// Joins the class name and the key, e.g. class com.a.Foo with key "7" gives "com.a.Foo-7";
		// before prepareData() the key part reads "null".
		return String.format("%s-%s", this.getClass().getName(), getmPK());
	}

	public abstract String modulePK();

	public abstract Class<?> daoManagerClass();

	public String dbName() {
		return DefaultConfig.getInstance().getAppId();
	}

	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("className=").append(this.getClass().getName());
		result.append(" ,pk=").append(this.getmPK());
		result.append(" ,super=").append(super.toString());

		return result.toString();
	}

}
