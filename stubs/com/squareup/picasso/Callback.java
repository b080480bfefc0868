/* Stand-in for Picasso, which this host cannot start; its rules are in Picasso. */
package com.squareup.picasso;

public interface Callback {
    void onSuccess();

    void onError(Exception e);
}
