/*
 * Holds two private static ContactInfo slots, both starting null, with no accessors.
 */
package com.melnoto.pcb.ui.activity.business.util;

import com.melnoto.pcb.logic.business.entity.ContactInfo;

public class EaseChatUtil {
	private static ContactInfo mNewFriendUser = null;
	private static ContactInfo mNewGroupUser = null;
}
