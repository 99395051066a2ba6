/*
 * Holds one int resource identifier constant, ATTR_ID.
 */
package app.res;

public final class ResourceIds {

    public static final int ATTR_ID = 0x7f0300dd;
}
