/*
 * Renders one section of a connection as an expandable row: product icon and name, direction,
 * operator, travel info, message lists, frequency, altitude figures, and for some sections a
 * preview map and a height-profile web page. setSection fills every child view and must run before
 * setExpanded, hasVisibleSectionDetails or isPreviewMapEnabled, because those read the lateinit
 * section and sectionInfo. setExpanded switches between the collapsed and the expanded message
 * list and shows or hides the travel-info layout, the partial-search button and the height
 * profile. Each of the two then rebuilds the content description from the visibilities it has just
 * set. The preview map follows attach, visibility and expansion: updatePreviewMap posts an update
 * runnable on the main-thread handler, detaching posts a detach runnable, and showPreviewMap skips
 * the reload while the same section object is shown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.ui.view

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.data.Connection
import de.talnolor.data.ConSection
import de.talnolor.data.TalnolorDataTypes.ConSectionType
import de.talnolor.data.JourneyConSection
import de.talnolor.map.screen.MapScreen
import de.talnolor.map.viewmodel.MapLiveDataUtils
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.asHref
import de.talnolor.utils.setHtmlText
import de.talnolor.utils.livedata.observeNextEvent
import de.talnolor.app.MainConfig
import talnolor.ConnectionDetailsAdapter
import talnolor.CenteredImageSpan
import talnolor.HeightProfileWebViewClient
import talnolor.PopupChromeClient
import talnolor.FirstResultFilter
import talnolor.LocationListAdapter
import talnolor.MapDataStyling
import talnolor.PreviewDetachRunnable
import talnolor.PreviewEventObserver
import talnolor.PreviewMapReadyCallback
import talnolor.PreviewUpdateRunnable
import talnolor.ProductNameBuilder
import talnolor.ProductNameBuilderImpl
import talnolor.SectionClickListener
import talnolor.SectionInfo
import talnolor.MessageProvider
import talnolor.StringSanitizer
import androidx.appcompat.app.AppCompatActivity

/**
 * Built through the two-argument constructor used for XML inflation; the clickable flag is taken
 * from those XML attributes, defaulting to true.
 */
open class ProductLineView(context: Context, attrs: AttributeSet?) : ExpandableView(context, attrs) {

    companion object {
        const val UNSET_VALUE = 0
    }

    /**
     * Accessed by most methods, so reading it before setSection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var section: ConSection
    lateinit var connection: Connection
    /**
     * Decides which message list setSection shows and which divider colour it picks; setExpanded
     * writes it before it rebuilds anything.
     */
    @JvmField
    var expanded = false
    /**
     * Only read in setSection, so a change made through setShowBottomDivider takes effect on the
     * next setSection call.
     */
    @JvmField
    var showBottomDivider = false

    @JvmField
    val previewEventObserver = PreviewEventObserver(this)
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    var context: Context = context

    /**
     * Kotlin runs initializers in declaration order, so the layout is inflated here before the
     * findViewById initializers below; moving this block after them would leave every view field
     * null.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.haf_view_product_line, this, true)
    }

    @JvmField
    var sectionInfo: SectionInfo? = null
    @JvmField
    var previewMapScreen: MapScreen? = null
    @JvmField
    var lastPreviewSection: ConSection? = null
    @JvmField
    var previewMapClickListener: View.OnClickListener? = null
    @JvmField
    var partialSearchListener: PartialSearchListener? = null
    /**
     * showPreviewMap dereferences this with !!, so it must be set before the map is shown.
     */
    @JvmField
    var previewMapContentDescription: String? = null

