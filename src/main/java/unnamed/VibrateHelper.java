/*
 * Vibrates the device for the given number of milliseconds through the system Vibrator service,
 * doing nothing for a null context and catching any exception.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelper {
    /**
     * @param time  2000 震动2000毫秒
     */
    public static void vibrate2(Context context,long time){
        if(context == null){
            return;
        }
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(time);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
