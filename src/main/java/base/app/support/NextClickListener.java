package base.app.support;

import android.view.View;

import com.obvovel.dollmcpe.MainActivity;

/**
 * Next on the main screen: a premium user goes straight on, others get the interstitial first.
 */
public class NextClickListener implements View.OnClickListener {

    private final MainActivity activity;

    public NextClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (MainActivity.isPremium(activity)) {
            MainActivity.startHowTo(activity);
        } else {
            MainActivity.showCurrentAd(activity);
        }
    }
}
