/*
 * Computes a compass heading from the accelerometer and the magnetometer through one shared
 * instance. The first heading listener starts both sensors, and removing the last one stops them
 * and discards the stored readings. Each sensor event stores its reading, and once both readings
 * are present, a heading is derived and sent to every listener together with the last magnetometer
 * accuracy. Accuracy listeners are kept apart from heading listeners and are told only when that
 * accuracy changes.
 */
package de.talnolor.positioning

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * The device's heading from its accelerometer and magnetometer, in degrees clockwise from north.
 * The sensors run only while someone listens.
 */
class BearingProvider private constructor(context: Context) : SensorEventListener {

    /** Told each new heading and how exact the compass is (a SensorManager.SENSOR_STATUS_* value). */
    fun interface BearingChangeListener {
        /**
         * The accuracy is the SENSOR_STATUS_* integer converted to a float.
         */
        fun onBearingChanged(bearing: Float, accuracy: Float)
    }

    /** Told when the compass's accuracy changes (a SensorManager.SENSOR_STATUS_* value). */
    fun interface AccuracyListener {
        fun onAccuracyChanged(accuracy: Int)
    }

    /**
     * Without a sensor manager no sensor is ever registered, so heading listeners are never
     * called.
     */
    private val sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val listeners = LinkedHashSet<BearingChangeListener>()
    private val accuracyListeners = LinkedHashSet<AccuracyListener>()
    private var gravity: FloatArray? = null
    private var geomagnetic: FloatArray? = null
    private var accuracy = SensorManager.SENSOR_STATUS_UNRELIABLE

    fun registerListener(listener: BearingChangeListener) {
        // Adding the same listener twice changes nothing, and the sensors start only when the set
        // goes from empty to one listener.
        if (listeners.add(listener) && listeners.size == 1) {
            // A missing sensor is skipped, but a heading needs both readings, so none will then be
            // sent.
            sensorManager?.let { manager ->
                listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).mapNotNull { manager.getDefaultSensor(it) }
                    .forEach { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
            }
        }
    }

    fun deregisterListener(listener: BearingChangeListener) {
        // The readings are cleared so that the next start waits for fresh values from both
        // sensors.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager?.unregisterListener(this)
            gravity = null
            geomagnetic = null
        }
    }

    fun addAccuracyListener(listener: AccuracyListener) {
        accuracyListeners.add(listener)
    }

    fun removeAccuracyListener(listener: AccuracyListener) {
        accuracyListeners.remove(listener)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The values are copied because the platform may reuse the event and its array.
            Sensor.TYPE_ACCELEROMETER -> gravity = event.values.copyOf()
            Sensor.TYPE_MAGNETIC_FIELD -> geomagnetic = event.values.copyOf()
        }
        val g = gravity ?: return
        val m = geomagnetic ?: return
        val rotation = FloatArray(9)
        // No heading is sent when the readings give no rotation matrix.
        if (!SensorManager.getRotationMatrix(rotation, null, g, m)) return
        val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
        // The azimuth comes in radians between -π and π. For example, -90° becomes (-90 + 360) %
        // 360 = 270.
        val bearing = (Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f
        // Iterating over a copy lets a listener deregister itself during the callback.
        listeners.toList().forEach { it.onBearingChanged(bearing, accuracy.toFloat()) }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Only the magnetometer's accuracy counts. Since the start value is unreliable, a first
        // report of unreliable is not announced.
        if (sensor.type != Sensor.TYPE_MAGNETIC_FIELD || accuracy == this.accuracy) return
        this.accuracy = accuracy
        accuracyListeners.toList().forEach { it.onAccuracyChanged(accuracy) }
    }

    companion object {
        @Volatile
        private var instance: BearingProvider? = null

        /**
         * Double-checked creation: only the first caller's context is used, and only through its
         * application context.
         */
        @JvmStatic
        fun getInstance(context: Context): BearingProvider =
            instance ?: synchronized(this) { instance ?: BearingProvider(context).also { instance = it } }
    }
}
