/*
 * Data for a withdraw AB setup: a countdown, a group name, an eligibility flag, an amount and two
 * counts. Every field keeps its default until set.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * 金豆提现 AB 配置
 */
public class JbbWithdrawAbInfo {

    /**
     * A long, so large counts fit; no unit conversion is done here.
     */
    private long countDownSecs;
    private String group;
    private boolean canWithdraw;
    /**
     * A float, so an amount such as 0.3 is stored only approximately.
     */
    private float money;
    /**
     * total and num are independent ints; nothing here keeps num within total.
     */
    private int total;
    private int num;

    public long getCountDownSecs() {
        return countDownSecs;
    }

    public void setCountDownSecs(long countDownSecs) {
        this.countDownSecs = countDownSecs;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
