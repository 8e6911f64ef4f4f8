// Stand-in for BGABanner's BGALocalImageSize: the largest size a local picture is decoded at, and
// the smallest it may be shrunk to.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    private final int maxWidth, maxHeight;
    private final float minWidth, minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public float getMinWidth() {
        return minWidth;
    }

    public float getMinHeight() {
        return minHeight;
    }
}
