package unnamed;

import java.awt.image.RGBImageFilter;

/**
 * Lightens each pixel toward white by the given fraction (0 leaves it, 1 makes it white); alpha
 * is kept.
 */
final class BrightnessFilter extends RGBImageFilter
{
	private double brightness;

	BrightnessFilter(double brightness)
	{
		this.brightness = brightness;
		canFilterIndexColorModel = true;
	}

	public final int filterRGB(int x, int y, int rgb)
	{
		return (rgb & 0xff000000)
			 | (lighten((rgb >> 16) & 0xff) << 16)
			 | (lighten((rgb >> 8) & 0xff) << 8)
			 | lighten(rgb & 0xff);
	}

	private int lighten(int component)
	{
		return component + (int)Math.round((255 - component) * brightness);
	}
}
