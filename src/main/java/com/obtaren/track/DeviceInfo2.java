package com.obtaren.track;

/**
 * Device properties handed in by a broadcast (DeviceInfo5.applyIntentExtras).
 */
public class DeviceInfo2 {
    private String productName = "";
    private String brand = "";
    private String model = "";
    private String manufacturer = "";
    private String osVersion = "";
    private String serial = "";
    private String sdkVersion = "";

    private DeviceInfo2() {
    }

    public static DeviceInfo2 getInstance() {
        return InstanceHolder.instance;
    }

    static class InstanceHolder {
        private static final DeviceInfo2 instance = new DeviceInfo2();
    }

    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getManufacturer() { return manufacturer; }
    public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getSerial() { return serial; }
    public void setSerial(String serial) { this.serial = serial; }
    public String getSdkVersion() { return sdkVersion; }
    public void setSdkVersion(String sdkVersion) { this.sdkVersion = sdkVersion; }
}
