/*
 * Compile-time switch that decides whether AR libraries and permissions are used.
 */
package com.tormevia.coasterfrenzy;

class BuildVars {
    static boolean enableAr = false;
}
