package talnolor

import de.talnolor.data.GeoPoint
import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.LegDetails
import de.talnolor.data.OperationDays
import de.talnolor.data.GeoRect
import de.talnolor.data.Message2
import de.talnolor.data.StyledLine
import de.talnolor.data.StyledProductIcon
import de.talnolor.data.TalnolorDataTypes
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** Helpers for reading HCI responses. */
object HciUtils {

    /** Whether the option that [handler] writes is set on [params]; no handler, no option. */
    @JvmStatic
    fun hasOption(params: Request, handler: HciOptionHandler<*>?): Boolean =
        handler != null && params.getOption<Any>(handler.optionKey) != null


    /**
     * The error that a response reports, or null when it and the given service status are OK. The
     * response's own error stands for all its service results, so it is checked first.
     */
    @JvmStatic
    fun toErrorInfo(result: HciResult?, status: ServiceStatus?): RequestError? {
        result?.error?.takeIf { it != ServiceStatus.OK }?.let {
            return RequestError(RequestError.OfflineErrorCode.CGI_FAIL, it.name, result.errorText)
        }
        val error = status?.takeIf { it != ServiceStatus.OK } ?: return null
        val text = result?.serviceResults?.firstOrNull { it.error == error }?.errorText
        return RequestError(RequestError.OfflineErrorCode.CGI_FAIL, error.name, text)
    }

    /** The element at an index that the response gives, or null when it has none or the list is shorter. */
    @JvmStatic
    fun <T> getOrNull(list: List<T>?, index: Int?): T? = if (list == null || index == null) null else list.getOrNull(index)

    /**
     * Appends the app's form of each message whose remark the common list holds: its code as id,
     * its text, and [referenceName] (e.g. the location's name) to tell the messages of lists apart.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun addMessages(target: MutableList<in Message2>, messages: List<Message3>?, common: CommonData?, global: Boolean, referenceName: String?) {
        for (message in messages.orEmpty()) {
            val remark = getOrNull(common?.remarks, message.remarkIndex) ?: continue
            target.add(Message2().also {
                it.id = remark.code
                it.text = remark.text
                it.referenceName = referenceName
            })
        }
    }

    /** A coordinate in the interface's units (x longitude, y latitude, in millionths of a degree). */
    @JvmStatic
    fun toCoord(point: GeoPoint): Position = Position(point.longitudeE6, point.latitudeE6)

    /** A rectangle in the interface's form. */
    @JvmStatic
    fun toRect(rect: GeoRect): Bbox = Bbox(toCoord(rect.lowerLeft), toCoord(rect.upperRight))

    /** The app's icon from an icon of the common list. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun toStyledProductIcon(icon: HciIcon, common: CommonData?): StyledProductIcon =
        StyledProductIcon(icon.key, icon.foregroundColor, icon.backgroundColor, icon.borderColor, icon.imageUrl, icon.description)

    /**
     * The app's look of a line drawn as [route] says: the colours of its start icon, its type, or
     * where it names none the one that [settings] gives for the kind of line.
     */
    @JvmStatic
    fun toLineStyle(route: RouteData, common: CommonData, settings: RouteSettings): StyledLine {
        val startIcon = getOrNull(common.icons, route.startIconIndex)?.let { toStyledProductIcon(it, common) }
        return StyledLine(
            foregroundColor = startIcon?.foregroundColor ?: 0,
            backgroundColor = startIcon?.backgroundColor ?: 0,
            borderColor = startIcon?.borderColor ?: 0,
            zIndex = route.zIndex,
            lineType = route.type ?: settings.lineStyle,
            startIcon = startIcon,
            endIcon = getOrNull(common.icons, route.endIconIndex)?.let { toStyledProductIcon(it, common) },
            // Without an icon the line has no colours of its own.
            isFallbackNeeded = startIcon == null,
        )
    }

    // HCI writes dates as yyyyMMdd and times as HHmmss, with a day offset in front of the time
    // (ddHHmmss) when it lies on a later day than the date it belongs to.
    private val DATE_FORMAT = DateTimeFormatter.BASIC_ISO_DATE

    @JvmStatic
    fun formatDate(dateTime: TalnolorDateTime): String = dateTime.dateTime.toLocalDate().format(DATE_FORMAT)

