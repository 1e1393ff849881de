/*
 * Result of a multi-device account check: an int flag plus one entry per user found. The list is
 * null until set, and the getter returns it without copying.
 */
package com.quavafen.stepaward.business.net.bean.account;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 微信账号的多设备检查：isManyUser 0 = one user
 */
public class CheckManyUserDto {

    private int isManyUser;
    /**
     * An ArrayList of Serializable elements, so the list can be put into a Bundle as it is.
     */
    private ArrayList<UserMessageDtos> userMessageDtos;

    public int getIsManyUser() {
        return isManyUser;
    }

    public void setIsManyUser(int isManyUser) {
        this.isManyUser = isManyUser;
    }

    public ArrayList<UserMessageDtos> getUserMessageDtos() {
        return userMessageDtos;
    }

    public void setUserMessageDtos(ArrayList<UserMessageDtos> userMessageDtos) {
        this.userMessageDtos = userMessageDtos;
    }

    /** One device's user: its wallet, coins, coupons and the token that signs in as it. */
    public static class UserMessageDtos implements Serializable {

        private String mobileName;
        /**
         * remain and couponMoney are doubles, so they can carry binary rounding error and should
         * be formatted before display.
         */
        private double remain;
        private int coin;
        private double couponMoney;
        /**
         * Null until set or parsed.
         */
        private String token;

        public String getMobileName() {
            return mobileName;
        }

        public void setMobileName(String mobileName) {
            this.mobileName = mobileName;
        }

        public double getRemain() {
            return remain;
        }

        public void setRemain(double remain) {
            this.remain = remain;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
