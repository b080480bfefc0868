package app.ui.splash;

import android.view.View;

import com.app.ui.RatePositiveClickListener;
import com.obvovel.dollmcpe.SplashActivity;
import com.obvovel.dollmcpe.model.BlogEntity;

/**
 * Promo image: opens the promoted app's store page, in the store app when one is there, else on
 * the web.
 */
public class AdImageClickListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final BlogEntity entity;

    public AdImageClickListener(SplashActivity activity, BlogEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        RatePositiveClickListener.openStorePage(activity, entity.getAppPackageName());
    }
}
