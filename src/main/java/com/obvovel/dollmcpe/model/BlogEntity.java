/*
 * Holds the remote config that Gson fills by field name: an ads switch, banner and interstitial
 * provider names with their ids, where the interstitial pair is read as comma lists, and a
 * promoted app's package name and image URL.
 */
package com.obvovel.dollmcpe.model;

public class BlogEntity {

    public boolean activeAds;
	public String banners;
    public String bannersId;
    public String inters;
    public String intersId;
    public String appPackageName;
    public String appImageUrl;

    public String getAppImageUrl() {
        return appImageUrl;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getInters() {
        return inters;
    }

    public String getIntersId() {
        return intersId;
    }

    public String getBanners() {
        return banners;
    }

    public String getBannersId() {
        return bannersId;
    }

    public boolean isActiveAds() {
        return activeAds;
    }

}
