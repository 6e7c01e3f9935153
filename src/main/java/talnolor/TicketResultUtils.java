/*
 * Validates and unpacks HciResult responses from ticket, voucher and subscription services, and
 * converts weekday bit strings and notification settings. Most extractors call checkNotEmpty and
 * checkNoErrors first, then inspect only the first service result by its type. A non-OK ResultInfo
 * goes to throwMappedError, so failures surface as HciException with code -2 unless they are
 * mapped to -9 or -10. extractStringResult returns null instead of throwing, and checkSuccessFlag
 * returns false for a non-OK status.
 */
package talnolor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

public final class TicketResultUtils {

    /**
     * Rejects a null response, or one with no service results, with code -2.
     */
    public static void checkNotEmpty(HciResult hciResult) throws HciException {
        if (hciResult == null || hciResult.serviceResults.size() == 0) {
            throw new HciException(-2, "Empty result");
        }
    }

    /**
     * Requires a non-null result, so callers run checkNotEmpty first; the first service result
     * whose status is not OK throws.
     */
    public static void checkNoErrors(HciResult hciResult) throws HciException {
        Iterator it = hciResult.serviceResults.iterator();
        while (it.hasNext()) {
            if (((ServiceResult) it.next()).error != ServiceStatus.OK) {
                throw new HciException(-2, "Service error");
            }
        }
    }

    /**
     * Always throws. NO_SUCH_CHANNEL becomes -10 and NO_SUCH_USER becomes -9, each with its own
     * text, while any other code becomes -2 with fallbackText. For example, a ResultInfo with
     * NO_SUCH_USER throws (-9, No such user) whatever text the caller passed.
     */
    public static void throwMappedError(ResultInfo ri, String fallbackText) throws HciException {
        ResultCode error = ri.getResultCode();
        int code;
        if (error != ResultCode.NO_SUCH_CHANNEL) {
            if (error == ResultCode.NO_SUCH_USER) {
                code = -9;
                fallbackText = "No such user";
            } else {
                code = -2;
            }
        } else {
            code = -10;
            fallbackText = "No such channel";
        }
        throw new HciException(code, fallbackText);
    }

    /**
     * Joins enum constant names with commas and no spaces; an empty list gives an empty string,
     * and constants FIRST and SECOND give FIRST,SECOND.
     */
    public static String joinNames(List<? extends Enum<?>> elements) {
        StringBuilder s = new StringBuilder();
        for (Enum<?> e : elements) {
            if (s.length() == 0) {
                s.append(e.name());
            } else {
                s.append(",");
                s.append(e.name());
            }
        }
        return s.toString();
    }

    /**
     * Maps each character to a weekday flag that is true only for '1', and a null string gives
     * seven false flags. The string must be at most seven characters, since a longer one indexes
     * past the array and throws ArrayIndexOutOfBoundsException. For example, 0110000 sets indexes
     * 1 and 2.
     */
    public static boolean[] parseWeekdayBits(String bitstring) {
        boolean[] result = new boolean[7];
        if (bitstring == null) {
            return result;
        }
        int length = bitstring.length();
        for (int i = 0; i < length; i++) {
            result[i] = bitstring.charAt(i) == '1';
        }
        return result;
    }

    /**
     * Aligns the day bits with the weekday of the start date and flags a weekday only when at
     * least two set bits land on it. With a start offset of 3 and bits 11000001, bits 0 and 7 both
     * fall on day 3 and bit 1 falls on day 4, so only index 3 is true.
     */
    public static boolean[] buildWeekdayFlags(ServiceDays c) {
        int[] count = new int[7];
        // The start date's day count modulo 7 gives the weekday index of the first bit.
        int dow = HciUtils.parseDate(c.startDate).getDaysSinceEpochBase() % 7;
        String bits = c.dayBits;
        // A null bit string yields length 0, so every flag stays false.
        int len = bits != null ? bits.length() : 0;
        for (int i = 0; i < len; i++) {
            int day = (i + dow) % 7;
            if (bits.charAt(i) == '1') {
                count[day]++;
            }
        }
        boolean[] result = new boolean[]{false, false, false, false, false, false, false};
        for (int i = 0; i < 7; i++) {
            if (count[i] > 1) {
                result[i] = true;
            }
        }
        return result;
    }

    /**
     * Copies the three notify values from options onto target, using 20, 5 and -1 for any that are
     * null.
     */
    public static void applyNotifySettings(PushAbo target, NotifyParams options) {
        Integer num = options.leadTime;
        target.setNotifyLeadTime(num != null ? num : 20);
        Integer num2 = options.initialDelay;
        target.setNotifyInitialDelay(num2 != null ? num2 : 5);
        Integer num3 = options.departureWithoutRtMin;
        target.setNotifyDepartureWithoutRTMin(num3 != null ? num3 : -1);
    }