    /**
     * Each view field is null when the inflated layout lacks that id; every use below checks for
     * null.
     */
    @JvmField
    var perlView: PerlView? = findViewById(R.id.perl)
    @JvmField
    var productIcon: ImageView? = findViewById(R.id.image_product_icon)
    @JvmField
    var productText: TextView? = findViewById(R.id.text_product)
    @JvmField
    var productSignetView: ProductSignetView? = findViewById(R.id.text_line_name)
    @JvmField
    var directionView: TextView? = findViewById(R.id.text_direction)
    @JvmField
    var operatorView: TextView? = findViewById(R.id.text_operator)
    @JvmField
    var travelInfoView: TextView? = findViewById(R.id.text_product_infos)
    @JvmField
    var rightActionButton: ImageButton? = findViewById(R.id.button_right_action)
    @JvmField
    var upperMessageList: CustomListView? = findViewById(R.id.rt_upper_message_list)
    @JvmField
    var lowerMessageList: CustomListView? = findViewById(R.id.rt_lower_message_list)
    @JvmField
    var iconizedMessageList: CustomListView? = findViewById(R.id.rt_iconized_message_list)
    @JvmField
    var transferIconView: ImageView? = findViewById(R.id.image_product_icon_transfer)
    @JvmField
    var transferNameView: TextView? = findViewById(R.id.text_product_name_transfer)
    @JvmField
    var cycleView: TextView? = findViewById(R.id.text_product_cycle)
    @JvmField
    var travelInfosLayout: View? = findViewById(R.id.layout_connection_travel_infos)
    @JvmField
    var positiveAltitudeView: TextView? = findViewById(R.id.text_connection_positive_altitude)
    @JvmField
    var negativeAltitudeView: TextView? = findViewById(R.id.text_connection_negative_altitude)
    @JvmField
    var maximumAltitudeView: TextView? = findViewById(R.id.text_connection_maximum_altitude)
    @JvmField
    var minimumAltitudeView: TextView? = findViewById(R.id.text_connection_minimum_altitude)
    /**
     * The click listener gets this view as its owner; the button stays hidden unless the row is
     * expanded and a partial search exists.
     */
    @JvmField
    var partialSearchButton: TextView? = findViewById<TextView>(R.id.button_partial_search)?.apply {
        setOnClickListener(SectionClickListener(3, this@ProductLineView))
    }
    @JvmField
    var walkPreviewViewId = 0
    @JvmField
    var walkPreviewView: View? = findViewById<View?>(R.id.map_walk_preview)?.apply {
        // A freshly generated id gives each row its own id for the preview container, and
        // isPreviewMapEnabled looks the container up by this id.
        walkPreviewViewId = ViewUtils.generateViewId()
        id = walkPreviewViewId
    }

    @JvmField
    var collapsedAdapter: LocationListAdapter<ConSection>? = null
    @JvmField
    var expandedAdapter: LocationListAdapter<ConSection>? = null
    @JvmField
    var journeyInfoAdapter: LocationListAdapter<ConSection>? = null

