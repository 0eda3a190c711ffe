/*
 * Defines key names for water period and water subject identifiers.
 */
package com.melnoto.pcb.util;

/**
 * 各模块的关键字，如业务逻辑表中的主键。
 */
public class ModulePKConst {
	public static final String WATERPERIOD_ID = "waterperiod_id";
	public static final String WATERSUBJECT_ID = "watersubject_id";
}
