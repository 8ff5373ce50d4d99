/*
 * Rescales button images by BtnPos.S/27 and caches each result by the identity of its source image
 * until S changes. Shrinking uses an alpha-weighted area average. 81x81 icons are always mapped to
 * S by S and then sharpened. Growing in either direction uses bilinear filtering on premultiplied
 * colour. If scaling throws, or the target is under one pixel, the source image itself is
 * returned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class BtnImg {
    private static final int MAX = 64;
    private static final int SHARP = 300;
    /**
     * Parallel cache arrays matched by source Image identity, holding up to 512 entries; nothing
     * is evicted once they are full.
     */
    private static final Image[] sources = new Image[64 * 8];
    private static final Image[] scaled = new Image[64 * 8];
    private static int count;
    /**
     * The button size the cache was built for; -1 forces a flush on first use.
     */
    private static int cacheS = -1;

    public static Image get(Image in) {
        if (in == null) {
            return null;
        }
        int size = BtnPos.S;
        int width = in.getWidth();
        int height = in.getHeight();
        // 81x81 icons are always scaled to the button size and sharpened
        boolean icon = width == 81 && height == 81;
        // At size 27, images other than 81x81 icons are returned as they are and are not cached.
        if (size == 27 && !icon) {
            return in;
        }
        if (size != cacheS) {
            for (int i = 0; i < 64 * 8; i++) {
                sources[i] = null;
                scaled[i] = null;
            }
            count = 0;
            cacheS = size;
        }
        for (int i = 0; i < count; i++) {
            if (sources[i] == in) {
                return scaled[i];
            }
        }
        int dstW;
        int dstH;
        if (icon) {
            dstW = size;
            dstH = size;
        } else {
            // Linear scale by size/27, rounded to nearest: width 20 at size 18 gives (360+13)/27 =
            // 13.
            dstW = (width * size + 13) / 27;
            dstH = (height * size + 13) / 27;
        }
        Image out = null;
        // Area averaging runs only when neither side grows; if either side grows, bilinear is used
        // for both. A target under one pixel leaves out null.
        if (dstW >= 1 && dstH >= 1 && dstW <= width && dstH <= height) {
            out = area(in, dstW, dstH, icon);
        } else if (dstW >= 1 && dstH >= 1) {
            out = bilinear(in, dstW, dstH);
        }
        // On failure the source image is used, and that result is cached too, so it is not
        // retried.
        if (out == null) {
            out = in;
        }
        // Once the cache is full, results are still returned but not stored, so those images are
        // rescaled on every call.
        if (count < 64 * 8) {
            sources[count] = in;
            scaled[count] = out;
            count++;
        }
        return out;
    }

    // alpha-weighted area-average downscale
    private static Image area(Image src, int dstW, int dstH, boolean sharp) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] px = new int[width * height];
            src.getRGB(px, 0, width, 0, 0, width, height);
            int[] out = new int[dstW * dstH];
            // Each destination pixel covers width*height units in a grid where each source pixel
            // is dstW by dstH, so total is the full weight of one destination pixel.
            long total = (long) width * height;
            for (int oy = 0; oy < dstH; oy++) {
                int y0 = oy * height;
                int y1 = y0 + height;
                int firstY = y0 / dstH;
                int lastY = (y1 - 1) / dstH;
                for (int ox = 0; ox < dstW; ox++) {
                    int x0 = ox * width;
                    int x1 = x0 + width;
                    int firstX = x0 / dstW;
                    int lastX = (x1 - 1) / dstW;
                    long alphaSum = 0L;
                    long redSum = 0L;
                    long greenSum = 0L;
                    long blueSum = 0L;
                    for (int sy = firstY; sy <= lastY; sy++) {
                        int coverY = Math.min(y1, (sy + 1) * dstH) - Math.max(y0, sy * dstH);
                        for (int sx = firstX; sx <= lastX; sx++) {
                            int coverX = Math.min(x1, (sx + 1) * dstW) - Math.max(x0, sx * dstW);
                            int p = px[sy * width + sx];
                            // Weights include source alpha, so transparent pixels add no colour
                            // and edges keep the colour of their visible pixels.
                            long weight = (long) coverX * coverY * (p >>> 24);
                            alphaSum += weight;
                            redSum += weight * (p >> 16 & 0xff);
                            greenSum += weight * (p >> 8 & 0xff);
                            blueSum += weight * (p & 0xff);
                        }
                    }
                    if (alphaSum <= 0L) {
                        out[oy * dstW + ox] = 0;
                    } else {
                        // Alpha is the coverage-weighted mean, while colour is divided by
                        // alphaSum: an opaque red pixel beside a fully transparent one, shrunk to
                        // one pixel, gives alpha 128 with red kept at 255.
                        int a = (int) ((alphaSum + total / 2L) / total);
                        int r = (int) ((redSum + alphaSum / 2L) / alphaSum);
                        int g = (int) ((greenSum + alphaSum / 2L) / alphaSum);
                        int b = (int) ((blueSum + alphaSum / 2L) / alphaSum);
                        if (a > 255) {
                            a = 255;
                        }
                        if (r > 255) {
                            r = 255;
                        }
                        if (g > 255) {
                            g = 255;
                        }
                        if (b > 255) {
                            b = 255;
                        }
                        out[oy * dstW + ox] = a << 24 | r << 16 | g << 8 | b;
                    }
                }
            }
            // Only 81x81 icons are sharpened.
            if (sharp) {
                out = sharpen(out, dstW, dstH);
            }
            return Image.createRGBImage(out, dstW, dstH, true);
        } catch (Throwable e) {
            return null;
        }
    }

    // unsharp mask against the four direct neighbours
    private static int[] sharpen(int[] px, int width, int height) {
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = px[y * width + x];
                int a = p >>> 24;
                // Fully transparent pixels are copied as they are.
                if (a == 0) {
                    out[y * width + x] = p;
                } else {
                    int sumR = 0;
                    int sumG = 0;
                    int sumB = 0;
                    int r = p >> 16 & 0xff;
                    int g = p >> 8 & 0xff;
                    int b = p & 0xff;
                    for (int n = 0; n < 4; n++) {
                        int nx = x + (n == 0 ? -1 : n == 1 ? 1 : 0);
                        int ny = y + (n == 2 ? -1 : n == 3 ? 1 : 0);
                        int q = p;
                        if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
                            int neighbor = px[ny * width + nx];
                            // Neighbours off the image or with alpha 96 or less are replaced by
                            // the pixel itself, adding nothing to the difference, so transparent
                            // surroundings create no halo.
                            if (neighbor >>> 24 > 96) {
                                q = neighbor;
                            }
                        }
                        sumR += q >> 16 & 0xff;
                        sumG += q >> 8 & 0xff;
                        sumB += q & 0xff;
                    }
                    // Adds 300/1024 of the difference between four times the pixel and its
                    // neighbour sum: red 200 with neighbours of 100 gives 200 + 400*300/1024 =
                    // 317, clamped to 255.
                    int nr = r + (r * 4 - sumR) * SHARP / 1024;
                    int ng = g + (g * 4 - sumG) * SHARP / 1024;
                    int nb = b + (b * 4 - sumB) * SHARP / 1024;
                    if (nr < 0) {
                        nr = 0;
                    }
                    if (ng < 0) {
                        ng = 0;
                    }
                    if (nb < 0) {
                        nb = 0;
                    }
                    if (nr > 255) {
                        nr = 255;
                    }
                    if (ng > 255) {
                        ng = 255;
                    }
                    if (nb > 255) {
                        nb = 255;
                    }
                    out[y * width + x] = a << 24 | nr << 16 | ng << 8 | nb;
                }
            }
        }
        return out;
    }

    private static Image bilinear(Image src, int dstW, int dstH) {
        try {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] px = new int[width * height];
            src.getRGB(px, 0, width, 0, 0, width, height);
            int[] out = new int[dstW * dstH];

            for (int oy = 0; oy < dstH; oy++) {
                // Source y of the destination pixel centre in 8.8 fixed point, ((oy + 0.5) *
                // height / dstH - 0.5) * 256; for height 27 and dstH 36, row 1 gives 160 (y0 0, wy
                // 160), while row 0 gives -32 and is clamped to 0.
                int fy = ((2 * oy + 1) * height * 256) / (2 * dstH) - 256 / 2;
                if (fy < 0) {
                    fy = 0;
                }
                int y0 = fy >> 8;
                if (y0 > height - 1) {
                    y0 = height - 1;
                }
                // On the last row y1 equals y0, so the edge pixel is repeated.
                int y1 = y0 + 1 > height - 1 ? height - 1 : y0 + 1;
                int wy = fy & 255;

                for (int ox = 0; ox < dstW; ox++) {
                    int fx = ((2 * ox + 1) * width * 256) / (2 * dstW) - 256 / 2;
                    if (fx < 0) {
                        fx = 0;
                    }
                    int x0 = fx >> 8;
                    if (x0 > width - 1) {
                        x0 = width - 1;
                    }
                    int x1 = x0 + 1 > width - 1 ? width - 1 : x0 + 1;
                    int wx = fx & 255;
                    int topLeft = px[y0 * width + x0];
                    int topRight = px[y0 * width + x1];
                    int bottomLeft = px[y1 * width + x0];
                    int bottomRight = px[y1 * width + x1];
                    // Alpha is interpolated directly, while colour is interpolated premultiplied
                    // and divided by this alpha, so transparent neighbours do not pull colours
                    // toward their hidden RGB.
                    int alpha = lerp(lerp(topLeft >>> 24, topRight >>> 24, wx), lerp(bottomLeft >>> 24, bottomRight >>> 24, wx), wy);
                    if (alpha == 0) {
                        out[oy * dstW + ox] = 0;
                    } else {
                        int r = ch(topLeft, topRight, bottomLeft, bottomRight, 16, wx, wy) / alpha;
                        int g = ch(topLeft, topRight, bottomLeft, bottomRight, 8, wx, wy) / alpha;
                        int b = ch(topLeft, topRight, bottomLeft, bottomRight, 0, wx, wy) / alpha;
                        // Clamped in case truncation in the nested lerps leaves the quotient above
                        // 255.
                        if (r > 255) {
                            r = 255;
                        }
                        if (g > 255) {
                            g = 255;
                        }
                        if (b > 255) {
                            b = 255;
                        }
                        out[oy * dstW + ox] = alpha << 24 | r << 16 | g << 8 | b;
                    }
                }
            }

            return Image.createRGBImage(out, dstW, dstH, true);
        } catch (Throwable e) {
            return null;
        }
    }

    private static int lerp(int from, int to, int weight) {
        // The weight is out of 256: 0 returns from, 128 the midpoint, and the result is truncated.
        // Premultiplied inputs up to 65025, times 256, stay within int.
        return from * (256 - weight) + to * weight >> 8;
    }

    // channel value premultiplied by alpha
    private static int pm(int argb, int shift) {
        return (argb >> shift & 0xff) * (argb >>> 24);
    }

    private static int ch(int topLeft, int topRight, int bottomLeft, int bottomRight, int shift, int wx, int wy) {
        // Bilinear blend of one premultiplied channel; the caller divides by the interpolated
        // alpha to undo the premultiplication.
        return lerp(lerp(pm(topLeft, shift), pm(topRight, shift), wx), lerp(pm(bottomLeft, shift), pm(bottomRight, shift), wx), wy);
    }
}
