/*
 * Subclasses the support-library FileProvider unchanged, under this package's own name.
 */
package com.evretec.bark;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
