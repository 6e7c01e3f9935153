package talnolor

import de.talnolor.app.MainConfig

/**
 * The campaign (TRM) service as the settings hand it out; null when the campaign SDK is not
 * available (see TrmHelper).
 */
class CampaignsHandle(val service: TrmService?)

/** The campaign service of the running app. */
val MainConfig.campaignsHandle: CampaignsHandle
    get() = CampaignsHandle(TrmHelper.getService())
