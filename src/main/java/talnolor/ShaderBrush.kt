/*
 * Maps BrushParams to a brush: a shader wins, then a non-transparent color, otherwise null.
 */
package talnolor

import android.graphics.Color

fun BrushParams.toBrush(): Brush? {
    val shader = shader
    if (shader != null) {
        return ShaderBrush(shader)
    } else if (color != Color.TRANSPARENT) {
        return SolidColorBrush(color.colorOf())
    }
    return null
}
