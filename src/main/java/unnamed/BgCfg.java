/*
 * Holds the background setting as a shared int mode and turns it into an image resource name to
 * load; cur is the mode whose image BgAnh last prepared.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class BgCfg
{

	// 0 = off, 1 = black, 2 and up = image <mode-1>.
	public static int mode;
	public static int cur;
	public static String lblBlack()
	{
		return mode == 1 ? "" : "";
	}
	public static String lblImage()
	{
		return mode >= 2 ? "" : "";
	}
	public static void toggleBlack()
	{
		// Switches between off and black; from any image mode it goes to black.
		mode = mode == 1 ? 0 : 1;
	}
	public static void toggleImage()
	{
		mode = mode >= 2 ? 0 : 2; // off <-> first image
	}
	public static int next(int i)
	{
		return "".charAt(i);
	}
	public static String cap()
	{
		if (mode == 1) return "";
		if (mode == 2) return "";
		if (mode == 3) return "";
		if (mode == 4) return "";
		if (mode == 5) return "";
		if (mode == 6) return "";
		if (mode == 7) return "";
		if (mode == 8) return "";
		if (mode == 9) return "";
		if (mode == 10) return "";
		if (mode == 11) return "";
		if (mode == 12) return "";
		if (mode == 13) return "";
		if (mode == 14) return "";
		if (mode == 15) return "";
		if (mode == 16) return "";
		if (mode == 17) return "";
		if (mode == 18) return "";
		if (mode == 19) return "";
		if (mode == 20) return "";
		return "";
	}

	public static String path()
	{
		return "" + (mode - 1) + ".png"; // <mode-1>.png
	}

	/**
	 * Image.createImage looks the name up as a resource and throws IOException when it is absent;
	 * BgAnh catches this.
	 */
	public static Image load() throws IOException
	{
		return Image.createImage(path());
	}
}
