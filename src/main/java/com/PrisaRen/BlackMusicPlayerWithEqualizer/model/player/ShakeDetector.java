package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Sends "next" to the player on a shake. enabled only gates the action, and the sensor stays
 * registered while it is false.
 */
public final class ShakeDetector
{

    boolean armed;
    Context context;
    boolean enabled;
    long lastShakeTime;
    long lastSensorTime;
    float lastX;
    float lastY;
    float lastZ;
    private boolean registered;
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;

    public ShakeDetector(Context context1)
    {
        registered = false;
        armed = false;
        enabled = false;
        sensorListener = new ShakeSensorListener(this);
        context = context1;
        sensorManager = (SensorManager)context1.getSystemService("sensor");
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public final boolean isRegistered()
    {
        return registered;
    }

    public final void register()
    {
        // Sensor type 1 is the accelerometer, and rate 3 is SENSOR_DELAY_NORMAL.
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(1), 3);
        registered = true;
        // Cleared so the first reading after registering only records a baseline and cannot
        // trigger a shake.
        armed = false;
    }

    public final void unregister()
    {
        sensorManager.unregisterListener(sensorListener);
        registered = false;
    }
}
