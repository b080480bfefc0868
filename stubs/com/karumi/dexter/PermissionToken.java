/* Stand-in for Dexter, served only as an AAR that needs AppCompat; its rules are in Dexter. */
package com.karumi.dexter;

public interface PermissionToken {
    void continuePermissionRequest();
}
