// Stand-in for the Tencent scan kit's result: the text a scanned code holds.
package com.tencent.scanlib.model;

public class ScanResult {
    private final String data;

    public ScanResult(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
