/*
 * An EaseUser with a signature field, plus a static helper that turns a map of contacts into a
 * sorted display list with blacklisted entries removed.
 */
package com.melnoto.pcb.logic.business.entity.chat;

import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CopyOfChatUserInfo extends EaseUser {

    protected String signature;

    public CopyOfChatUserInfo(String username){
        super(username);
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Drops every entry whose map key appears in the Easemob blacklist, computes each remaining
     * user's initial letter through EaseCommonUtils, and then sorts. The blacklist is checked
     * against the map key, not the user's own name.
     */
    public static ArrayList<CopyOfChatUserInfo> sortData(Map<String, CopyOfChatUserInfo> contactsMap){
        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernames();

        List<CopyOfChatUserInfo> contactList = new ArrayList<CopyOfChatUserInfo>();
        for (Map.Entry<String, CopyOfChatUserInfo> entry : contactsMap.entrySet())
            if (!blackList.contains(entry.getKey())) {
                // 不显示黑名单中的用户
                CopyOfChatUserInfo user = entry.getValue();
                EaseCommonUtils.setUserInitialLetter(user);
                contactList.add(user);
            }

        // 排序
        Collections.sort(contactList, new Comparator<CopyOfChatUserInfo>() {

            @Override
            public int compare(CopyOfChatUserInfo lhs, CopyOfChatUserInfo rhs) {
                // Users with the same initial are ordered by nickname. Otherwise the "#" group
                // sorts after every other initial, and the remaining initials compare as strings.
                // For initials "B", "#" and "A" the order is A, B, #.
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNick().compareTo((rhs.getNick()));
                }else{
                    if("#".equals(lhs.getInitialLetter())){
                        return 1;
                    }else if("#".equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });

        // The cast holds because contactList was created as an ArrayList.
        return (ArrayList<CopyOfChatUserInfo>) contactList;
    }
}
