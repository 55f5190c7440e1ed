/*
 * Maps the device's API level to a release-name string such as "4.3", covering only a fixed set of
 * levels up to Jelly Bean MR2. The table is static and is filled on the first getInstance call,
 * and getVersionName reads it; for any later API level, or one left out of the table, the answer
 * is null.
 */
package unnamed;

import android.os.Build;

import java.util.HashMap;

public class AndroidVersionMap {

    private static HashMap<Integer,  String> versionNames = new HashMap<Integer,  String>();

    public static AndroidVersionMap instance ;

    public static AndroidVersionMap getInstance(){
         if(instance == null){
             instance= new AndroidVersionMap() ;
             instance.initVersionNames();

         }
        return instance ;

    }

    private void initVersionNames(){
        versionNames.clear() ;
        versionNames.put(Build.VERSION_CODES.CUPCAKE, "1.5");
        versionNames.put(Build.VERSION_CODES.DONUT, "1.6");
        versionNames.put(Build.VERSION_CODES.ECLAIR_MR1, "2.1");
        versionNames.put(Build.VERSION_CODES.FROYO, "2.2");
        versionNames.put(Build.VERSION_CODES.GINGERBREAD_MR1, "2.3.3");
        versionNames.put(Build.VERSION_CODES.HONEYCOMB, "3.0");
        versionNames.put(Build.VERSION_CODES.HONEYCOMB_MR1, "3.1");
        versionNames.put(Build.VERSION_CODES.HONEYCOMB_MR2, "3.2");
        versionNames.put(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "4.0");
        versionNames.put(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1, "4.0.3");
        versionNames.put(Build.VERSION_CODES.JELLY_BEAN, "4.1.2");
        versionNames.put(Build.VERSION_CODES.JELLY_BEAN_MR1, "4.2.2");
        versionNames.put(Build.VERSION_CODES.JELLY_BEAN_MR2, "4.3");

    }

    public String getVersionName(){

        // For example SDK_INT 16 (JELLY_BEAN) gives "4.1.2", while 19, or 5 (ECLAIR, absent from
        // the table), has no entry and falls through to null.
        if(versionNames.containsKey(Build.VERSION.SDK_INT)){
           return versionNames.get(Build.VERSION.SDK_INT) ;
        }

        return null ;

    }
}
