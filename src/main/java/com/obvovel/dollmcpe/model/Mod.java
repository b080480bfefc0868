/*
 * Holds one mod entry: a name, an image resource id, a description, a URL and a premium flag.
 * ModAdapter reads only the name and image to fill each card. Every field is set in the
 * constructor and can be replaced later through its setter, with no checks.
 */
package com.obvovel.dollmcpe.model;

public class Mod {

    private String modName;
    /**
     * Must be an Android drawable resource id, because ModAdapter passes it straight to
     * ImageView.setImageResource.
     */
    private int modImage;
    private String modDescription;
    private String modUrl;
    private boolean isPremium;

    public Mod(String modName, int modImage, String modDescription, String modUrl,
               boolean isPremium) {

        this.modName = modName;
        this.modImage = modImage;
        this.modDescription = modDescription;
        this.modUrl = modUrl;
        this.isPremium = isPremium;
    }

    public String getModDescription() {
        return modDescription;
    }

    public int getModImage() {
        return modImage;
    }

    public String getModName() {
        return modName;
    }

    public String getModUrl() {
        return modUrl;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setModDescription(String modDescription) {
        this.modDescription = modDescription;
    }

    public void setModImage(int modImage) {
        this.modImage = modImage;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }

    public void setModUrl(String modUrl) {
        this.modUrl = modUrl;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }
}
