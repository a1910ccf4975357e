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
        float af[] = sensorevent.values;
        if(detector.armed)
        {
            long l = System.currentTimeMillis();
            long l1 = l - detector.lastSensorTime;
            // Readings less than 70 ms apart are dropped before the baseline is updated.
            if(l1 < 70L)
                return;
            detector.lastSensorTime = l;
            float f = af[0] - detector.lastX;
            float f1 = af[1] - detector.lastY;
            float f2 = af[2] - detector.lastZ;
            // Change in acceleration per millisecond, scaled by 10000. Example: a change of 12
            // over 80 ms gives 12 / 80 × 10000 = 1500, which reaches the threshold.
            double d = 10000D * (Math.sqrt(f * f + f1 * f1 + f2 * f2) / l1);
            Log.e("speed", (new StringBuilder()).append(d).toString());
            // A one-second gap is required between triggered shakes.
            if(d >= 1500D && l - detector.lastShakeTime > 1000L && detector.enabled)
            {
                detector.lastShakeTime = l;
                MusicPlayService.sendAction(detector.context, "music_action_next");
            }
        } else
        {
            detector.armed = true;
        }
        detector.lastX = af[0];
        detector.lastY = af[1];
        detector.lastZ = af[2];
    }
}
