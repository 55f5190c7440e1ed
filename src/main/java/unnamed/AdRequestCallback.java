package unnamed;

/**
 * What the core SDK does with an answered ad request: a request that every ad url answered counts
 * as shown ("adshow"), the others as failed ("adfail"), in the ad records.
 */
public class AdRequestCallback {
    public void onSuccess(AdRequest request) {
        AdRecordManager.getInstance().addClickRecord(request.getTag(), request.getPosition(), null, "adshow", null);
    }

    public void onFail(AdRequest request) {
        AdRecordManager.getInstance().addClickRecord(request.getTag(), request.getPosition(), null, "adfail", null);
    }
}
