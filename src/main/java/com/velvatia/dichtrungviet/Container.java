/*
 * Holds shared constants: two language-code strings, both "zh-CN"; the SQLite file, table and
 * column names for the history store; two integer flags, 0 and 1; and two integer keys, 55 and
 * 100.
 */
package com.velvatia.dichtrungviet;

public class Container {
    //bien static
    public static final String TRUNG_PHON_THE = "zh-CN";
    public static final String TRUNG_GIAN_THE = "zh-CN";
    public static final String DATABASE= "history.db";
    public static final String DATABASE_TABLE= "history";
    public static final String DATABASE_TEXT_IN= "intext";
    public static final String DATABASE_TEXT_OUT= "outtext";
    public static final String DATABASE_LG_IN= "lnin";
    public static final String DATABASE_LG_OUT= "lnout";

    public static final Integer SANG_TIENG_TRUNG = 0;
    public static final Integer SANG_TIENG_VIET = 1;
    public static final Integer KEY_CAMERA_RESULT = 55;
    public static final Integer KEY_VOICE_RESULT = 100;
}
