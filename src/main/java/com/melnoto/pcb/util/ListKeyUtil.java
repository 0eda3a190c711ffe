/*
 * Builds string keys of the form prefix:id for cached lists. For example, contactListKey("42")
 * gives contactlist:42, and a null id is formatted as the text null.
 */
package com.melnoto.pcb.util;

public class ListKeyUtil {

	public static String contactListKey(String uid) {
		return String.format("contactlist:%s", uid);
	}
	
	public static String contactListNearbyKey(String uid) {
		return String.format("contactlistnearby:%s", uid);
	}

	public static String groupListKey(String uid) {
		return String.format("grouplist:%s", uid);
	}

	public static String groupMemberListKey(String gid) {
		return String.format("groupmemberlist:%s", gid);
	}

	public static String adImageListKey(String adid) {
		return String.format("imagelist:%s", adid);
	}

	/**
	 * The flag prefixes the id, so adImageListKey("7", true) gives imagelist:multi_7, distinct
	 * from the one-argument form's imagelist:7.
	 */
	public static String adImageListKey(String adid, boolean isMulti) {
		return String.format("imagelist:%s", (isMulti ? "multi_" : "single_")
				+ adid);
	}

	public static String schoolListKey(String province) {
		return String.format("schoollist:%s", province);
	}
	
	public static String raceTeamPointsListKey(String raceId) {
		return String.format("racepointslist:%s", raceId);
	}
}
