package de.talnolor.ui.view.perl

/** A perl that draws itself into the [PerlView] it is bound to. */
interface PerlModel : Perl {
    fun bind(view: PerlView)
}
