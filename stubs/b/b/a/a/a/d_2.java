/*
 * Stand-in for the billing processor client of the first-version splash, a billing service's
 * client known here only under these names: just the members the app calls. It answers unpaid:
 * it never becomes ready, and starting it or a purchase reports a billing error to the handler.
 */
package b.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class d_2 {

    /** The billing service's "billing unavailable" code. */
    public static final int BILLING_UNAVAILABLE = 3;

    /** The connection to the billing service, bound once the service is reached; never here. */
    public ServiceConnection k;
    public Context a_5;
    /** The bound billing service. */
    public Object d;
    private final b_2 handler;

    public d_2(Context context, String licenseKey, b_2 handler) {
        this.a_5 = context;
        this.handler = handler;
    }

    /** Starts the client: the service can't be reached here. */
    public void c() {
        handler.a(BILLING_UNAVAILABLE, new IllegalStateException("Billing service unavailable"));
    }

    /** Whether the client is ready. */
    public boolean d() {
        return false;
    }

    /** Takes a purchase flow's activity result; there is none to take here. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean subscribe(Activity activity, String productId) {
        handler.a(BILLING_UNAVAILABLE, new IllegalStateException("Billing service unavailable"));
        return false;
    }

    /** What the client reports to. */
    public interface b_2 {
        void a();

        /** A product was purchased. */
        void a(String productId, k details);

        /** A billing error. */
        void a(int errorCode, Throwable error);

        void c();

        void f();
    }
}
