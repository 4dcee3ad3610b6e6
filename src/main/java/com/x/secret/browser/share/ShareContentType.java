/*
 * Empty annotation; with no retention given, it stays in class files only.
 */
package com.x.secret.browser.share;

public @interface ShareContentType {
}
