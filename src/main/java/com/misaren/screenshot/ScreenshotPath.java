/*
 * Static holder for the image path most recently set by loadImage.
 */
package com.misaren.screenshot;

public final class ScreenshotPath
{
	public static String path;
}
