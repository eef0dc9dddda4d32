/*
 * Subclasses the support-library FileProvider with no changes, so it behaves exactly like it.
 */
package com.lanvezo.xjccutandcolor.Util;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
