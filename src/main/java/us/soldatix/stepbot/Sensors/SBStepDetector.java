/*
 * Turns a stream of accelerometer events into onStep callbacks with a small state machine.
 * aboveThreshold blocks counting until the magnitude drops again, and hasStepped with
 * lastStepTimestamp enforces the minimum spacing between steps. The state lives in the instance,
 * so one detector should serve one sensor stream.
 */
package us.soldatix.stepbot.Sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts steps from accelerometer readings, for devices with no step sensor. Register it with the
 * SensorManager for Sensor.TYPE_ACCELEROMETER; each detected step calls onStep() on every listener.
 *
 * A step is the magnitude of the acceleration, sqrt(x*x + y*y + z*z), rising above gravity plus
 * STEP_THRESHOLD (9.81 + 2.0 m/s^2). The detector then waits for the magnitude to fall back below
 * gravity plus REARM_THRESHOLD (9.81 + 0.5 m/s^2) before it counts again, and a step also needs
 * at least MIN_STEP_INTERVAL_NS since the last one (event timestamps), so one bounce or shaking
 * faster than four times a second is not several steps. Example: readings of 9.8, 13.0, 9.8, 13.0
 * with timestamps 0, 100, 200 and 400 ms give two steps (at 100 and 400 ms); the same readings at
 * 0, 100, 200 and 300 ms give one, as 300 ms is only 200 ms after the first step.
 */
public class SBStepDetector implements SensorEventListener {

    private static final float STEP_THRESHOLD = 2.0f;
    private static final float REARM_THRESHOLD = 0.5f;
    /**
     * 250 ms in nanoseconds (250,000,000), the unit of SensorEvent.timestamp.
     */
    private static final long MIN_STEP_INTERVAL_NS = 250L * 1000L * 1000L;

    /**
     * Copy-on-write, so a listener added from another thread does not disturb an onStep loop in
     * progress; each loop walks a snapshot.
     */
    private final List<SBStepListener> stepListeners = new CopyOnWriteArrayList<SBStepListener>();

    /** True while the magnitude is above the step level, until it falls below the rearm level. */
    private boolean aboveThreshold = false;
    /**
     * False until the first step, so the first crossing counts even when its timestamp is under
     * 250 ms.
     */
    private boolean hasStepped = false;
    private long lastStepTimestamp = 0;

    public void addStepListener(SBStepListener listener) {
        if (listener != null && !stepListeners.contains(listener)) {
            stepListeners.add(listener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A null sensor is let through; only an event known to come from another sensor type is
        // dropped.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        // Fewer than three axes cannot give a magnitude, so such events are ignored.
        if (event.values == null || event.values.length < 3) {
            return;
        }

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float magnitude = (float) Math.sqrt(x * x + y * y + z * z);

        if (aboveThreshold) {
            // With Android's gravity of 9.80665, this level is about 10.31. A reading between
            // about 10.31 and 11.81 neither rearms the detector nor counts a step.
            if (magnitude < SensorManager.GRAVITY_EARTH + REARM_THRESHOLD) {
                aboveThreshold = false;
            }
            return;
        }

        if (magnitude > SensorManager.GRAVITY_EARTH + STEP_THRESHOLD) {
            // aboveThreshold is set even when the interval check then rejects the step, so a
            // too-early peak must still fall below the rearm level before another step can count.
            aboveThreshold = true;
            if (!hasStepped || event.timestamp - lastStepTimestamp >= MIN_STEP_INTERVAL_NS) {
                hasStepped = true;
                lastStepTimestamp = event.timestamp;
                for (SBStepListener listener : stepListeners) {
                    listener.onStep();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes do not affect step detection.
    }
}
