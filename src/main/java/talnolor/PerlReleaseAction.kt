package talnolor

import de.talnolor.ui.view.perl.Perl

/** Releases a perl that is no longer shown. */
class PerlReleaseAction : (Perl) -> Unit {
    override fun invoke(perl: Perl) = perl.release()
}
