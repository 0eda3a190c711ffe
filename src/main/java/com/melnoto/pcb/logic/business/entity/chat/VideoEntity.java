package com.melnoto.pcb.logic.business.entity.chat;

/**
 * Plain holder with public fields; the numeric fields default to zero.
 */
public class VideoEntity {

    public int ID = 0;
    // 视频 路径
    public String filePath = null;
    // 视频 大小
    public int size = 0;
    // 视频 标题
    public String title = null;
    // 视频 时长
    public int duration = 0;

}