    /**
     * Returns the subscription id as text for a single OK create or update result, and lets the
     * checked HciException escape undeclared through Lombok's SneakyThrows. A non-OK ResultInfo
     * goes to throwMappedError with its internal error text. Any count of service results other
     * than one, another result type or a non-OK status throws missing result.
     */
    @SneakyThrows
    public static String extractResultMessage(HciResult hciResult) {
        if (hciResult != null && hciResult.serviceResults.size() == 1) {
            ServiceResult sr = hciResult.serviceResults.get(0);
            HciServiceResult res = sr.result;
            if (((res instanceof SubscrCreateResult) || (res instanceof SubscrUpdateResult)) && sr.error == ServiceStatus.OK) {
                if (res instanceof SubscrUpdateResult) {
                    SubscrUpdateResult updateRes = (SubscrUpdateResult) res;
                    ResultInfo info2 = updateRes.result;
                    if (info2.getResultCode() != ResultCode.OK) {
                        throwMappedError(info2, info2.getInternalError());
                    }
                    return "" + updateRes.subscrId;
                } else {
                    SubscrCreateResult createRes = (SubscrCreateResult) res;
                    ResultInfo info = createRes.result;
                    if (info.getResultCode() != ResultCode.OK) {
                        throwMappedError(info, info.getInternalError());
                    }
                    return "" + createRes.subscrId;
                }
            }
        }
        throw new HciException(-2, "missing result");
    }

    /**
     * Returns the value as text only for exactly one OK service result holding a StringResult, and
     * null otherwise, including for a null response.
     */
    public static String extractStringResult(HciResult hciResult) {
        if (hciResult != null && hciResult.serviceResults.size() == 1 && hciResult.serviceResults.get(0).error == ServiceStatus.OK) {
            HciServiceResult payload = hciResult.serviceResults.get(0).result;
            if (payload instanceof StringResult result) {
                return "" + result.value;
            }
        }
        return null;
    }

    /**
     * Returns the text of a SaveTicketResult or SaveVoucherResult found in the first service
     * result. A non-OK ResultInfo is mapped with the fallback Result error, and any other type
     * throws Invalid result.
     */
    @SneakyThrows
    public static String extractResultText(HciResult raw) {
        checkNotEmpty(raw);
        checkNoErrors(raw);
        String output = null;
        HciServiceResult res = raw.serviceResults.get(0).result;
        if (res instanceof SaveTicketResult saveTicketResult) {
            ResultInfo info = saveTicketResult.result;
            if (info.getResultCode() != ResultCode.OK) {
                throwMappedError(info, "Result error");
            }
            output = saveTicketResult.text;
        } else if (res instanceof SaveVoucherResult saveVoucherResult) {
            ResultInfo info = saveVoucherResult.result;
            if (info.getResultCode() != ResultCode.OK) {
                throwMappedError(info, "Result error");
            }
            output = saveVoucherResult.text;
        } else {
            throw new HciException(-2, "Invalid result");
        }

        return output;
    }

    /**
     * A StatusResult with a non-OK code returns false rather than throwing; only a different
     * result type throws.
     */
    public static boolean checkSuccessFlag(HciResult raw) throws HciException {
        checkNotEmpty(raw);
        checkNoErrors(raw);
        HciServiceResult res = raw.serviceResults.get(0).result;
        if (res instanceof StatusResult r) {
            return r.result.getResultCode() == ResultCode.OK;
        }
        throw new HciException(-2, "Invalid result");
    }

    /**
     * Accepts a ticket or voucher price result from the first service result. A non-OK code throws
     * Result error with code -2 directly, without mapping, and a missing fare or any other type
     * throws Invalid result.
     */
    public static PushChannel parseTicket(HciResult raw) throws HciException {
        checkNotEmpty(raw);
        checkNoErrors(raw);
        HciServiceResult res = raw.serviceResults.get(0).result;
        SubscrChannel fare = null;
        if (res instanceof TicketPriceResult) {
            TicketPriceResult ticketPriceResult = (TicketPriceResult) res;
            if (ticketPriceResult.result.getResultCode() != ResultCode.OK) {
                throw new HciException(-2, "Result error");
            }
            fare = ticketPriceResult.fare;
        } else if (res instanceof VoucherPriceResult) {
            VoucherPriceResult voucherPriceResult = (VoucherPriceResult) res;
            if (voucherPriceResult.result.getResultCode() != ResultCode.OK) {
                throw new HciException(-2, "Result error");
            }
            fare = voucherPriceResult.fare;
        }

        if (fare == null) {
            throw new HciException(-2, "Invalid result");
        }

        return toTicketResult(fare);
    }

    /**
     * Enum values map by name, so every SubscriptionType name must exist in NotificationChannel.Type
     * or valueOf throws.
     */
    public static PushChannel toTicketResult(SubscrChannel ticketPrice) {
        String fareSetId = ticketPrice.getName();
        String header = ticketPrice.getShortDescr();
        String description = ticketPrice.getDescr();
        // A channel the server doesn't say is inactive is active.
        boolean nominal = !Boolean.FALSE.equals(ticketPrice.getActive());
        ClientPlatform type = ticketPrice.getPlatform();
        ArrayList<NotificationChannel.Type> options = new ArrayList<>();
        for (SubscriptionType option : ticketPrice.getSubscrTypes()) {
            options.add(NotificationChannel.Type.valueOf(option.name()));
        }
        String id = ticketPrice.getChannelId();
        ArrayList<SubscrChannelOption> paymentOptions = new ArrayList<>();
        // The options are copied into a new list, so the PushChannel is built with its own list.
        for (SubscrChannelOption payOption : ticketPrice.getOptions()) {
            paymentOptions.add(payOption);
        }
        return new PushChannel(fareSetId, header, description, nominal, type, options, id, paymentOptions);
    }
}
