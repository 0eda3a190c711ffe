/*
 * A process-wide holder with one slot per entity type, so one piece of code can leave an object
 * there and another can read it later. Every slot starts null and keeps its reference until it is
 * overwritten; nothing here clears it. The fields are public, so callers can bypass the accessor
 * pairs, which only store and return the reference.
 */
package com.melnoto.pcb.ui.activity.business.util;

import com.melnoto.pcb.logic.business.entity.ArticleInfo;
import com.melnoto.pcb.logic.business.entity.ContactInfo;
import com.melnoto.pcb.logic.business.entity.GroupInfo;
import com.melnoto.pcb.logic.business.entity.InfomationInfo;
import com.melnoto.pcb.logic.business.entity.RaceInfo;
import com.melnoto.pcb.logic.business.entity.RaceScheduleInfo;
import com.melnoto.pcb.logic.system.model.NewsInfo;

import java.util.List;

public class TempDataUtil {
	/**
	 * Public and assigned only in getInstance; writing it directly would replace the instance that
	 * every caller shares.
	 */
	public static TempDataUtil singleton = null;
	public static final String ROW_EMPTY_ID = "#%simulatelistadapter988$*";
	public ContactInfo mContactRowTempInfo = null;
	public ContactInfo mRefereeRowTempInfo = null;
	public GroupInfo mTeamRowTempInfo = null;
	public InfomationInfo mNewsRowTempInfo = null;
	/**
	 * The field and war slots share the ArticleInfo type but are separate, so setting one does not
	 * affect the other.
	 */
	public ArticleInfo mFieldRowTempInfo = null;
	public ArticleInfo mWarRowTempInfo = null;
	public RaceInfo mRaceRowTempInfo = null; 
	public RaceScheduleInfo mRaceScheduleInfo = null;
	public NewsInfo mNewsInfo = null;
	/**
	 * A raw List, so element types are not checked and readers must cast each item themselves.
	 */
	public List mLocalSearchList = null;
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; every later call
	 * returns that same object.
	 */
	public synchronized static TempDataUtil getInstance() {
		if (singleton == null) {
			singleton = new TempDataUtil();
		}
		return singleton;
	}

	public ContactInfo getmContactRowTempInfo() {
		return mContactRowTempInfo;
	}

	/**
	 * Stores the given reference itself, so later edits to that object are visible to whoever
	 * reads the slot; passing null empties it.
	 */
	public void setmContactRowTempInfo(ContactInfo mContactRowTempInfo) {
		this.mContactRowTempInfo = mContactRowTempInfo;
	}

	public ContactInfo getmRefereeRowTempInfo() {
		return mRefereeRowTempInfo;
	}

	public void setmRefereeRowTempInfo(ContactInfo mRefereeRowTempInfo) {
		this.mRefereeRowTempInfo = mRefereeRowTempInfo;
	}

	public GroupInfo getmTeamRowTempInfo() {
		return mTeamRowTempInfo;
	}

	public void setmTeamRowTempInfo(GroupInfo mTeamRowTempInfo) {
		this.mTeamRowTempInfo = mTeamRowTempInfo;
	}

	public InfomationInfo getmNewsRowTempInfo() {
		return mNewsRowTempInfo;
	}

	public void setmNewsRowTempInfo(InfomationInfo mNewsRowTempInfo) {
		this.mNewsRowTempInfo = mNewsRowTempInfo;
	}

	public ArticleInfo getmFieldRowTempInfo() {
		return mFieldRowTempInfo;
	}

	public void setmFieldRowTempInfo(ArticleInfo mFieldRowTempInfo) {
		this.mFieldRowTempInfo = mFieldRowTempInfo;
	}

	public ArticleInfo getmWarRowTempInfo() {
		return mWarRowTempInfo;
	}

	public void setmWarRowTempInfo(ArticleInfo mWarRowTempInfo) {
		this.mWarRowTempInfo = mWarRowTempInfo;
	}

	public RaceInfo getmRaceRowTempInfo() {
		return mRaceRowTempInfo;
	}

	public void setmRaceRowTempInfo(RaceInfo mRaceRowTempInfo) {
		this.mRaceRowTempInfo = mRaceRowTempInfo;
	}

	public RaceScheduleInfo getmRaceScheduleInfo() {
		return mRaceScheduleInfo;
	}

	public void setmRaceScheduleInfo(RaceScheduleInfo mRaceScheduleInfo) {
		this.mRaceScheduleInfo = mRaceScheduleInfo;
	}

	public List getmLocalSearchList() {
		return mLocalSearchList;
	}

	public void setmLocalSearchList(List mLocalSearchList) {
		this.mLocalSearchList = mLocalSearchList;
	}

	public NewsInfo getmNewsInfo() {
		return mNewsInfo;
	}

	public void setmNewsInfo(NewsInfo mNewsInfo) {
		this.mNewsInfo = mNewsInfo;
	} 
}
