package unnamed;

import com.tortemex.news2.IfengNewsApp;

/** Tells whether the app runs on a tablet, before a TV live card starts playing. */
public class DeviceTypeChecker {

    public boolean check() {
        return PadUtil.isPad(IfengNewsApp.getInstance());
    }
}
