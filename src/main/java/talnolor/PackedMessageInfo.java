/*
 * Holds a message's default instance, a raw info string and an object table, and decodes integer
 * flags from the first characters of that string. The flags give the syntax code and whether the
 * message-set format is used.
 */
package talnolor;

public final class PackedMessageInfo implements MessageLayout {
    public final DefaultMessage messageInfo;
    public final String rawString;
    public final Object[] objects;
    public final int flags;

    public PackedMessageInfo(GeneratedMessageBase defaultMessage, String str, Object[] objects) {
        this.messageInfo = defaultMessage;
        this.rawString = str;
        this.objects = objects;
        // The flags are packed into the leading chars, 13 bits per char at or above 0xD800
        int charAt = str.charAt(0);
        // A first char below 0xD800 is the whole value. Otherwise, the low 13 bits of each char
        // are ORed in at shifts growing by 13 until a char below 0xD800 ends the value. For
        // example, 0xE005 then 0x0002 gives 5 | (2 << 13) = 16389. An empty string, or one with no
        // such ending char, throws StringIndexOutOfBoundsException.
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        int shift = 13;
        int value = charAt & 8191;
        int index = 1;
        while (true) {
            int next = index + 1;
            char current = str.charAt(index);
            if (current < 55296) {
                this.flags = value | (current << shift);
                return;
            }
            value |= (current & 8191) << shift;
            shift += 13;
            index = next;
        }
    }

    @Override
    public final boolean usesMessageSetFormat() {
        // Tests flag bit value 2.
        return (this.flags & 2) == 2;
    }

    @Override
    public final DefaultMessage getDefaultMessage() {
        return this.messageInfo;
    }

    @Override
    public final int getSyntaxCode() {
        // Flag bit value 1 gives code 1; if it is clear, the code is 2.
        return (this.flags & 1) != 1 ? 2 : 1;
    }

    public final Object[] getObjects() {
        return this.objects;
    }

    public final String getRawString() {
        return this.rawString;
    }
}
