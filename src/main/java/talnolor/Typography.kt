/*
 * Holds thirteen text styles, from h1 down to overline. The secondary constructor gives each style
 * a default built by y37.a and passes every style, whether default or supplied, through te7.a with
 * defaultFontFamily before calling the primary constructor. A caller can therefore change only the
 * family and still get all thirteen styles.
 */
package talnolor

data class Typography(
    val h1: y37,
    val h2: y37,
    val h3: y37,
    val h4: y37,
    val h5: y37,
    val h6: y37,
    val subtitle1: y37,
    val subtitle2: y37,
    val body1: y37,
    val body2: y37,
    val button: y37,
    val caption: y37,
    val overline: y37,
){
    /**
     * The defaults share the first argument, te7.a_4 and the nulls. They differ only in the b47
     * values and the jl1 entry: h1 uses 96 and -1.5 with jl1.u, while body1 uses 16 and 0.5 with
     * jl1.v. Styles supplied here also go through te7.a, so only the primary constructor takes
     * styles exactly as given.
     */
    constructor(
        defaultFontFamily: hk1 = hk1.i,
        h1: y37 = y37.a(
            16777081, b47.b(96), b47.a(-1.5), null,
            te7.a_4, null, jl1.u
        ),
        h2: y37 = y37.a(
            16777081, b47.b(60), b47.a(-0.5), null,
            te7.a_4, null, jl1.u
        ),
        h3: y37 = y37.a(
            16777081, b47.b(48), b47.b(0), null,
            te7.a_4, null, jl1.v
        ),
        h4: y37 = y37.a(
            16777081, b47.b(34), b47.a(0.25), null,
            te7.a_4, null, jl1.v
        ),
        h5: y37 = y37.a(
            16777081, b47.b(24), b47.b(0), null,
            te7.a_4, null, jl1.v
        ),
        h6: y37 = y37.a(
            16777081, b47.b(20), b47.a(0.15), null,
            te7.a_4, null, jl1.w
        ),
        subtitle1: y37 = y37.a(
            16777081, b47.b(16), b47.a(0.15), null,
            te7.a_4, null, jl1.v
        ),
        subtitle2: y37 = y37.a(
            16777081, b47.b(14), b47.a(0.1), null,
            te7.a_4, null, jl1.w
        ),
        body1: y37 = y37.a(
            16777081, b47.b(16), b47.a(0.5), null,
            te7.a_4, null, jl1.v
        ),
        body2: y37 = y37.a(
            16777081, b47.b(14), b47.a(0.25), null,
            te7.a_4, null, jl1.v
        ),
        button: y37 = y37.a(
            16777081, b47.b(14), b47.a(1.25), null,
            te7.a_4, null, jl1.w
        ),
        caption: y37 = y37.a(
            16777081, b47.b(12), b47.a(0.4), null,
            te7.a_4, null, jl1.v
        ),
        overline: y37 = y37.a(
            16777081, b47.b(10), b47.a(1.5), null,
            te7.a_4, null, jl1.v
        )
    ) : this(
        h1 = te7.a(
            h1, defaultFontFamily),
        h2 = te7.a(h2, defaultFontFamily),
        h3 = te7.a(h3, defaultFontFamily),
        h4 = te7.a(h4, defaultFontFamily),
        h5 = te7.a(h5, defaultFontFamily),
        h6 = te7.a(h6, defaultFontFamily),
        subtitle1 = te7.a(
            subtitle1,
            defaultFontFamily),
        subtitle2 = te7.a(
            subtitle2,
            defaultFontFamily),
        body1 = te7.a(body1, defaultFontFamily),
        body2 = te7.a(body2, defaultFontFamily),
        button = te7.a(button, defaultFontFamily),
        caption = te7.a(caption, defaultFontFamily),
        overline = te7.a(overline, defaultFontFamily)
    )
}
