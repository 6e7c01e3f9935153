/*
 * Inverts a 4x4 float matrix by cofactor expansion over 2x2 minors: a0 to a5 come from the first
 * eight elements, b0 to b5 from the last eight. The storage order does not matter, because the
 * inverse of a transpose is the transpose of the inverse.
 */
@file:JvmName("MatrixInverter")

package talnolor

/**
 * Inverts the 4x4 matrix held in the first 16 elements of this array and writes the
 * inverse into [other]; returns `false` and leaves [other] untouched if the matrix is
 * singular (no inverse).
 */
fun FloatArray.invertTo(
    other: FloatArray,
): Boolean {
    // All 16 elements are copied into locals before any write, so other may be the same array as
    // this; both arrays need at least 16 elements.
    val m00 = this[0]
    val m01 = this[1]
    val m02 = this[2]
    val m03 = this[3]
    val m10 = this[4]
    val m11 = this[5]
    val m12 = this[6]
    val m13 = this[7]
    val m20 = this[8]
    val m21 = this[9]
    val m22 = this[10]
    val m23 = this[11]
    val m30 = this[12]
    val m31 = this[13]
    val m32 = this[14]
    val m33 = this[15]

    val a0 = m00 * m11 - m01 * m10
    val a1 = m00 * m12 - m02 * m10
    val a2 = m00 * m13 - m03 * m10
    val a3 = m01 * m12 - m02 * m11
    val a4 = m01 * m13 - m03 * m11
    val a5 = m02 * m13 - m03 * m12
    val b0 = m20 * m31 - m21 * m30
    val b1 = m20 * m32 - m22 * m30
    val b2 = m20 * m33 - m23 * m30
    val b3 = m21 * m32 - m22 * m31
    val b4 = m21 * m33 - m23 * m31
    val b5 = m22 * m33 - m23 * m32

    // For the identity matrix, a0 and b5 are 1 and every other minor is 0, so det is 1.
    val det = a0 * b5 - a1 * b4 + a2 * b3 + a3 * b2 - a4 * b1 + a5 * b0
    // Only an exact zero is rejected; a nearly singular matrix passes and can give very large or
    // infinite entries.
    if (det == 0f) return false
    val inv = 1f / det

    // Each entry is a 3x3 cofactor built from the minors, placed transposed and scaled by 1/det;
    // for the identity, other[0] = m11 * b5 * 1 = 1.
    other[0] = (m11 * b5 - m12 * b4 + m13 * b3) * inv
    other[1] = (-m01 * b5 + m02 * b4 - m03 * b3) * inv
    other[2] = (m31 * a5 - m32 * a4 + m33 * a3) * inv
    other[3] = (-m21 * a5 + m22 * a4 - m23 * a3) * inv
    other[4] = (-m10 * b5 + m12 * b2 - m13 * b1) * inv
    other[5] = (m00 * b5 - m02 * b2 + m03 * b1) * inv
    other[6] = (-m30 * a5 + m32 * a2 - m33 * a1) * inv
    other[7] = (m20 * a5 - m22 * a2 + m23 * a1) * inv
    other[8] = (m10 * b4 - m11 * b2 + m13 * b0) * inv
    other[9] = (-m00 * b4 + m01 * b2 - m03 * b0) * inv
    other[10] = (m30 * a4 - m31 * a2 + m33 * a0) * inv
    other[11] = (-m20 * a4 + m21 * a2 - m23 * a0) * inv
    other[12] = (-m10 * b3 + m11 * b1 - m12 * b0) * inv
    other[13] = (m00 * b3 - m01 * b1 + m02 * b0) * inv
    other[14] = (-m30 * a3 + m31 * a1 - m32 * a0) * inv
    other[15] = (m20 * a3 - m21 * a1 + m22 * a0) * inv
    return true
}
