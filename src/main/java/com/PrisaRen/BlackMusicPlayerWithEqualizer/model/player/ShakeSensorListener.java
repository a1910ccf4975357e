/*
 * Turns accelerometer readings into next-track actions. Each reading is compared with the previous
 * one stored on ShakeDetector. When the change is fast enough, music_action_next is sent to
 * MusicPlayService.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

final class ShakeSensorListener
    implements SensorEventListener
{

    final ShakeDetector detector;

    ShakeSensorListener(ShakeDetector shakedetector)
    {
        detector = shakedetector;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorevent)
    {
        float values[] = sensorevent.values;
        if(detector.armed)
        {
            long now = System.currentTimeMillis();
            long elapsed = now - detector.lastSensorTime;
            // Readings less than 70 ms after the last accepted one are dropped before the baseline
            // is updated.
            if(elapsed < 70L)
                return;
            detector.lastSensorTime = now;
            float dx = values[0] - detector.lastX;
            float dy = values[1] - detector.lastY;
            float dz = values[2] - detector.lastZ;
            // Scales the distance moved per millisecond by 10000. For example, a change of 12 over
            // 80 ms gives 12/80 = 0.15, and 0.15 × 10000 = 1500, which is just enough to count as
            // a shake.
            double speed = 10000D * (Math.sqrt(dx * dx + dy * dy + dz * dz) / elapsed);
            Log.e("speed", (new StringBuilder()).append(speed).toString());
            // A shake within 1000 ms of the last one is ignored. A disabled detector still keeps
            // tracking readings.
            if(speed >= 1500D && now - detector.lastShakeTime > 1000L && detector.enabled)
            {
                detector.lastShakeTime = now;
                MusicPlayService.sendAction(detector.context, "music_action_next");
            }
        } else
        {
            // The first reading after arming only sets the baseline below.
            detector.armed = true;
        }
        detector.lastX = values[0];
        detector.lastY = values[1];
        detector.lastZ = values[2];
    }
}
