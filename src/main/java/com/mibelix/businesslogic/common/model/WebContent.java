/*
 * ORMLite entity holding a URL, an integer hash of it, a size and a last date. modulePK makes the
 * hash the record key. daoManagerClass points to WebContentDaoManagerImpl, whose genericDao
 * resolves WebContentDaoImpl. Unlike the image and video models, this one uses java.sql.Date.
 */
package com.mibelix.businesslogic.common.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.businesslogic.common.daomanager.impl.WebContentDaoManagerImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Date;

@DatabaseTable(tableName = WebContent.TABLE_NAME)
public class WebContent extends BaseBusinessDBModule
{
	private static final long serialVersionUID = -2575115428210829069L;

	public WebContent()
	{

	}

	@Override
	public String modulePK()
	{
		// The key is the hash as decimal text; for example, mUrlHash 42 gives "42". An unset hash
		// keys as "0", and equal hashes collide on one key.
		return String.valueOf(mUrlHash);
	}

	@Override
	public Class<?> daoManagerClass()
	{
		return WebContentDaoManagerImpl.class;
	}

	// ============
	// GETTER & SETTER
	// ============
	public String getmUrl()
	{
		return mUrl;
	}

	public void setmUrl(String mUrl)
	{
		this.mUrl = mUrl;
	}

	public int getmUrlHash()
	{
		return mUrlHash;
	}

	public void setmUrlHash(int mUrlHash)
	{
		this.mUrlHash = mUrlHash;
	}

	public int getmSize()
	{
		return mSize;
	}

	public void setmSize(int mSize)
	{
		this.mSize = mSize;
	}

	public Date getmLastDate()
	{
		return mLastDate;
	}

	/**
	 * This setter takes java.sql.Date, so a java.util.Date must be converted before it is passed
	 * here.
	 */
	public void setmLastDate(Date mLastDate)
	{
		this.mLastDate = mLastDate;
	}

	/**
	 * The ORMLite annotations reference these constants, so changing one alters the mapped table
	 * or column.
	 */
	public static final String TABLE_NAME = "common_content_web";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_URLHASH = "url_hash";
	public static final String COLUMN_NAME_SIZE = "size";
	public static final String COLUMN_NAME_LASTDATE = "date_last";

	@DatabaseField(columnName = COLUMN_NAME_URL)
	protected String mUrl = null;

	/**
	 * This column is indexed because it carries the key. It stays 0 until setmUrlHash is called.
	 */
	@DatabaseField(columnName = COLUMN_NAME_URLHASH, index = true)
	protected int mUrlHash = 0;

	@DatabaseField(columnName = COLUMN_NAME_SIZE)
	protected int mSize = 0;

	@DatabaseField(columnName = COLUMN_NAME_LASTDATE)
	protected Date mLastDate = null;
}
