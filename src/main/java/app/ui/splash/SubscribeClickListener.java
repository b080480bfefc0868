package app.ui.splash;

import android.view.View;

import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.SplashActivity;

/**
 * Subscribe button: starts the subscription purchase through the splash's billing processor.
 */
public class SubscribeClickListener implements View.OnClickListener {

    private final SplashActivity activity;

    public SubscribeClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.billingProcessor.subscribe(activity, activity.getString(R.string.subscription_id));
    }
}
