package com.fennerix.plugin.service.google.expansion.downloader;

/**
 * The slashes at both ends let EXP_PATH sit between a storage root and a package name.
 */
public class Constants {
    /** Expansion files lie in this folder of external storage, under the package name. */
    public static final String EXP_PATH = "/Android/obb/";
}