    @JvmStatic
    fun toIsoDateString(dateTime: TalnolorDateTime?): String? = dateTime?.let { formatDate(it) }

    /** Without seconds the seconds are sent as 00, so the wire format stays HHmmss. */
    @JvmStatic
    fun formatTime(dateTime: TalnolorDateTime, withSeconds: Boolean): String {
        val time = dateTime.dateTime
        return "%02d%02d%02d".format(time.hour, time.minute, if (withSeconds) time.second else 0)
    }

    @JvmStatic
    fun formatTimeNoSeconds(dateTime: TalnolorDateTime?): String? = dateTime?.let { formatTime(it, false) }

    /** The time with the days it lies after the base date in front, e.g. 01003000 for 00:30 the next day. */
    @JvmStatic
    fun formatTimeOffset(dateTime: TalnolorDateTime, base: TalnolorDateTime, withSeconds: Boolean): String {
        val days = ChronoUnit.DAYS.between(base.dateTime.toLocalDate(), dateTime.dateTime.toLocalDate())
        val time = formatTime(dateTime, withSeconds)
        return if (days > 0) "%02d".format(days) + time else time
    }

    /** A remark's text; one without its own text shows the result's info text with its suffix. */
    @JvmStatic
    fun remarkText(remark: Remark, infoText: String?, infoSuffix: String?): String? =
        remark.text ?: infoText?.let { it + infoSuffix.orEmpty() }

    /** A yyyyMMdd date; anything shorter is read as a day count, so "0" is the first day. */
    @JvmStatic
    fun parseDate(text: String?): TalnolorDateTime {
        val day = if (text != null && text.length == 8) {
            ChronoUnit.DAYS.between(TalnolorDateTime(0, 0).dateTime.toLocalDate(), LocalDate.parse(text, DATE_FORMAT)).toInt()
        } else {
            text?.toInt() ?: 0
        }
        return TalnolorDateTime(day, 0)
    }

    /** A [dd]HHmmss time (or duration) as the app's [days]HHMM value; seconds are dropped. */
    @JvmStatic
    fun parseTime(text: String?): Int {
        if (text.isNullOrEmpty()) return 0
        val value = text.toInt()
        return value / 1000000 * 10000 + value / 100 % 10000
    }

    /** Only the time of day of a [dd]HHmmss time as HHMM; the day offset is dropped. */
    @JvmStatic
    fun parseHour(text: String?): Int = parseTime(text) % 10000

    /** The app's sort type of an HCI sort mode of the same name; time order for any other. */
    @JvmStatic
    fun toSortType(mode: String?): TalnolorDataTypes.ConnectionSortType =
        TalnolorDataTypes.ConnectionSortType.values().firstOrNull { it.name == mode } ?: TalnolorDataTypes.ConnectionSortType.TIME_AUTO

    @JvmStatic
    fun parseDateTime(date: String?, time: String?): TalnolorDateTime =
        TalnolorDateTime(parseDate(date).daysSinceEpochBase, parseTime(time))

    /** The line data of a journey (its product, number, direction and handle); its stops are not read. */
    @JvmStatic
    fun toJourney(journey: HciJourney, common: CommonData): Journey {
        val product = getOrNull(common.products, journey.prodX)
        return Journey(
            name = product?.name,
            number = product?.number,
            product = product?.let { ProductConverter.toProduct(it, common) } ?: LegDetails(),
            destination = journey.dirTxt,
            handle = journey.jid?.let { JourneyHandle(it) },
            // Where the run is now, as a journey geo position answer tells
            position = journey.pos?.let { GeoPoint(it.y, it.x) },
            // Only a run the server marks as fully subscribable offers a journey alarm.
            isSubscribable = journey.subscr == Subscription.F,
            overviewStyle = RouteUtils.getRouteOrDefault(journey.sumLDrawStyleX, common, RouteSettings.JOURNEY),
            detailStyle = RouteUtils.getRouteOrDefault(journey.resLDrawStyleX, common, RouteSettings.JOURNEY),
        )
    }

    /** The days a journey runs within the timetable period [begin] to [end] (yyyyMMdd), where known. */
    @JvmStatic
    fun toValidityPeriod(days: SDays, begin: String?, end: String?): OperationDays =
        OperationDays(days.sDaysB, begin?.let { parseDate(it) }, end?.let { parseDate(it) }, days.sDaysR)
}
