/*
 * Static helpers, mostly for color: conversion matrices and a white point, L* to ARGB, an sRGB
 * channel to luminance, mid-gray luminance, and rounding a float to one decimal for display. Two
 * members stand apart: doubling a 16-byte block in GF(2^128), and passing a coroutine failure to
 * each registered handler and then to the current thread's uncaught-exception handler. The methods
 * keep no state of their own; the arrays are public and final, so their references are fixed but
 * callers can still write their elements.
 */
package talnolor;

public final class ColorMath {
    public static final float[][] xyzToLms = {{0.401288f, 0.650173f, -0.05146100f}, {-0.250268f, 1.204414f, 0.04585400f}, {-0.002079f, 0.048952f, 0.953127f}};

    /**
     * Inverse of xyzToLms: multiplying the two gives the identity within float rounding, for
     * example row 0 times column 0 is 1.0000.
     */
    public static final float[][] lmsToXyz = {{1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};

    /**
     * XYZ of the white on a scale where Y is 100; lstarToArgb multiplies by it.
     */
    public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

    /**
     * The middle row holds the luminance weights, so this row maps linear sRGB to Y.
     */
    public static final float[][] srgbToXyz = {{0.41233894f, 0.35762063f, 0.18051042f}, {0.2126f, 0.7152f, 0.0722f}, {0.01932141f, 0.11916382f, 0.9503448f}};


    /**
     * Multiply a 128-bit number containing the big endian representation of x by 2 in the finite
     * field GF(2^128).
     */
    public static byte[] multiplyByX(byte[] value) {
        if (value.length != 16) {
            throw new IllegalArgumentException("value must be a block.");
        }
        // The result goes into a new array and the input is left as it is. The final reduction
        // takes value[0] >> 7, which sign-extends to -1 when the top bit is set and to 0
        // otherwise, so after the masks the last byte is XORed with 0x87 or with 0.
        byte[] buffer = new byte[16];
        for (int i = 0; i < buffer.length; ++i) {
            // Bits move toward index 0, as in a big-endian left shift of the whole block; the last
            // byte gets no carry, so its low bit starts at 0.
            buffer[i] = (byte) ((value[i] << 1) & 0xfe);
            // carry the most significant bit to the least significant bit of the previous byte.
            if (i < (buffer.length - 1)) {
                buffer[i] |= (byte) (((value[i + 1] >> 7) & 0x01) & 0x01);
            }
        }
        // xor the most significant bit to the constant 0x87 at the last byte.
        buffer[buffer.length - 1] ^= (byte) (((value[0] >> 7) & 0xef) & 0x87);
        return buffer;
    }

    public static final void handleCoroutineException(si0 context, Throwable exception) {
        // Each handler in yi0.a gets the failure; a handler that throws does not stop the loop,
        // because its error goes to the current thread's uncaught-exception handler and the next
        // handler then runs.
        for (wi0 handler : yi0.a) {
            try {
                handler.b0(context, exception);
            } catch (Throwable t) {
                Throwable newException;
                // A handler that rethrew the same exception has it reported unchanged; any other
                // error is wrapped, with the handler's error as the cause.
                if (exception == t) {
                    newException = exception;
                } else {
                    newException = new RuntimeException("Exception while trying to handle coroutine exception", t);
                    bt.c(newException, exception);
                }
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, newException);
            }
        }
        // Once all handlers have run, the original exception always reaches the uncaught-exception
        // handler; a failure of the bt.c call with the context is ignored so that this report
        // still happens.
        try {
            bt.c(exception, new ft0(context));
        } catch (Throwable unused) {
        }
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    public static int lstarToArgb(float lstar) {
        // Outside 1..99 the result is clamped to opaque black or opaque white.
        if (lstar < 1f) {
            return 0xFF000000;
        }
        if (lstar > 99f) {
            return 0xFFFFFFFF;
        }
        float fy = (lstar + 16f) / 116f;
        boolean lstarAboveEpsilon = lstar > (8.0f);
        float y;
        if (lstarAboveEpsilon) {
            y = fy * fy * fy;
        } else {
            y = lstar / (903.2963f);
        }
        // x and z use the same fy as y, so the color is a neutral gray scaled by the white point;
        // for L* 50, fy = 66/116 = 0.569 and fy³ = 0.184, giving x 17.51, y 18.42 and z 20.06.
        float fx = fy * fy * fy;
        boolean fxAboveEpsilon = fx > (0.008856452f);
        float x;
        float z;
        if (fxAboveEpsilon) {
            x = fx;
        } else {
            // (fy * 116) - 16 recovers lstar, so this branch is lstar / 903.2963, like the
            // low-segment y.
            x = ((fy * 116.0f) - 16.0f) / (903.2963f);
        }
        if (fxAboveEpsilon) {
            z = fx;
        } else {
            z = ((fy * 116.0f) - 16.0f) / (903.2963f);
        }
        x *= whitePoint[0];
        y *= whitePoint[1];
        z *= whitePoint[2];
        return r00.a(x, y, z);
    }

    public static float channelToLuminance(int channel) {
        // Decodes an sRGB channel 0..255 to linear light on a 0..100 scale; for 128, c = 0.502 and
        // ((c + 0.055) / 1.055)^2.4 = 0.216, giving 21.6.
        float c = channel / 255f;
        float linear = c <= 0.04045f ? (c / 12.92f) : (float) Math.pow((c + 0.055f) / 1.055f, 2.4f);
        return linear * 100f;
    }

    public static final String formatFloat(float f) {
        // index is always 1, so values round to one decimal: 2.46 becomes 24.6, truncates to 24
        // with remainder 0.6, rounds up to 25 and returns "2.5".
        int index = Math.max(1, 0);
        float multiplier = (float) Math.pow(10f, index);

        f *= multiplier;
        int truncated = (int) f;
        float truncatedFloat = f - truncated;
        if (truncatedFloat >= 0.5f) {
            f = (float) (truncated + 1);
        } else {
            f = (float) truncated;
        }
        float result = f / multiplier;
        return index > 0 ? String.valueOf(result) : String.valueOf((int) result);
    }

    public static float midGrayLuminance() {
        // L* 50 goes through the same cube as in lstarToArgb: (66/116)³ = 0.1842, so this returns
        // about 18.42.
        double gray = (50f + 16.0) / 116.0;
        return (float) Math.pow(gray, 3) * 100f;
    }


}
