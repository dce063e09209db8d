/*
 * Fixed name and package identifiers for a camera application.
 */
package com.fendatra.ultra.jaya.app.utils;

public class ConstantVariable {
    public static final String NAME_CAMERA = "Google MX";

    public static final String PACKAGE_CAMERA = "com.magix.camera_mx";

}
