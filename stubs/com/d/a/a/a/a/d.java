// Stand-in for the colour helper of the toast library kept under the short name
// com.d.a.a.a.a.d: a(hex) gives the colour of a hex code written without "#", e.g. "F44336".
package com.d.a.a.a.a;

import android.graphics.Color;

public class d {
    public static int a(String hex) {
        return Color.parseColor("#" + hex);
    }
}
