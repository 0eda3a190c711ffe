/*
 * ORMLite entity holding a URL, an integer hash of it, a size and a last date. modulePK turns the
 * hash into the record key. daoManagerClass points to VideoContentDaoManagerImpl, whose genericDao
 * resolves VideoContentDaoImpl. The hash is never computed from the URL in this class, so callers
 * must keep the two consistent.
 */
package com.mibelix.businesslogic.common.model;

import com.mibelix.businesslogic.base.model.BaseBusinessDBModule;
import com.mibelix.businesslogic.common.daomanager.impl.VideoContentDaoManagerImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = VideoContent.TABLE_NAME)
public class VideoContent extends BaseBusinessDBModule
{
	private static final long serialVersionUID = -1896641382477606732L;

	public VideoContent()
	{

	}

	@Override
	public String modulePK()
	{
		// The key is the hash as decimal text; for example, mUrlHash 305 gives "305". A record
		// whose hash was never set keys as "0", and colliding hashes produce the same key.
		return String.valueOf(mUrlHash);
	}

	@Override
	public Class<?> daoManagerClass()
	{
		return VideoContentDaoManagerImpl.class;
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
	 * The ORMLite annotations reference these constants, so renaming one changes the stored
	 * schema, not just a Java name.
	 */
	public static final String TABLE_NAME = "common_content_video";
	public static final String COLUMN_NAME_URL = "url";
	public static final String COLUMN_NAME_URLHASH = "url_hash";
	public static final String COLUMN_NAME_SIZE = "size";
	public static final String COLUMN_NAME_LASTDATE = "date_last";

	@DatabaseField(columnName = COLUMN_NAME_URL)
	protected String mUrl = null;

	/**
	 * This column is indexed since it carries the key. It holds 0 until setmUrlHash runs.
	 */
	@DatabaseField(columnName = COLUMN_NAME_URLHASH, index = true)
	protected int mUrlHash = 0;

	@DatabaseField(columnName = COLUMN_NAME_SIZE)
	protected int mSize = 0;

	@DatabaseField(columnName = COLUMN_NAME_LASTDATE)
	protected Date mLastDate = null;

}
