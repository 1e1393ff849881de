/*
 * A volatile process-wide flag, where reset has the same effect as setRewardFinished(false).
 */
package unnamed;

/**
 * 新手奖励流程是否完成
 */
public class RewardFlow {

    private static volatile boolean sRewardFinished;

    public static void setRewardFinished(boolean finished) {
        sRewardFinished = finished;
    }

    public static boolean isRewardFinished() {
        return sRewardFinished;
    }

    public static void reset() {
        sRewardFinished = false;
    }
}
