package app.ui.splash;

import android.view.View;

import com.obvovel.dollmcpe.SplashActivity;
import com.obvovel.dollmcpe.model.BlogEntity;

/**
 * Closes the subscribe offer: shows the loading layout and goes on with the config's ads.
 */
public class CloseSubscribeClickListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final BlogEntity entity;

    public CloseSubscribeClickListener(SplashActivity activity, BlogEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        SplashActivity.getSubscribeLayout(activity).setVisibility(View.GONE);
        SplashActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SplashActivity.showEntity(activity, entity);
    }
}
