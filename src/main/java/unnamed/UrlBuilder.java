package unnamed;

public class UrlBuilder {

    // ---- generated members
    public static String addAuthParams(String arg0) {
        return null;
    }

    public static Object appendAccountParams(Object arg0) {
        return null;
    }

    public static String appendBaseParams(Object arg0) {
        return null;
    }

    public static String appendCommonParams(String arg0) {
        return null;
    }

    public static String appendEventParams(String arg0) {
        return null;
    }

    public static String appendParams(String arg0) {
        return null;
    }

    public static String appendParams(com.tortemex.news2.IfengNewsApp arg0, String arg1) {
        return null;
    }

    public static String appendUserParams(String arg0) {
        return null;
    }

    public static String build(Object arg0) {
        return null;
    }

    public static String build(Object arg0, Object arg1) {
        return null;
    }

    public static String buildAccountUrl(Object arg0) {
        return null;
    }

    public static Object buildBaseUrl(String arg0) {
        return null;
    }

    public static String buildMachineInfo(android.content.Context arg0) {
        return null;
    }

    public static void buildReportUrl(String arg0) {
        
    }

    public static String buildUrl(String arg0) {
        return null;
    }

    public static String buildUrl(com.tortemex.news2.activity.NewsCardDetailActivity arg0, String arg1) {
        return null;
    }

    public static Object buildUserUrl(String arg0) {
        return null;
    }

    public static Object commonParamsSuffix() {
        return null;
    }

    public static String getAppVersion() {
        return null;
    }

    public static String getAppVersion(Object arg0) {
        return null;
    }

    public static Object getCommonParams() {
        return null;
    }

    public static Object getDf() {
        return null;
    }

    public static CharSequence getDocumentId(Object arg0) {
        return null;
    }

    public static Object getGv(android.app.Activity arg0) {
        return null;
    }

    public static String getMachineInfo(com.tortemex.news2.IfengNewsApp arg0) {
        return null;
    }

    public static String getOs() {
        return null;
    }

    public static String getOsInfo() {
        return null;
    }

    public static void getOsType() {
        
    }

    public static String getOsVersion() {
        return null;
    }

    public static String getProductId() {
        return null;
    }

    public static String getProid() {
        return null;
    }

    public static Object getScreen(android.app.Activity arg0) {
        return null;
    }

    public static String getScreenInfo(android.content.Context arg0) {
        return null;
    }

    public static void getSoftVersion(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static String getUrl(Object arg0) {
        return null;
    }

    public static String getVersionName(Object arg0) {
        return null;
    }

    public static Object getVt() {
        return null;
    }

    public static void initCommonParams(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static String normalize(String arg0) {
        return null;
    }

    public static void onNetTypeChanged(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static void refresh(android.content.Context arg0) {
        
    }

    public static void refreshDeviceParams(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static void refreshParams(Object arg0) {
        
    }

    public static void refreshUserParams(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static void syncUserData(com.tortemex.news2.IfengNewsApp arg0) {
        
    }

    public static String withCommonParams(String arg0) {
        return null;
    }

    public static String withUserParams(Object arg0) {
        return null;
    }
}
