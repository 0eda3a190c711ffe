/*
 * Holds one comment read from a server JSON object. The JSON constructor copies each key into a
 * String field with JsonUtil.getString, and getters and setters expose those fields. The class
 * extends BaseAppDBModule, returns mId from modulePK and names SystemUserDaoManagerImpl from
 * daoManagerClass. None of its fields carries a @DatabaseField annotation.
 */
package com.melnoto.pcb.logic.business.entity;

import com.mibelix.utils.JsonUtil;
import com.melnoto.pcb.logic.base.model.BaseAppDBModule;
import com.melnoto.pcb.logic.system.daomanager.impl.SystemUserDaoManagerImpl;

import org.json.JSONObject;

public class CommentInfo extends BaseAppDBModule
{
    /**
     * Fixed serial version used by Java serialization; changing it makes previously serialized
     * comments fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 内置字段
     */
    // id
    protected String mId = null;
    // 用户id
    protected String mUserId = null;
    // 用户姓名
    protected String mAuthor = null;
    // 用户头像Logo Url
    protected String mLogoUrl = null;
    // 评论内容
    protected String mContent = null;
    // 回复对象id
    protected String mReplyUserId = null;
    // 回复对象名
    protected String mReplyUserName = null;

    // 回复内容
    protected String mReplyContent = null;
    // 评论时间
    protected String mAddtime = null;
    
    // 赞数量
    protected String mZanCount = null;
    // 赞
    protected String mZan = null;
    // 踩数量
    protected String mCaiCount = null;
    // 踩
    protected String mCai = null;
    // 收藏
    protected String mFavour = null;
    // 是否为楼主
    protected String mOwner = null;

    /**
     * 关联动态列表位置
     */
    protected int mPosition = -1;

    /**
     * 无参数构造函数
     */
    public CommentInfo()
    {
        // Leaves every String field null and mPosition at -1, the same state the JSON constructor
        // leaves for a null argument.
        super();
    }

    /**
     * 构造函数
     * 
     * @param rawData 评论JSON对象
     */
    public CommentInfo(JSONObject rawData)
    {
        // Builds the comment from one server JSON record, storing each value as the String that
        // JsonUtil.getString returns, with no conversion.
        super();
        // Null input is skipped rather than rejected, so the caller receives an object whose
        // fields are all null.
        if (rawData != null)
        {
            // The key "comment_id" fills mId, which modulePK returns as this object's primary key.
            mId = JsonUtil.getString(rawData, "comment_id");
            mUserId = JsonUtil.getString(rawData, "uid");
            mAuthor = JsonUtil.getString(rawData, "author");
            mLogoUrl = JsonUtil.getString(rawData, "logo");
            mContent = JsonUtil.getString(rawData, "content");
            // The reply target's id, name and content come from three separate keys and stay
            // independent of the comment's own author fields.
            mReplyUserId = JsonUtil.getString(rawData, "reply_uid");
            mReplyUserName = JsonUtil.getString(rawData, "reply_username");
            mReplyContent = JsonUtil.getString(rawData, "reply_content");
            mAddtime = JsonUtil.getString(rawData, "addtime");
            // Like and dislike counts and states stay raw Strings such as "3"; callers must parse
            // them before doing arithmetic.
            mZanCount = JsonUtil.getString(rawData, "zan_count");
            mZan = JsonUtil.getString(rawData, "zan");
            mCaiCount = JsonUtil.getString(rawData, "cai_count");
            mCai = JsonUtil.getString(rawData, "cai");
            mFavour = JsonUtil.getString(rawData, "favour");
            // The key "owner" fills mOwner, described as whether the commenter is the thread
            // starter; its values are passed through unchanged.
            mOwner = JsonUtil.getString(rawData, "owner");
        }
    }

    /**
     * 方法描述:实现父类方法，返回主键值
     */
    @Override
    public String modulePK()
    {
        // Returns mId as-is, which is null until the JSON constructor or setmId provides a value.
        return mId;
    }

    @Override
    public Class<?> daoManagerClass() {
        // Returns the SystemUserDaoManagerImpl class object; callers that create a manager for
        // this entity depend on this choice.
        return SystemUserDaoManagerImpl.class;
    }

    public String getmId()
    {
        return mId;
    }

    /**
     * Setting the id also changes the primary key reported by modulePK.
     */
    public void setmId(String mId)
    {
        this.mId = mId;
    }

    public String getmUserId()
    {
        return mUserId;
    }

    public void setmUserId(String mUserId)
    {
        this.mUserId = mUserId;
    }

    public String getmAuthor()
    {
        return mAuthor;
    }

    public void setmAuthor(String mAuthor)
    {
        this.mAuthor = mAuthor;
    }

    public String getmLogoUrl()
    {
        return mLogoUrl;
    }

    public void setmLogoUrl(String mLogoUrl)
    {
        this.mLogoUrl = mLogoUrl;
    }

    public String getmContent()
    {
        return mContent;
    }

    public void setmContent(String mContent)
    {
        this.mContent = mContent;
    }

    public String getmReplyUserId()
    {
        return mReplyUserId;
    }

    public void setmReplyUserId(String mReplyUserId)
    {
        this.mReplyUserId = mReplyUserId;
    }

    public String getmReplyUserName()
    {
        return mReplyUserName;
    }

    public void setmReplyUserName(String mReplyUserName)
    {
        this.mReplyUserName = mReplyUserName;
    }

    public String getmAddtime()
    {
        return mAddtime;
    }

    public void setmAddtime(String mAddtime)
    {
        this.mAddtime = mAddtime;
    }

    /**
     * Returns -1 until setmPosition is called, because the JSON constructor never sets the
     * position.
     */
    public int getmPosition()
    {
        return mPosition;
    }

    public void setmPosition(int mPosition)
    {
        this.mPosition = mPosition;
    }

    public String getmZanCount()
    {
        return mZanCount;
    }

    public void setmZanCount(String mZanCount)
    {
        this.mZanCount = mZanCount;
    }

    public String getmZan()
    {
        return mZan;
    }

    public void setmZan(String mZan)
    {
        this.mZan = mZan;
    }

    public String getmCaiCount()
    {
        return mCaiCount;
    }

    public void setmCaiCount(String mCaiCount)
    {
        this.mCaiCount = mCaiCount;
    }

    public String getmCai()
    {
        return mCai;
    }

    public void setmCai(String mCai)
    {
        this.mCai = mCai;
    }

    public String getmFavour()
    {
        return mFavour;
    }

    public void setmFavour(String mFavour)
    {
        this.mFavour = mFavour;
    }

	public String getmReplyContent() {
		return mReplyContent;
	}

	public void setmReplyContent(String mReplyContent) {
		this.mReplyContent = mReplyContent;
	}

	public String getmOwner() {
		return mOwner;
	}

	public void setmOwner(String mOwner) {
		this.mOwner = mOwner;
	}

}
