/*
 * Holds one sign-in result as plain fields with getters and setters and no logic, so any value
 * left unset keeps its Java default: 0 for the two ints and null for jumpModule.
 */
package com.quavafen.stepaward.module.dialog.sign;

/**
 * 签到结果：the reward, its multiple for the video double, and where closing leads
 */
public class SignInResultBean {

    /**
     * Stored exactly as given; nothing here checks it or uses it in a calculation.
     */
    private int signInMultiple;
    private int signInAwardCoin;
    /**
     * Null unless set, so readers must check it before asking for a jump type or URL.
     */
    private JumpModule jumpModule;

    public int getSignInMultiple() {
        return signInMultiple;
    }

    public void setSignInMultiple(int signInMultiple) {
        this.signInMultiple = signInMultiple;
    }

    public int getSignInAwardCoin() {
        return signInAwardCoin;
    }

    public void setSignInAwardCoin(int signInAwardCoin) {
        this.signInAwardCoin = signInAwardCoin;
    }

    public JumpModule getJumpModule() {
        return jumpModule;
    }

    public void setJumpModule(JumpModule jumpModule) {
        this.jumpModule = jumpModule;
    }

    /** jumpType 2: a launch protocol for the ad SDK; otherwise an in-app route. */
    public static class JumpModule {

        private int jumpType;
        private String jumpUrl;

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }
    }
}
