/*
 * ORMLite entity holding a URL, an integer hash of it, a size and a last date. modulePK exposes
 * the hash as the record key. daoManagerClass points to ImageContentDaoManagerImpl, whose
 * genericDao resolves ImageContentDaoImpl. Nothing here derives the hash from the URL, so callers
 * must set both.
 */
package com.mibelix.businesslogic.common.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.businesslogic.common.daomanager.impl.ImageContentDaoManagerImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = ImageContent.TABLE_NAME)
public class ImageContent extends BaseBusinessDBModule
{
	private static final long serialVersionUID = -2269418229705034863L;

	public ImageContent()
	{

	}

	@Override
	public String modulePK()
	{
		// The key is the hash as decimal text; for example, mUrlHash -17 gives "-17". An unset
		// record yields "0", and two URLs whose hashes collide share one key.
		return String.valueOf(mUrlHash);
	}

	@Override
	public Class<?> daoManagerClass()
	{
		return ImageContentDaoManagerImpl.class;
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

	public void setmLastDate(Date mLastDate)
	{
		this.mLastDate = mLastDate;
	}

	/**
	 * The annotations below read these constants, so editing a name changes the table or column
	 * that ORMLite maps to.
	 */
	public static final String TABLE_NAME = "common_content_image";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_URLHASH = "url_hash";
	public static final String COLUMN_NAME_SIZE = "size";
	public static final String COLUMN_NAME_LASTDATE = "date_last";

	@DatabaseField(columnName = COLUMN_NAME_URL)
	protected String mUrl = null;

	/**
	 * This column is indexed because it backs modulePK. It stays 0 until setmUrlHash is called.
	 */
	@DatabaseField(columnName = COLUMN_NAME_URLHASH, index = true)
	protected int mUrlHash = 0;

	@DatabaseField(columnName = COLUMN_NAME_SIZE)
	protected int mSize = 0;

	@DatabaseField(columnName = COLUMN_NAME_LASTDATE)
	protected Date mLastDate = null;
}
