/*
 * Forwards each tariff entry link click to `ExternalLinkUtils.openLink`, together with the
 * activity and navigation object given at construction and the screen title passed in with the
 * click.
 */
package de.talnolor.tariff;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import talnolor.ExternalLinkUtils;
import talnolor.ViewNavigation;

public final class ExternalLinkClickHandler implements TariffEntryView.OnLinkClickListener {

    public final Activity activity;

    public final ViewNavigation linkCallback;

    public ExternalLinkClickHandler(FragmentActivity activity, ViewNavigation source) {
        this.activity = activity;
        this.linkCallback = source;
    }

    @Override
    public final void onLinkClicked(ExternalLink link, String screenTitle) {
        ExternalLinkUtils.openLink(activity, link, linkCallback, screenTitle);
    }

}
