package base.app.support;

import android.view.View;

import com.obvovel.dollmcpe.SkinsActivity;
import com.obvovel.dollmcpe.model.BlogEntity;

/**
 * Download button: with ads active and an interstitial left in the chain, it shows first and its
 * close starts the download; otherwise the download starts at once.
 */
public class DownloadClickListener implements View.OnClickListener {

    private final SkinsActivity activity;

    public DownloadClickListener(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BlogEntity blogEntity = SkinsActivity.getBlogEntity(activity);
        String[] networks = SkinsActivity.getPrimaryNetworks(activity);
        if (blogEntity == null || !blogEntity.isActiveAds()
                || networks == null || SkinsActivity.getPrimaryIndex(activity) >= networks.length) {
            SkinsActivity.startDownload(activity);
        } else {
            SkinsActivity.showAdFor(activity, networks[SkinsActivity.getPrimaryIndex(activity)]);
        }
    }
}
