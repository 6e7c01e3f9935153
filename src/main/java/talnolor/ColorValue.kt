/*
 * Caches a platform Shader built by a subclass and applies it, together with an alpha, to a
 * PaintState. The shader is rebuilt only when the requested size changes.
 */
package talnolor

import android.graphics.Shader

abstract class ColorValue : Shader2() {
    private var shader: Shader? = null
    private var shaderSize: Long = SizeUtil.UNSPECIFIED

    abstract fun createShader(): Shader?

    override fun applyTo(alpha: Float, size: Long, p: PaintState) {
        var shader: Shader? = this.shader
        // A shader is rebuilt when none is cached or the size differs. An unspecified size clears
        // the cache, so the paint receives a null shader.
        if (shader == null || !SizeUtil.sizeEquals(shaderSize, size)) {
            if (SizeUtil.isUnspecified(size)) {
                val shader2: Shader? = null
                shader = shader2
                this.shader = shader2
                shaderSize = SizeUtil.UNSPECIFIED
            } else {
                shader = createShader()
                this.shader = shader
                this.shaderSize = size
            }
        }
        val color: Color2 = p.color
        val black: Color2 = Color2.Black
        // The paint color is forced to black so that only the shader supplies color. Each property
        // is written only when it differs.
        if (color != black) {
            p.color = black
        }
        if (p.shader != shader) {
            p.shader = shader
        }
        if (p.alpha != alpha) {
            p.alpha = alpha
        }
    }
}
