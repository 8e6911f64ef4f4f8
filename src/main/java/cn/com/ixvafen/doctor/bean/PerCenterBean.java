package cn.com.ixvafen.doctor.bean;

/**
 * One tile of a menu grid: an image resource and its title.
 */
public class PerCenterBean {

    private int image;
    private String title;

    public PerCenterBean(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