    init {
        // Reads android:clickable from the XML attributes only.
        val a = context.theme.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.clickable), 0, 0)
        try {
            isClickable = a.getBoolean(0, true)
        } finally {
            // Recycled in finally so the typed array is released even if the read throws.
            a.recycle()
        }
    }

    /**
     * Returns whether expanding this section would show additional details.
     */
    fun hasVisibleSectionDetails(): Boolean {
        // With a usable preview map there is always something to show, so the list comparison is
        // skipped.
        if (!isPreviewMapEnabled()) {
            if (lowerMessageList != null && lowerMessageList?.adapter != null) {
                val upperLoader = upperMessageList?.adapter
                // Expansion reveals more only when the two adapters differ in count; for example a
                // collapsed count of 1 against an expanded count of 3 returns true, while equal
                // counts fall through to the partial-search check.
                if (upperMessageList != null && upperLoader != null && lowerMessageList?.adapter?.getCount() != upperLoader.getCount()) {
                    return true
                }
            }
            // Also reached when either message list or its adapter is missing.
            return hasPartialSearchResult(true) || hasPartialSearchResult(false)
        }
        return true
    }

    fun isPreviewMapEnabled(): Boolean {
        // All conditions must hold: the config flag (default true), a section that is not
        // cancelled, a preview container found by its generated id, valid attributes, and either
        // the preview flag or at least one preview point.
        val sectionAtts = section.attributes
        return (
            MainConfig.instance.getBoolean("DETAILS_SHOW_WALK_PREVIEW_MAP", true) &&
                !section.isCancelled &&
                findViewById<View>(walkPreviewViewId) != null && sectionAtts.isValid &&
                (sectionAtts.hasPreview || !sectionAtts.previewPoints.isEmpty())
            )
    }

    fun showPreviewMap(mapScreen: MapScreen) {
        // Identity check; a row bound to a new section object by setSection passes and reloads.
        if (lastPreviewSection === section) {
            return
        }
        // hostActivity throws IllegalStateException when the context is not, or does not directly
        // wrap, an AppCompatActivity.
        val model = MapViewModel.forScreen(hostActivity, mapScreen)
        // The map is marked not visible before the update is requested; the callback passed to
        // updateMap receives the same model.
        MapLiveDataUtils.updateValue(model.mapVisibleLiveData, false)
        // Recorded before the update, so a second call for this section returns at once.
        lastPreviewSection = section
        model.updateMap(connection, connection, MapDataStyling(), PreviewMapReadyCallback(this, model))
        MapLiveDataUtils.updateValue(model.touchEnabledLiveData, true)
        MapLiveDataUtils.updateValue(model.messageLiveData, previewMapContentDescription!!)
        // Registers the observer for the next event of the click source only, together with
        // mapScreen.
        observeNextEvent(model.clickSource, mapScreen, previewEventObserver)
    }

    fun updatePreviewMap() {
        // The container shows only when the preview is enabled and the row is expanded; any other
        // case hides it.
        if (isPreviewMapEnabled() && expanded) {
            val walkView = walkPreviewView
            // When enabled and expanded but detached or not visible, nothing changes; attach and
            // visibility callbacks call this method again.
            if (isAttachedToWindow() && visibility == VISIBLE && walkView != null) {
                if (previewMapScreen == null) {
                    previewMapScreen = MapScreen.newInstance("preview")
                }
                walkView.visibility = VISIBLE
                // The map screen is handed to the posted runnable, which runs after this call
                // returns.
                handler.post(PreviewUpdateRunnable(this, previewMapScreen))
            }
        } else {
            walkPreviewView?.visibility = GONE
        }
    }

    /**
     * Builds every child view from the section. The adapters are recreated on each call, and the
     * visibility checks further down read the adapter of these new adapters, so the adapters
     * must be set first. The content description is built last, because it reads the visibilities
     * set here.
     */
    fun setSection(section: ConSection, connection: Connection) {
        this.section = section
        this.connection = connection

        // setExpanded later reads the section type and height-profile URL from this object.
        sectionInfo = SectionInfo(section)

        // Messages are looked up by key, one list each for the closed, opened and journey-info
        // lists.
        val stringResource = MessageProvider.getInstance(context)

        // A closed section shows its first message; opening it shows them all.
        upperMessageList?.apply {
            collapsedAdapter =
                LocationListAdapter(this@ProductLineView.context, connection, stringResource.getMessages("ConnectionDetailsSectionClosed"), FirstResultFilter(), section, false)
            setAdapter(collapsedAdapter)
        }
        lowerMessageList?.apply {
            expandedAdapter =
                LocationListAdapter(this@ProductLineView.context, connection, stringResource.getMessages("ConnectionDetailsSectionOpened"), section)
            setAdapter(expandedAdapter)
        }
        iconizedMessageList?.apply {
            journeyInfoAdapter =
                LocationListAdapter(this@ProductLineView.context, stringResource.getMessages("ConnectionDetailsJourneyInfo"), section, false)
            setAdapter(journeyInfoAdapter)
        }

        // The bitmap is scaled to the maximum product-icon height from the dimension resources.
        val productResProvider = ProductResourceProvider(context, section)
        val productIconHeight = context.resources.getDimensionPixelSize(R.dimen.haf_journey_details_product_icon_maxheight)
        productIcon?.setImageBitmap(productResProvider.getBitmap(productIconHeight))

        // Set bottom divider
        findViewById<View>(R.id.divider_bottom)?.apply {
            // Visibility is decided only here; setExpanded later changes the colour but not the
            // visibility.
            visibility = if (showBottomDivider) VISIBLE else GONE
            setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        }

        // Set bottom start divider
        findViewById<View>(R.id.divider_bottom_start)?.apply {
            // The theme attribute is an integer index into ViewUtils.VIEW_VISIBILITY, with a
            // fallback index used when the attribute is missing.
            val startDividerVisibility = this@ProductLineView.context.obtainStyledAttributes(
                intArrayOf(R.attr.perlDividerStartVisibility)
            )
            val defaultVisibility =
                ViewUtils.VIEW_VISIBILITY[startDividerVisibility.getInteger(
                    0,
                    2
                )]
            // The start divider needs both the bottom-divider flag and a theme value that resolves
            // to VISIBLE.
            ViewUtils.setVisible(this, showBottomDivider && defaultVisibility == View.VISIBLE)
            // Recycled after the value is read; reading it afterwards would fail.
            startDividerVisibility.recycle()
            setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        }

        // Set product and direction view
        if (productText != null) {
            val productNameBuilder: ProductNameBuilder = ProductNameBuilderImpl(context, section)
            val builder = SpannableStringBuilder()
            productNameBuilder.appendTo(builder)
            val index = builder.length
            if (builder.length != index) {
                builder.insert(index, "\u00A0")
            }
            builder.append(" ")
            // Sections that are not journeys get an empty direction, so neither arrow nor
            // direction is appended.
            val direction = if (section is JourneyConSection) {
                StringUtils.getJourneyDirection(section as JourneyConSection?)
            } else {
                ""
            }
            if (!TextUtils.isEmpty(direction)) {
                // The arrow description text is appended under an image span, so it is drawn as
                // the direction icon while the text stays in the builder.
                builder.append(context.getString(R.string.haf_descr_arrow_right), CenteredImageSpan(R.drawable.haf_ic_direction_to, context), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // A non-breaking space keeps the arrow and the direction on one line.
                builder.append("\u00A0")
                builder.append(if (section is JourneyConSection) StringUtils.getJourneyDirection(section as JourneyConSection?) else "")
            }
            productText?.text = builder
        } else if (productSignetView != null) {
            if (section is JourneyConSection) {
                val product = (section as JourneyConSection).journey.product
                productSignetView?.setProductAndVisibility(product)
                // Both branches hide the arrow image; the direction text is set directly instead.
                findViewById<View>(R.id.image_arrow).visibility = GONE
                ViewUtils.setText(directionView, StringUtils.getJourneyDirection(context, section as JourneyConSection, true))
            } else {
                productSignetView?.visibility = GONE
                findViewById<View>(R.id.image_arrow).visibility = GONE
                directionView?.run {
                    // Non-journey sections show their header text in the walk style in place of a
                    // direction.
                    text = StringUtils.getConSectionHeaderText(this@ProductLineView.context, section)
                    ViewUtils.setTextAppearance(directionView, R.style.HaCon_Widget_Stop_Walk)
                }
            }
        }

        // Set operator if available
        operatorView?.takeIf { section is JourneyConSection && MainConfig.instance.getBoolean("CONNECTION_DETAILS_SHOW_OPERATOR", false) }?.let {
            val operator = (section as JourneyConSection).journey.product.operator
            val name = operator?.name
            if (operator != null && name != null) {
                // The operator name becomes a link to the operator URL inside the formatted
                // string.
                val operatorFormatted = context.getString(R.string.haf_operator, name.asHref(operator.url))
                setHtmlText(it, operatorFormatted)
            } else {
                it.text = null
            }
            // Hidden when no operator name was available, since the text was cleared above.
            ViewUtils.setVisible(it, !TextUtils.isEmpty(it.text))
        }

        // Set travel information
        travelInfoView?.apply {
            // Text and visibility are only set for cancelled sections; otherwise the view keeps
            // its earlier state.
            if (section.isCancelled) {
                text = StringUtils.getTravelInfos(this@ProductLineView.context, section, true, true, false, true)
                visibility = VISIBLE
            }
        }

        // Handle Transfer
        val tIcon = transferIconView
        val tName = transferNameView
        // Both transfer views are always hidden here when both exist.
        if (tIcon != null && tName != null) {
            tIcon.setVisibility(View.GONE)
            tName.setVisibility(View.GONE)
        }
        upperMessageList?.run {
            // The collapsed list shows only while collapsed and non-empty; the expanded list below
            // only while expanded and non-empty.
            visibility = if (adapter != null && adapter?.getCount()!! > 0 && !expanded) {
                VISIBLE
            } else {
                GONE
            }
        }
        lowerMessageList?.run {
            visibility = if (adapter != null && adapter?.getCount()!! > 0 && expanded) {
                VISIBLE
            } else {
                GONE
            }
        }
        iconizedMessageList?.run {
            // Journey-info messages show whenever there are any, regardless of expansion.
            visibility = if (adapter != null && adapter?.getCount()!! > 0) {
                VISIBLE
            } else {
                GONE
            }
        }
        cycleView?.apply {
            val frequencyText = StringUtils.getProductFrequencyText(this@ProductLineView.context, section)
            text = frequencyText
            visibility = if (TextUtils.isEmpty(frequencyText)) GONE else VISIBLE
        }

        val prod = section.product
        // Cancelled sections hide all four altitude lines; otherwise each line shows only when its
        // value is present.
        val showAltitudeInfos = !section.isCancelled
        positiveAltitudeView?.apply {
            val positiveAltitude = prod.positiveAltitude
            if (showAltitudeInfos && positiveAltitude != null) {
                text = this@ProductLineView.context.getString(
                    R.string.haf_positive_altitude,
                    StringUtils.getFormattedAltitude(this@ProductLineView.context, positiveAltitude)
                )
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
        negativeAltitudeView?.apply {
            val negativeAltitude = prod.negativeAltitude
            if (showAltitudeInfos && negativeAltitude != null) {
                text = this@ProductLineView.context.getString(
                    R.string.haf_negative_altitude,
                    StringUtils.getFormattedAltitude(this@ProductLineView.context, negativeAltitude)
                )
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
        maximumAltitudeView?.apply {
            val maxAltitude = prod.maximumAltitude
            if (showAltitudeInfos && maxAltitude != null) {
                text = this@ProductLineView.context.getString(
                    R.string.haf_maximum_altitude,
                    StringUtils.getFormattedAltitude(this@ProductLineView.context, maxAltitude)
                )
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }
        minimumAltitudeView?.apply {
            val minAltitude = prod.minimumAltitude
            if (showAltitudeInfos && minAltitude != null) {
                text = this@ProductLineView.context.getString(
                    R.string.haf_minimum_altitude,
                    StringUtils.getFormattedAltitude(this@ProductLineView.context, minAltitude)
                )
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }

        // Runs before the description is built; both read the expansion and visibility state set
        // above.
        updatePreviewMap()
        contentDescription = buildAccessibilityDescription()
    }

    fun buildAccessibilityDescription(): SpannableStringBuilder {
        // Local copies of the fields, so the rest of the method reads one consistent section and
        // context.
        val context = context
        val section = section
        val res = context.resources

        val sectionDescription = StringBuilder()
        if (section.isCancelled) {
            // Cancelled sections start with the blocked-section prefix.
            sectionDescription.append(res.getString(de.talnolor.common.R.string.haf_descr_section_prefix_block))
        }
        // The header text is passed through StringSanitizer before it is spoken.
        sectionDescription.append(" ").append(StringSanitizer.clean(StringUtils.getConSectionHeaderText(context, section)))
        if (section is JourneyConSection) {
            val journeyDirection = StringUtils.getJourneyDirection(context, section)
            val arroDirection = res.getString(de.talnolor.common.R.string.haf_arrow_right)
            val replacement = " ${res.getString(de.talnolor.common.R.string.haf_descr_arrow_right)} "
            if (journeyDirection.isNotEmpty()) {
                // Every arrow character string in the direction becomes the spoken arrow
                // description wrapped in spaces, for example "A{arrow}B" becomes "A {description}
                // B".
                sectionDescription.append("; ").append(journeyDirection.replace(arroDirection, replacement))
            }
        }

        val cd = SpannableStringBuilder(sectionDescription.toString())

        // Add product info
        operatorView?.let {
            // Visibility checks read the state left by setSection or setExpanded, so this must run
            // after them.
            if (it.visibility == VISIBLE) {
                cd.append("; ").append(it.text)
            }
        }
        travelInfoView?.let {
            if (it.visibility == VISIBLE) {
                // Reads the travel infos again with the last flag false, unlike the text shown in
                // the view.
                cd.append("; ").append(StringUtils.getTravelInfos(context, section, true, true, false, false))
            }
        }
        journeyInfoAdapter?.let {
            // travel information, if available
            cd.append(it.getContentDescription())
        }
        cycleView?.let {
            if (it.visibility == VISIBLE) {
                cd.append("; ").append(it.text)
            }
        }
        // Describes the same message list the row currently shows: the collapsed one while
        // collapsed, the expanded one while expanded.
        if (!this.expanded && this.collapsedAdapter != null) {
            cd.append("; ").append(this.collapsedAdapter!!.getContentDescription())
        } else if (this.expanded && this.expandedAdapter != null) {
            cd.append("; ").append(this.expandedAdapter!!.getContentDescription())
        }
        // Add altitude infos
        positiveAltitudeView?.let {
            if (it.visibility == VISIBLE) {
                cd.append(it.text).append(", ")
            }
        }
        negativeAltitudeView?.let {
            if (it.visibility == VISIBLE) {
                cd.append(it.text).append(", ")
            }
        }

        minimumAltitudeView?.let {
            if (it.visibility == VISIBLE) {
                cd.append(it.text).append(", ")
            }
        }
        maximumAltitudeView?.let {
            if (it.visibility == VISIBLE) {
                cd.append(it.text).append(" ")
            }
        }

        return cd
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attachment is one of the conditions in updatePreviewMap, so the preview is rechecked
        // here.
        updatePreviewMap()
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The detach work is posted to the handler instead of running inside the detach callback.
        handler.post(PreviewDetachRunnable(this))
    }

    final override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Visibility is also a condition in updatePreviewMap, so any change rechecks the preview.
        updatePreviewMap()
    }

    val hostActivity: AppCompatActivity
        get() {
            // Unwraps only one ContextWrapper level: an activity wrapped once is found, one
            // wrapped twice throws.
            val ctx = context
            if (ctx is AppCompatActivity) {
                return ctx
            } else if (ctx is ContextWrapper) {
                val wrapping = ctx.baseContext
                if (wrapping is AppCompatActivity) {
                    return wrapping
                }
            }
            throw IllegalStateException("This view can only be displayed in an AppCompatActivity as it requires handling fragments internally")
        }

    override fun setExpanded(isExpanded: Boolean) {
        // Set first, because buildAccessibilityDescription and the height-profile branch read it.
        expanded = isExpanded
        if (expanded) {
            upperMessageList?.visibility = GONE
            lowerMessageList?.run {
                visibility = if (adapter != null && adapter?.getCount()!! > 0) {
                    VISIBLE
                } else {
                    GONE
                }
            }
            // Travel infos and the partial-search button show only while expanded; the button also
            // needs a forward or backward partial search.
            travelInfosLayout?.visibility = VISIBLE
            ViewUtils.setVisible(
                partialSearchButton,
                hasPartialSearchResult(true) ||
                    hasPartialSearchResult(false)
            )
        } else {
            upperMessageList?.run {
                visibility = if (adapter != null && adapter?.getCount()!! > 0) {
                    VISIBLE
                } else {
                    GONE
                }
            }
            lowerMessageList?.visibility = GONE

            travelInfosLayout?.visibility = GONE
            ViewUtils.setVisible(partialSearchButton, false)
        }

        // Throws NullPointerException when setSection has not run yet.
        sectionInfo!!.let {
            var needsHeightProfile = false
            val sectionType = it.section.type
            // A height profile applies only to BIKE and WALK sections, each excluded by one
            // previewMode value; other section types never load one.
            if (sectionType == ConSectionType.BIKE) {
                if (MainConfig.instance.previewMode != 1) {
                    needsHeightProfile = true
                }
            } else if (sectionType == ConSectionType.WALK) {
                if (MainConfig.instance.previewMode != 2) {
                    needsHeightProfile = true
                }
            }

            // An empty URL leaves the height-profile views untouched.
            if (needsHeightProfile && !TextUtils.isEmpty(it.heightProfileUrl)) {
                if (expanded) {
                    // The stub is shown before the container and web view are looked up, since the
                    // web view is found through it.
                    ViewUtils.setVisible(findViewById<View>(R.id.viewstub_height_profile), true)
                    ViewUtils.setVisible(findViewById<View>(R.id.container_height_profile), true)
                    findViewById<WebView>(R.id.webview_height_profile)?.let { webView ->
                        webView.settings.javaScriptEnabled = true
                        webView.settings.domStorageEnabled = true
                        webView.settings.setSupportMultipleWindows(true)
                        webView.webViewClient = HeightProfileWebViewClient(this, context)
                        webView.webChromeClient = PopupChromeClient()

                        // The progress indicator is shown before loading starts.
                        ViewUtils.setVisible(findViewById<View>(R.id.progress_height_profile), true)
                        // The URL is loaded again on every expansion.
                        webView.loadUrl(it.heightProfileUrl)
                    }
                } else {
                    // Collapsing only hides the container; the web view keeps its loaded page.
                    ViewUtils.setVisible(findViewById<View>(R.id.container_height_profile), false)
                }
            }
        }

        // Only the colours follow expansion here; the visibility set in setSection stays.
        findViewById<View>(R.id.divider_bottom)?.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        findViewById<View>(R.id.divider_bottom_start)?.setBackgroundResource(if (expanded) R.color.haf_divider_expanded else R.color.haf_divider_collapsed)
        // Rebuilt last so it reflects the message lists and expansion state set above.
        contentDescription = buildAccessibilityDescription()
    }

    open fun setRightCommandButtonDescription(description: String?) {
        rightActionButton?.contentDescription = description
    }

    open fun setRightCommandButtonIcon(iconResId: Int) {
        rightActionButton?.run {
            // -1 hides the button as INVISIBLE, so it still takes up its space.
            if (iconResId == -1) {
                visibility = View.INVISIBLE
            } else {
                setImageResource(iconResId)
                visibility = View.VISIBLE
            }
        }
    }

    open fun setRightCommandButtonBackground(drawable: Drawable?) {
        rightActionButton?.let {
            it.background = drawable
        }
    }

    open fun setRightCommandButtonClickable(clickable: Boolean) {
        rightActionButton?.isClickable = clickable
    }

    open fun setRightCommandButtonListener(listener: View.OnClickListener?) {
        rightActionButton?.setOnClickListener(listener)
    }

    /**
     * False when no listener is set or the adapter has no section listener. The listener must be a
     * ConnectionDetailsAdapter.ProductLineCallback or the cast throws. The result reports whether the arrival of the bound
     * section in the origin connection has a forward or backward partial search.
     */
    fun hasPartialSearchResult(forward: Boolean): Boolean {
        var result = false
        partialSearchListener?.let {
            // The listener is cast to the adapter callback to reach its adapter, connection and
            // section index.
            val binding = it as ConnectionDetailsAdapter.ProductLineCallback
            val adapter = binding.adapter
            val sectionListener = adapter.sectionListener
            if (sectionListener != null) {
                // Returns false from the whole method when the callback has no connection.
                val connection = binding.connection ?: return false
                // Reads the arrival at sectionIndex in the callback's connection, not the
                // connection held by this view; an index outside the section list throws.
                val psc = connection.sections[binding.sectionIndex].arrival
                result = if (forward) psc.forward != null else psc.backward != null
            }
        }
        return result
    }

    open fun setPartialSearchListener(listener: PartialSearchListener?) {
        // Only stored; hasPartialSearchResult reads it on demand.
        partialSearchListener = listener
    }

    open fun setPreviewMapClickListener(listener: View.OnClickListener?) {
        previewMapClickListener = listener
    }

    open fun setPreviewMapContentDescription(desc: String?) {
        previewMapContentDescription = desc
    }

    open fun setShowBottomDivider(show: Boolean) {
        // Takes effect on the next setSection call.
        this.showBottomDivider = show
    }

    /**
     * Implemented by ConnectionDetailsAdapter.ProductLineCallback in the cast above.
     */
    interface PartialSearchListener {
        /** Searches the part from the section's arrival again, later ([forward]) or earlier. */
        fun onPartialSearch(forward: Boolean)
    }
}
