/*
 * Turns a Connection into text for sharing. buildShareMessage writes a header line, then each
 * section's header, its destination, and departure and arrival lines with optional platforms, with
 * blank lines between sections. fillShareTexts chooses a format by the share type's ordinal.
 * Ordinal 0 writes a one-paragraph summary over a range of sections with via stops. Ordinals 1 and
 * 2 set a title and use buildShareMessage for the body.
 */
package talnolor;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.Platform;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public final class TripShareTextBuilder {

    /**
     * StringUtils and string resources supply all the wording; this method decides only the order,
     * the separators and which sections get times.
     */
    public static String buildShareMessage(Context context, Connection connection) {
        StringBuilder message = new StringBuilder();

        // The header resource receives the short date without weekday, the transfer count and the
        // formatted duration, in that order.
        message.append(context.getString(R.string.haf_share_message_header,
                StringUtils.getNiceDate(context, connection.getDepartureDate(), true,
                        DateFormatType.SHORT_NODAY),
                connection.getTransferCount(), StringUtils.formatDurationPdb(context,
                        connection.getDuration(), StringUtils.DurationFormatType.NORMAL)));

        for (int i = 0; i < connection.getSectionCount(); i++) {
            ConSection currentSection = connection.getSection(i);
            // Name or number of trip section
            if (connection.getSectionCount() > 1) {
                // Numbering starts at 1 and appears only when there are several sections; for
                // example, the second section is prefixed with "2)" and two tabs.
                message.append(i + 1).append(")\t\t");
            }
            message.append(
                    StringUtils.getConSectionHeaderText(context, currentSection)
            ).append("\n");

            // Destination
            if (currentSection instanceof JourneyConSection) {
                // Only journey sections carry a destination. "---" is skipped the same way as a
                // missing destination.
                String destination =
                        ((JourneyConSection) currentSection).getJourney().destination;
                if (destination != null && !destination.equals("---")) {
                    message.append("-> ").append(destination).append("\n");
                }
            }

            // Departure long with station
            if (currentSection instanceof JourneyConSection
                    || i == 0
                    || i == connection.getSectionCount() - 1) {
                // Times and stations are written for each journey section, and for the first and
                // last sections whatever their type. Intermediate non-journey sections therefore
                // show only their header line.
                message.append(
                        context.getString(R.string.haf_share_departure_long,
                                StringUtils
                                        .getStopTime(context, currentSection.getDepartureTime().departureTime,
                                                false),
                                currentSection.getDepartureTime().location.getName()));
                Platform departurePlatform = currentSection.getDepartureTime().departurePlatform;
                // The platform is appended after a comma on the same line, and only when its
                // display name is non-empty.
                if (departurePlatform != null && !TextUtils.isEmpty(departurePlatform.getDisplayName())) {
                    message.append(", ");
                    message.append(StringUtils.formatPlatformLong(context, departurePlatform, R.string.haf_share_platform_long));
                }
                message.append("\n");

                // Arrival long with station
                message.append(context.getString(R.string.haf_share_arrival_long,
                        StringUtils.getStopTime(context, currentSection.getArrivalTime().arrivalTime, false),
                        currentSection.getArrivalTime().location.getName()));
                // Follows the same rule as the departure platform, using the arrival side of the
                // section.
                Platform arrivalPlatform = currentSection.getArrivalTime().arrivalPlatform;
                if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getDisplayName())) {
                    message.append(", ");
                    message.append(StringUtils.formatPlatformLong(context, arrivalPlatform, R.string.haf_share_platform_long));
                }
                message.append("\n");
            }

            // Adds a blank line between sections but not after the last one.
            if (i != connection.getSectionCount() - 1) {
                message.append("\n");
            }
        }

        // Removes one trailing newline, such as the one after the last arrival line, so the
        // message does not end with a line break.
        if (message.lastIndexOf("\n") == message.length() - 1) {
            message.deleteCharAt(message.length() - 1);
        }

        return message.toString();
    }

    /**
     * Sets the text, and for ordinals 1 and 2 also the title, of shareContent from its connection.
     * Nothing is set when the connection is null or the ordinal is above 2.
     */
    public static void fillShareTexts(Context context, ShareContent shareContent) {
        Connection connection = shareContent.connection;

        if (connection == null) {
            return;
        }

        // The branch follows the enum ordinal, so reordering the share type's constants changes
        // which format is produced.
        switch (shareContent.getShareType().ordinal()) {
            case 0:
                StringBuilder connectionSummary = new StringBuilder();
                // The range gives the index of the first and last section to summarize. When it is
                // null, the fallback {0, 0} summarizes section 0 alone and the via loop does not
                // run.
                int[] indices = DelayColorHelper.findSectionRange(connection);
                if (indices == null) {
                    indices = new int[]{0, 0};
                }

                ConSection firstSection = connection.getSection(indices[0]);
                connectionSummary.append(context.getString(R.string.haf_share_departure_prefix_short,
                        StringUtils.getNiceDate(context, connection.getDepartureDate(), true,
                                DateFormatType.SHORT_NODAY)
                        , firstSection.getDepartureTime().location.getName()));
                connectionSummary.append(" (");
                // The section name and a following comma are added only when the name is
                // non-empty.
                if (!TextUtils.isEmpty(firstSection.getName()))
                    connectionSummary.append(firstSection.getName()).append(", ");
                connectionSummary.append(context.getString(R.string.haf_share_departure_short,
                        StringUtils.getStopTime(context, firstSection.getDepartureTime().departureTime, false)));
                Platform platform1 = firstSection.getDepartureTime().departurePlatform;
                if (platform1 != null && !TextUtils.isEmpty(platform1.getDisplayName())) {
                    connectionSummary.append(", ");
                    connectionSummary.append(StringUtils.formatPlatform(context, platform1, R.string.haf_share_platform_short));
                }
                // Closes the departure part with a trailing space before the arrival part.
                connectionSummary.append(") ");

                // Arrival is taken from the last section of the range, so the summary spans
                // indices[0] to indices[1].
                ConSection lastSection = connection.getSection(indices[1]);
                connectionSummary.append(context.getString(R.string.haf_share_arrival_prefix_short,
                        lastSection.getArrivalTime().location.getName()));
                connectionSummary.append(" (");
                connectionSummary.append(context.getString(R.string.haf_share_arrival_short,
                        StringUtils.getStopTime(context, lastSection.getArrivalTime().arrivalTime, false)));
                Platform platform = lastSection.getArrivalTime().arrivalPlatform;
                if (platform != null && !TextUtils.isEmpty(platform.getDisplayName())) {
                    connectionSummary.append(", ");
                    connectionSummary.append(StringUtils.formatPlatform(context, platform, R.string.haf_share_platform_short));
                }
                connectionSummary.append(")");

                // The first via stop uses the via_1 string after a comma. All later via stops use
                // via_n.
                boolean isFirst = true;
                // Starts after the first section, whose departure is already written. For example,
                // the range {1, 3} checks sections 2 and 3 and lists each journey section among
                // them as a via stop.
                for (int i = indices[0] + 1; i <= indices[1]; i++) {
                    ConSection section = connection.getSection(i);

                    // Via station
                    if (section instanceof JourneyConSection) {
                        if (isFirst) {
                            connectionSummary.append(", ").append(context.getString(R.string.haf_share_via_1,
                                    section.getDepartureTime().location.getName())).append(" ");
                            isFirst = false;
                        } else {
                            connectionSummary.append(context.getString(R.string.haf_share_via_n,
                                    section.getDepartureTime().location.getName())).append(" ");
                        }
                        connectionSummary.append("(").append(section.getName()).append(", ");
                        connectionSummary.append(context.getString(R.string.haf_share_departure_short,
                                StringUtils.getStopTime(context, section.getDepartureTime().departureTime, false)));
                        Platform viaPlatform = section.getDepartureTime().departurePlatform;
                        if (viaPlatform != null && !TextUtils.isEmpty(viaPlatform.getDisplayName())) {
                            connectionSummary.append(", ");
                            connectionSummary.append(StringUtils.formatPlatform(context, viaPlatform, R.string.haf_share_platform_short));
                        }
                        connectionSummary.append(") ");
                    }
                }
                // This type sets only the text; the title keeps whatever value it had before.
                shareContent.text = connectionSummary.toString();
                break;

            case 1:
                // The title resource receives the origin and destination names, the date, a time
                // built from the origin departure, and the departure and arrival stop times.
                shareContent.title = context.getString(R.string.haf_share_title_long,
                        connection.getOrigin().location.getName(),
                        connection.getDestination().location.getName(),
                        StringUtils
                                .getNiceDate(context, connection.getDepartureDate(), true,
                                        DateFormatType.SHORT_NODAY),
                        StringUtils
                                .getNiceTime(context, new TalnolorDateTime(0, connection.getOrigin().departureTime)),
                        StringUtils.getStopTime(context, connection.getOrigin().departureTime, false),
                        StringUtils.getStopTime(context, connection.getDestination().arrivalTime, false)
                );
                // The body is the full multi-line message from buildShareMessage.
                shareContent.text = buildShareMessage(context, connection);
                break;

            case 2:
                // A shorter title with origin, destination and the departure time only. The body
                // is the same full message as for ordinal 1.
                shareContent.title = context.getString(R.string.haf_share_title_long_calendar,
                        connection.getOrigin().location.getName(),
                        connection.getDestination().location.getName(),
                        StringUtils
                                .getNiceTime(context, new TalnolorDateTime(0, connection.getOrigin().departureTime))
                );
                shareContent.text = buildShareMessage(context, connection);
                break;
        }
    }
}
