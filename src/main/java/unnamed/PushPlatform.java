package unnamed;

/**
 * One push channel of the device (the vendor's own, or the default one): started once, then
 * switched on or off with the app's push switch.
 */
public interface PushPlatform {

    void init();

    void turnOn();

    void turnOff();
}
