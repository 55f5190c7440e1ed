/*
 * Holds an ad position id with two lists of its ad materials, all and filtered. Both lists have
 * only getters and stay null unless filled.
 */
package com.tortemex.news2.plutus.core.model.bean;

public class PlutusBean {

    // ---- generated members
    private java.util.List<AdMaterial> adMaterials;

    public java.util.List<AdMaterial> getAdMaterials() {
        return adMaterials;
    }

    private String adPositionId;

    public String getAdPositionId() {
        return adPositionId;
    }

    private java.util.List<AdMaterial> filteredAdMaterial;

    public java.util.List<AdMaterial> getFilteredAdMaterial() {
        return filteredAdMaterial;
    }
}
