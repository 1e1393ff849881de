/*
 * Carries what the device-selection screen needs: the users tied to one WeChat account plus that
 * account's nickname and openid. It cannot be changed after construction, and it is Serializable,
 * so it can ride in an Intent or Bundle.
 */
package com.quavafen.stepaward.module.login;

import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 多设备选择：the devices' users and the WeChat account they share
 */
public class SelectDeviceBean implements Serializable {

    private final ArrayList<CheckManyUserDto.UserMessageDtos> list;
    private final String wxNickName;
    private final String wxOpenid;

    /**
     * The list is kept by reference, not copied, and serialising this object also needs the list's
     * element type to be Serializable.
     */
    public SelectDeviceBean(ArrayList<CheckManyUserDto.UserMessageDtos> list, String wxNickName, String wxOpenid) {
        this.list = list;
        this.wxNickName = wxNickName;
        this.wxOpenid = wxOpenid;
    }

    public ArrayList<CheckManyUserDto.UserMessageDtos> getList() {
        return list;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }
}
