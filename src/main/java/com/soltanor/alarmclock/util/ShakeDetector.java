/*
 * Turns accelerometer samples into a single shake strength. start and stop control the sensor
 * registration, while enable and disable only gate delivery. onSensorChanged removes gravity from
 * the vector's length before handing it to the listener. Both switches must be on for callbacks to
 * arrive, and samples that come in while disabled are dropped.
 */
package com.soltanor.alarmclock.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports how hard the device is shaken. start/stop listen to the accelerometer; samples reach
 * the listener only while the detector is enabled.
 */
public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        /**
         * magnitude is the acceleration less gravity in m/s², timestampNs the sample's time in ns.
         */
        void onAcceleration(float magnitude, long timestampNs);
    }

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private ShakeListener listener;
    private boolean enabled;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on a device without an accelerometer, and then start registers nothing.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (accelerometer != null) {
            // SENSOR_DELAY_GAME asks for a faster sample rate than the UI rate.
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!enabled || listener == null) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the length is about GRAVITY_EARTH, so a still device reports near 0; z = 19.6
        // with x and y at 0 gives about 9.8. Math.abs keeps values below gravity, such as free
        // fall, positive.
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        listener.onAcceleration(Math.abs(magnitude), event.timestamp);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
