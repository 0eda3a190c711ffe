/*
 * An EaseUser subclass that adds nothing beyond its username.
 */
package com.melnoto.pcb.logic.business.entity.chat;

import com.easemob.easeui.domain.EaseUser;

/**
 * 机器人
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username){
        super(username);
    }

}
