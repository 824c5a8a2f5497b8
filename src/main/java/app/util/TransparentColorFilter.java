package app.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

/**
 * Adds a color to every pixel of an image (each channel kept at most 255); the alpha of each
 * pixel stays, so transparent parts stay transparent.
 */
class TransparentColorFilter extends RGBImageFilter {

    private final int addRed;
    private final int addGreen;
    private final int addBlue;

    TransparentColorFilter(Color color) {
        addRed = color.getRed();
        addGreen = color.getGreen();
        addBlue = color.getBlue();
        // The result depends only on the pixel value, not on x and y, so an indexed image is
        // changed by filtering its palette.
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) {
        // Alpha keeps its place; each channel is added and capped, so red 200 plus 100 gives 255.
        int a = rgb & 0xFF000000;
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + addRed);
        int g = Math.min(255, ((rgb >> 8) & 0xFF) + addGreen);
        int b = Math.min(255, (rgb & 0xFF) + addBlue);
        return a | (r << 16) | (g << 8) | b;
    }

}
