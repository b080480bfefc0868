/*
 * Supplies the mobile ads SDK with an initialization-complete listener that ignores the reported
 * status and does nothing.
 */
package com.obvovel.dollmcpe;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyAdCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
