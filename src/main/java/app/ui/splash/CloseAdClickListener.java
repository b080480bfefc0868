package app.ui.splash;

import android.view.View;
import android.widget.ImageView;

import com.obvovel.dollmcpe.R;
import com.obvovel.dollmcpe.SplashActivity;
import com.squareup.picasso.Picasso;

/**
 * Promo's close cross: hides the promo, puts the default background back and goes on as closing
 * the subscribe offer does.
 */
public class CloseAdClickListener implements View.OnClickListener {

    private final SplashActivity activity;
    private final ImageView cross;
    private final ImageView ad;
    private final ImageView background;

    public CloseAdClickListener(SplashActivity activity, ImageView cross, ImageView ad, ImageView background) {
        this.activity = activity;
        this.cross = cross;
        this.ad = ad;
        this.background = background;
    }

    @Override
    public void onClick(View view) {
        cross.setVisibility(View.GONE);
        ad.setVisibility(View.GONE);
        Picasso.get().load(R.drawable.background).into(background);
        new CloseSubscribeClickListener(activity, SplashActivity.blogEntity).onClick(view);
    }
}
