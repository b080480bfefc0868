/*
 * A CountDownTimer whose only effect comes at the end: after millisInFuture the splash's close
 * image becomes visible.
 */
package app.ui.splash;

import android.os.CountDownTimer;
import android.view.View;

import com.obvovel.dollmcpe.SplashActivity;

/**
 * Keeps the subscribe offer's close icon hidden until the countdown ends.
 */
public class SplashCountdownTimer extends CountDownTimer {

    private final SplashActivity activity;

    public SplashCountdownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Runs once when the countdown ends. If the timer is cancelled first, the icon stays
        // hidden.
        SplashActivity.getCloseImage(activity).setVisibility(View.VISIBLE);
    }
}
