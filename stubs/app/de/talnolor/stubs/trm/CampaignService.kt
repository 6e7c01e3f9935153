package de.talnolor.stubs.trm

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import de.talnolor.data.Location
import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType
import talnolor.TrmService

/**
 * Plain stand-in for the campaign (TRM) SDK's service, a marketing SDK that the build does not
 * have: it knows no campaigns and no offers. A banner is a grey placeholder that names its
 * position, the campaigns' screen lists the locations it is handed, and the parameters are only kept.
 */
class CampaignService : TrmService {

    /** The parameters set so far, by key. */
    val params = HashMap<String, String?>()

    override fun addBanner(activity: Activity, container: ViewGroup, position: TrmBannerPosition, locationType: TrmLocationType, location: Any?) {
        placeholder(container, "Campaign banner: $position")
    }

    override fun addLoyaltyBanner(activity: Activity, container: ViewGroup) {
        placeholder(container, "Loyalty banner")
    }

    override fun callCampaignsActivity(activity: Activity, locations: List<Location>, title: String) {
        activity.startActivity(Intent(activity, CampaignsActivity::class.java)
            .putExtra(CampaignsActivity.EXTRA_TITLE, title)
            .putStringArrayListExtra(CampaignsActivity.EXTRA_LOCATIONS, ArrayList(locations.map { it.name })))
    }

    override fun setTempParam(key: String, value: String?) {
        params[key] = value
    }

    // A banner replaces the one that the container showed before.
    private fun placeholder(container: ViewGroup, text: String) {
        container.removeAllViews()
        val padding = (12 * container.resources.displayMetrics.density).toInt()
        container.addView(TextView(container.context).apply {
            this.text = text
            setBackgroundColor(Color.LTGRAY)
            setPadding(padding, padding, padding, padding)
        })
    }
}

/** The campaigns' screen: its title and the names of the locations it was handed. */
class CampaignsActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, intent.getStringArrayListExtra(EXTRA_LOCATIONS) ?: arrayListOf<String>())
        })
    }

    companion object {
        const val EXTRA_TITLE = "de.talnolor.stubs.trm.TITLE"
        const val EXTRA_LOCATIONS = "de.talnolor.stubs.trm.LOCATIONS"
    }
}
