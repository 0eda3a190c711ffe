/*
 * Maps one row of the pcb_image table to an object, filled either by ORMLite from the columns or
 * from a JSON object whose keys match the column names. modulePK gives the id as the primary key,
 * and daoManagerClass names ImageDaoManagerImpl as the manager for these records.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.business.daomanager.impl.ImageDaoManagerImpl;

import org.json.JSONObject;

/**
 * 广告图片，存于pcb_image表，以id为主键
 */
@DatabaseTable(tableName = "pcb_image")
public class ImageInfo extends BaseAppDBModule {

	private static final long serialVersionUID = 1L;
	@DatabaseField(columnName = "id")
	protected String mId = null;
	@DatabaseField(columnName = "name")
	protected String mName = null;
	// 图片相对路径
	@DatabaseField(columnName = "image")
	protected String mImage = null;
	@DatabaseField(columnName = "content")
	protected String mContent = null;

	/**
	 * ORMLite needs a no-argument constructor to create rows before it fills the fields.
	 */
	public ImageInfo() {
		super();
	}

	/**
	 * A null json leaves every field null; otherwise each field takes whatever JsonUtil.getString
	 * returns for its key.
	 */
	public ImageInfo(JSONObject json) {
		super();
		if (json != null) {
			this.mId = JsonUtil.getString(json, "id");
			this.mName = JsonUtil.getString(json, "name");
			this.mImage = JsonUtil.getString(json, "image");
			this.mContent = JsonUtil.getString(json, "content");
		}
	}

	@Override
	public String modulePK() {
		return mId;
	}

	@Override
	public Class<?> daoManagerClass() {
		return ImageDaoManagerImpl.class;
	}

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public String getmImage() {
		return mImage;
	}

	public String getmContent() {
		return mContent;
	}
}
