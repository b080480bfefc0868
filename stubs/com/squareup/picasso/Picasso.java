/*
 * Stand-in for Picasso (served only as an AAR that gets its context from a content provider this
 * host does not start): only the members this app calls. An image address is downloaded and
 * decoded off the main thread and set on the main thread; a resource id is set directly.
 */
package com.squareup.picasso;

public class Picasso {
    private static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String path) {
        return new RequestCreator(path, 0);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(null, resourceId);
    }
}
