package com.ixvetec.Lovephotoframe.Utils1;

/**
 * Grid positions index this array, so its order is the font grid's order.
 */
public class Other {

    // Asset paths of the fonts that text can be drawn in.
    public static String[] fonts = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
}
