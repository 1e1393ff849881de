/*
 * Shows a short coin-amount popup that closes itself two seconds after show, then flies a copy of
 * the coin image to a target view. After layout, the constructor adds a separate overlay window at
 * the coin's screen spot and prepares a 600 ms animator toward coinPosition. Dismissal drops the
 * pending auto-close and starts that animator 300 ms later. When the animator ends, the overlay is
 * removed and the listener is told. If coinPosition is null, or the dialog is dismissed before the
 * layout callback runs, no animator exists and nothing flies.
 */
package com.quavafen.stepaward.module.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.thread.ThreadUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtil;
import com.obraren.sceneadsdk.view.ticker.TickerView;

public class CoinChangePerceiveDialog extends Dialog {
    /**
     * Auto-close task posted by show; the isShowing check makes it do nothing if the dialog was
     * already closed.
     */
    private Runnable delay = () -> {
        if (CoinChangePerceiveDialog.this.isShowing()) {
            CoinChangePerceiveDialog.this.cancel();
        }
    };
    /**
     * Built only inside the layout callback, so it stays null when coinPosition is null.
     */
    private ValueAnimator valueAnimator;
    private ImageView imageView;


    public CoinChangePerceiveDialog(Context context, String coin, View coinPosition, AnimationListener listener) {
        super(context, R.style.common_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coin_change_perceive, null, false);
        imageView = view.findViewById(R.id.iv_coin);
        TickerView tickerView = view.findViewById(R.id.tv_coin);
        // Gives the ticker a zero starting value before the real amount is set.
        tickerView.setText("0");
        tickerView.setText(coin);
        setContentView(view);
        setOnDismissListener(dialog -> {
            // Runs for manual dismissal and for the auto-close alike, since cancel dismisses;
            // removing delay keeps a queued cancel from firing later.
            ThreadUtils.removeFromUIThread(delay);
            if (valueAnimator == null) {
                return;
            }
            // Starts the coin flight 300 ms after the dialog closes.
            ThreadUtils.runInUIThreadDelay(() -> valueAnimator.start(), 300L);
        });

        // floating coin that flies from the dialog to coinPosition once the dialog is dismissed
        imageView.post(() -> {
            if (coinPosition == null) {
                return;
            }
            // Posting waited until the view was laid out, so getLocationOnScreen returns its real
            // position here.
            int[] sCoinXY = new int[2];
            imageView.getLocationOnScreen(sCoinXY);
            Log.e("dialog", sCoinXY[0] + "," + sCoinXY[1]);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();

            View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coin_change_perceive_2, null);

            wlp.gravity = Gravity.START | Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.format = PixelFormat.RGBA_8888;
            // An application-level window placed by absolute x and y from the top-start corner;
            // FLAG_NOT_FOCUSABLE keeps key input with the windows behind it.
            wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            wlp.x = sCoinXY[0];
            // Screen y includes the status bar, so its height is removed to place the overlay over
            // the original coin.
            wlp.y = sCoinXY[1] - StatusBarUtil.getStatusBarHeight(getContext().getResources());
            wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            mView.setLayoutParams(wlp);

            wm.addView(mView, wlp);

            // Hides the dialog's own coin once the overlay has been drawn, so only one coin is
            // visible.
            mView.post(() -> imageView.setVisibility(View.INVISIBLE));


            int[] eCoinXY = new int[2];
            coinPosition.getLocationOnScreen(eCoinXY);

            // Animates y directly from the start to the target's y, using the same status bar
            // offset.
            valueAnimator = ValueAnimator.ofInt(wlp.y, eCoinXY[1] - StatusBarUtil.getStatusBarHeight(getContext().getResources()));
            valueAnimator.setDuration(600);
            valueAnimator.addUpdateListener(animation -> {
                wlp.y = (int) animation.getAnimatedValue();

                // x is interpolated by fraction: start 100, end 40 and fraction 0.5 give 100 - 60
                // * 0.5 = 70.
                wlp.x = (int) (sCoinXY[0] - (sCoinXY[0] - eCoinXY[0]) * animation.getAnimatedFraction());

                // Alpha and scale drop linearly from 1 to 0.4 as the fraction goes from 0 to 1;
                // for example 0.5 gives 0.7.
                mView.setAlpha((float) (1 - 0.6 * animation.getAnimatedFraction()));
                mView.setScaleX((float) (1 - 0.6 * animation.getAnimatedFraction()));
                mView.setScaleY((float) (1 - 0.6 * animation.getAnimatedFraction()));

                // Each frame pushes the changed x and y to the window manager, which moves the
                // overlay.
                wm.updateViewLayout(mView, wlp);
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mView != null) {
                        // Removes the overlay window as soon as the flight ends, before the
                        // listener is notified.
                        wm.removeViewImmediate(mView);
                    }
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });


        });


    }

    /**
     * Callback for the end of the coin flight, not for the closing of the dialog itself.
     */
    public interface AnimationListener {
        void onAnimationEnd();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //popup anim in
        Window win = getWindow();
        // Applies the popup's enter and exit animation style once the window is attached.
        win.setWindowAnimations(R.style.perceive_dialog_animation);
    }


    @Override
    public void show() {
        super.show();

        // Schedules the auto-close 2000 ms after showing; the dismiss listener removes it if the
        // dialog closes earlier.
        ThreadUtils.runInUIThreadDelay(delay, 2000);

    }

}
