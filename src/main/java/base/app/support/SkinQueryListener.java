package base.app.support;

import android.widget.SearchView;

import com.obvovel.dollmcpe.SkinsActivity;
import com.obvovel.dollmcpe.database.Preferences;
import com.squareup.picasso.Picasso;

/**
 * Skin search: a submitted name becomes the skin to download and its render is shown. Typing alone
 * does nothing.
 */
public class SkinQueryListener implements SearchView.OnQueryTextListener {

    private final SkinsActivity activity;

    public SkinQueryListener(SkinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Picasso.get().load(Preferences.URL_SKIN_RENDER + SkinsActivity.setSkinName(activity, query))
                .into(SkinsActivity.getSkinImage(activity));
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
