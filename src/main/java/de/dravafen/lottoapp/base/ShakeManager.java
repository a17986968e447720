package de.dravafen.lottoapp.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.dravafen.lottoapp.base.interfaces.ShakeListener;
import de.dravafen.lottoapp.utils.Log;

/**
 * Listens to the accelerometer and reports a shake to its ShakeListener when the acceleration
 * exceeds its running average by more than the average factor (0.5: by half), once per shake:
 * readings within a second after a report are not reported. It listens only while resumed and
 * not turned off.
 */
public class ShakeManager implements SensorEventListener {

	private static final String TAG = "ShakeManager";
	/** readings within this time after a reported shake (ns, by the events' timestamps) belong to it */
	private static final long cSHAKE_PAUSE = 1000000000L;

	private final SensorManager iSensorManager;
	private final Sensor iAccelerometer;
	private final ShakeListener iShakeListener;
	private float iAverageFactor = 0.5f;
	/**
	 * Starts at standard gravity, so a device at rest (about 9.81) is not read as a shake on its
	 * first reading.
	 */
	private float iAverage = SensorManager.GRAVITY_EARTH;
	private boolean iTurnedOff = false;
	private boolean iListening = false;
	/**
	 * Lets the first shake through even at timestamp 0: 0 - (-1e9) = 1e9, which is not less than
	 * the pause.
	 */
	private long iLastShake = -cSHAKE_PAUSE;

	public ShakeManager(Context aContext, ShakeListener aShakeListener) {
		iSensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);
		iAccelerometer = iSensorManager == null ? null : iSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		iShakeListener = aShakeListener;
	}

	public void turnOn() {
		iTurnedOff = false;
		resume();
	}

	public void turnOff() {
		iTurnedOff = true;
		pause();
	}

	public boolean isTurnedOff() {
		return iTurnedOff;
	}

	public void pause() {
		if (iListening) {
			// Unregisters only when registered, so pause without a sensor does nothing.
			iSensorManager.unregisterListener(this);
			iListening = false;
		}
	}

	/**
	 * Starts listening unless turned off or the device has no accelerometer.
	 */
	public void resume() {
		if (!iTurnedOff && !iListening && iAccelerometer != null) {
			// registerListener returns false when it fails. iListening then stays false, so a
			// later resume tries again.
			iListening = iSensorManager.registerListener(this, iAccelerometer, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public boolean isListening() {
		return iListening;
	}

	public float getAverageFactor() {
		return iAverageFactor;
	}

	/**
	 * A factor of 0 reports any reading above the average.
	 */
	public void setAverageFactor(float aAverageFactor) {
		iAverageFactor = aAverageFactor;
	}

	@Override
	public void onSensorChanged(SensorEvent aEvent) {
		float x = aEvent.values[0], y = aEvent.values[1], z = aEvent.values[2];
		float lAcceleration = (float) Math.sqrt(x * x + y * y + z * z);
		// E.g. an average of 9.81 with factor 0.5 needs more than 14.7 m/s².
		if (lAcceleration > iAverage * (1 + iAverageFactor) && aEvent.timestamp - iLastShake >= cSHAKE_PAUSE) {
			iLastShake = aEvent.timestamp;
			Log.d(TAG, "shake: " + lAcceleration + " over the average " + iAverage);
			iShakeListener.onShake();
		}
		// Updated after the check and with every reading, shakes included, at 10% weight: 9.81 ×
		// 0.9 + 20 × 0.1 = 10.83.
		iAverage = iAverage * 0.9f + lAcceleration * 0.1f;
	}

	@Override
	public void onAccuracyChanged(Sensor aSensor, int aAccuracy) {
	}
}
