/*
 * Detects a shake from accelerometer readings and calls a listener. start looks up the
 * accelerometer once and registers this object for game-rate updates, and onSensorChanged compares
 * each accepted reading with the previous one to estimate how sharply the phone moved. Readings
 * keep arriving until stop unregisters this object from the sensor manager.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    private Context context;

    //上次检测时间
    private long lastShakeTime;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OnShakeListener listener;
    //上次加速度的值
    private float lastX, lastY, lastZ;


    public ShakeDetector(Context context) {
        // A new object's context field is always null, so this check always passes and the given
        // context is stored.
        if (this.context == null) {
            this.context = context;
        }

    }

    public void start() {
        if (context != null) {
            // The sensor is looked up only once; on a device without an accelerometer it stays
            // null and start registers nothing.
            if (accelerometer == null) {  // 判断是否有加速度这个东西
                //  获取感应器控制类
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                // 获取加速度这个东西
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop() {
        if (null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isSensorAvailable() {
        if (null == accelerometer) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (null == accelerometer) return false;
        }
        return true;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //现在检测时间
        long currentTime = System.currentTimeMillis();
        //两次检测的时间间隔
        long timeInterval = currentTime - lastShakeTime;
        // Readings less than 100 ms after the last accepted one are dropped, so the interval used
        // below is always at least 100 ms and the division never divides by zero.
        if (timeInterval < 100) {
            return;
        }
        lastShakeTime = currentTime;

        //现在传感器速率
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        //获得x,y,z的变化值
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        // The stored values start at zero, so the first accepted reading is compared against zero
        // over the whole time since the epoch, which gives a speed near zero.
        lastX = x;
        lastY = y;
        lastZ = z;
        //当加速度的差值大于指定的阈值,认为这是一个摇一摇的动作
        double speed = calculateAcceleration(deltaX, deltaY, deltaZ, timeInterval);
        if (null != listener) {
            // Example: a change of 20 m/s² across a 100 ms gap gives 20 × 10000 / 100 = 2000,
            // which is over 1500, so onShake fires; a change of 15 gives exactly 1500, which does
            // not. Without a listener the readings still update the stored state.
            if (speed > 1500) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 计算加速度
     *
     * @return 加速度值
     */
    private double calculateAcceleration(float x, float y, float z, long timeInterval) {
        // Takes the magnitude of the change vector, multiplies it by 10000 and divides it by the
        // gap in milliseconds.
        return Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) + Math.pow(z, 2)) * 10000 / timeInterval;
    }

    public interface OnShakeListener {
        void onShake();
    }

}
