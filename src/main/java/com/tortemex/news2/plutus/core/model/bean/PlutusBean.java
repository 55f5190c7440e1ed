package com.tortemex.news2.plutus.core.model.bean;

public class PlutusBean {

    // ---- generated members
    private java.util.List adMaterials;

    public java.util.List getAdMaterials() {
        return adMaterials;
    }

    private Object adPositionId;

    public Object getAdPositionId() {
        return adPositionId;
    }

    private Object filteredAdMaterial;

    public Object getFilteredAdMaterial() {
        return filteredAdMaterial;
    }
}
