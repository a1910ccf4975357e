/*
 * Holds the state for shake-to-skip. register subscribes ShakeSensorListener to the default
 * accelerometer. The listener reads and updates the package-visible fields: last readings and
 * times, armed and enabled. enabled decides whether a detected shake sends an action, and
 * registered tracks the subscription.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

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

    public ShakeDetector(Context context)
    {
        registered = false;
        armed = false;
        enabled = false;
        sensorListener = new ShakeSensorListener(this);
        this.context = context;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final boolean isRegistered()
    {
        return registered;
    }

    public final void register()
    {
        sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        registered = true;
        // Disarming makes the first reading after registering only set a baseline, so it is not
        // compared with an old reading.
        armed = false;
    }

    public final void unregister()
    {
        sensorManager.unregisterListener(sensorListener);
        registered = false;
    }
}
