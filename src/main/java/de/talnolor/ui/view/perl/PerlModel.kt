package de.talnolor.ui.view.perl

/** A perl that draws itself into the [PerlView] it is bound to. */
interface PerlModel : Perl {
    fun bind(view: PerlView)

    /** How big the perl is drawn, e.g. big at a journey's destination. */
    fun setSize(size: PerlView.Size)
}
