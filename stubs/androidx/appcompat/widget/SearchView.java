/*
 * Stand-in for AppCompat's SearchView (served only as AARs whose resources only Android's own
 * build tools merge): the platform's SearchView, whose OnQueryTextListener it keeps.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
