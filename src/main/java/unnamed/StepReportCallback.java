/*
 * Receives StepReporter's answer after it fetches the server's base step count.
 */
package unnamed;

/**
 * 服务器基准步数的回调
 */
public interface StepReportCallback {
    /** The server holds more steps for today than were counted here. */
    void onStepInit(int baseStep);

    void onStepResume();
}
