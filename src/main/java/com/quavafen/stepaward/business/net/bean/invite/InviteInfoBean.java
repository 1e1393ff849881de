/*
 * Data for the invite screen, with one nested entry per invited friend.
 */
package com.quavafen.stepaward.business.net.bean.invite;

import java.util.List;

/**
 * 邀请信息：the reward per friend, the user's code and the friends invited
 */
public class InviteInfoBean {

    private int invitateCoin;
    private String invitateCode;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it change
     * this bean.
     */
    private List<InviteListBean> inviteList;

    public int getInvitateCoin() {
        return invitateCoin;
    }

    public void setInvitateCoin(int invitateCoin) {
        this.invitateCoin = invitateCoin;
    }

    public String getInvitateCode() {
        return invitateCode;
    }

    public void setInvitateCode(String invitateCode) {
        this.invitateCode = invitateCode;
    }

    public List<InviteListBean> getInviteList() {
        return inviteList;
    }

    public void setInviteList(List<InviteListBean> inviteList) {
        this.inviteList = inviteList;
    }

    /**
     * One invited friend: a nickname, a coin count and an avatar URL, all at defaults until set.
     */
    public static class InviteListBean {

        private String nickName;
        private int coin;
        private String avatarUrl;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
