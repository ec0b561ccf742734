/*
 * Getters only, with no setters or constructor. An absent int reads 0, which for can_login means
 * the game may not be entered, and sm_message and sm_buttons read null.
 */
package com.fendatro.sdk.model;

import java.util.List;

/**
 * 防沉迷信息: 登录回答和心跳推送的 info 都带着它
 */
public class AuthenMsg {
    /** 1 弹出提示 */
    private int is_sm_pop;
    private int use_heart;
    /** 0 不可进入游戏 */
    private int can_login;
    private String sm_message;
    /** btn_autonym, btn_submit_logout, btn_submit_close_dialog */
    private List<String> sm_buttons;

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getCan_login() {
        return can_login;
    }

    public String getSm_message() {
        return sm_message;
    }

    public List<String> getSm_buttons() {
        return sm_buttons;
    }
}
