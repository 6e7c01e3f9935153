/*
 * Keeps one ripple state per interaction in a map and draws every entry on each call to c. The
 * method e registers a new ripple and removes it once its work ends, g updates a single ripple,
 * and a and b drop all of them. For each ripple, c draws a circle whose radius and center are
 * interpolated between cached start and target values, clipped to the content when the ripple is
 * bounded.
 */
package talnolor

/**
 * [au5] implementation that draws a ripple for each pressed interaction.
 */
internal class RippleIndication(
    private val bounded: Boolean,
    private val radius: Float,
    private val color: sl6<wz>,
    private val rippleAlpha: sl6<uz5>
) : b06(rippleAlpha, bounded), au5 {

    /**
     * Keyed by interaction, so a second e call with the same interaction replaces the earlier
     * entry.
     */
    private val ripples = oi6<yf5, vz5>()

    override fun a() = ripples.clear()

    override fun b() = ripples.clear()

    override fun c(drawScope : yf0) {
        val baseColor = color.value.a
        drawScope.L0()
        f(drawScope, radius, baseColor)
        ripples.forEach { (_, ripple) ->
            val rippleAlphaValue = rippleAlpha.value.d
            // This skips only the current ripple, and the remaining ones are still drawn.
            if (rippleAlphaValue == 0.0f) return@forEach
            val rippleColor = wz.b(baseColor, rippleAlphaValue)
            // lazily compute the start radius, target radius, origin and target center
            if (ripple.d == null) {
                val size = drawScope.q()
                // The start radius is 0.3 times the larger of pg6.d and pg6.b of the size; for
                // components 200 and 100 it is 60.
                ripple.d = Math.max(pg6.d(size), pg6.b(size)) * 0.3f
            }
            val rippleBounded = ripple.c
            if (ripple.e == null) {
                val rippleRadius = ripple.b
                // A NaN radius falls back to yz5.a, computed from the bounded flag and size; any
                // other radius is converted through drawScope.j0.
                ripple.e = if (rippleRadius.isNaN()) yz5.a(drawScope, rippleBounded, drawScope.q())
                else drawScope.j0(rippleRadius)
            }
            if (ripple.a == null) {
                // A ripple created by an unbounded e call has a null origin, so its origin is
                // filled here from drawScope.D0().
                ripple.a = mz4(drawScope.D0())
            }
            if (ripple.f == null) {
                // The target center is half of each size component; a 200 by 100 size gives (100,
                // 50).
                ripple.f = mz4(oz4.a(pg6.d(drawScope.q()) / 2.0f, pg6.b(drawScope.q()) / 2.0f))
            }
            // Alpha is pinned to 1 while l is true and k is false; otherwise it is read from
            // ripple.g.
            val alpha = if ((ripple.l.value as Boolean) && !(ripple.k.value as Boolean)) 1.0f
            else (ripple.g.c() as Number).toFloat()
            val startRadius = ripple.d!!
            val targetRadius = ripple.e!!
            val radiusFraction = (ripple.h.c() as Number).toFloat()
            // This is a linear blend: with start 60, target 100 and fraction 0.5, the radius is
            // 80.
            val currentRadius = radiusFraction * targetRadius + (1 - radiusFraction) * startRadius
            val originX = mz4.c(ripple.a!!.a)
            val targetX = mz4.c(ripple.f!!.a)
            val fractionX = (ripple.i.c() as Number).toFloat()
            val originY = mz4.d(ripple.a!!.a)
            val targetY = mz4.d(ripple.f!!.a)
            // Both axes use the same fraction from ripple.i, so the center moves along a straight
            // line from origin to target.
            val fractionY = (ripple.i.c() as Number).toFloat()
            val center = oz4.a(
                fractionX * targetX + (1 - fractionX) * originX,
                fractionY * targetY + (1 - fractionY) * originY
            )
            // The ripple color's wz.d component is scaled by alpha, so alpha 0.5 halves it.
            val circleColor = wz.b(rippleColor, wz.d(rippleColor) * alpha)
            if (rippleBounded) {
                // clip the ripple to the bounds of the content
                val width = pg6.d(drawScope.q())
                val height = pg6.b(drawScope.q())
                val drawContext = drawScope.m0()
                // The value read here is written back through r after drawing, so the clip set up
                // around this circle does not carry over to later draws.
                val previousSize = drawContext.q()
                drawContext.s().h()
                drawContext.a.b(0.0f, 0.0f, width, height, 1)
                rx0.M0(drawScope, circleColor, currentRadius, center, 120)
                drawContext.s().q()
                drawContext.r(previousSize)
            } else {
                rx0.M0(drawScope, circleColor, currentRadius, center, 120)
            }
        }
    }

    override fun d(): Unit = Unit

    override fun e(interaction: yf5, scope: dj0) {
        // Before the new ripple is added, every existing ripple gets the same l and j update that
        // g applies to a single one.
        ripples.forEach { (_, ripple) ->
            ripple.l.value = true
            ripple.j.J0(Unit)
        }
        // Only bounded ripples take their origin from the interaction; unbounded ones leave it
        // null for c to fill.
        val rippleWidth = if (bounded) mz4(interaction.a) else null
        val ripple = vz5(rippleWidth, radius, bounded)
        ripples[interaction] = ripple
        // The finally block removes the entry whether ripple.a() returns or throws.
        l66.c(scope) {
            try {
                ripple.a()
            } finally {
                ripples.remove(interaction)
            }
        }
    }

    override fun g(interaction: yf5) {
        ripples[interaction]?.run {
            l.value = true
            j.J0(Unit)
        }
    }

}
