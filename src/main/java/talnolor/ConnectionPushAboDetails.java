/*
 * Exposes request parameters, a Baim enable setter and a Baim string.
 */
package talnolor;

public interface ConnectionPushAboDetails {

    ConnectionRequest getReqParams();

    void setBaimEnabled(boolean z);

    String getBaimCtxRecon();
}
