/*
 * Holds four values, crossImage, crossPackage, textSuscribe and the activeAds flag, which are read
 * and written only through plain getters and setters with no checks.
 */
package com.obvovel.dollmcpe.model;

public class JsonEntity {

    private String crossImage;
    private String crossPackage;
    private String textSuscribe;
    /**
     * activeAds is false until setActiveAds is called, and the three String fields start as null.
     */
    private boolean activeAds;

    public String getCrossImage() {
        return crossImage;
    }

    public String getCrossPackage() {
        return crossPackage;
    }

    public String getTextSuscribe() {
        return textSuscribe;
    }

    public boolean isActiveAds() {
        return activeAds;
    }

    public void setActiveAds(boolean activeAds) {
        this.activeAds = activeAds;
    }

    public void setCrossImage(String crossImage) {
        this.crossImage = crossImage;
    }

    public void setCrossPackage(String crossPackage) {
        this.crossPackage = crossPackage;
    }

    public void setTextSuscribe(String textSuscribe) {
        this.textSuscribe = textSuscribe;
    }
}
