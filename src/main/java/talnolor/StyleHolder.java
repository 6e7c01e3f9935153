/*
 * Mutable holder of optional style and size values; unset fields stay null.
 */
package talnolor;

import java.time.Month;

public final class StyleHolder {
    public Month style;
    public Integer width;
    public Integer height;
    public Integer paddingRight;
    public Integer paddingLeft;
    public Integer lines;
}
