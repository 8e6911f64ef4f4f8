/*
 * Holds the parsed ad-slot reply: a return code and a data block carrying two slide lists for two
 * banner widgets. ImgBean extends XBanner's SimpleBannerInfo, so its items can be handed to
 * XBanner directly, with getXBannerUrl supplying the image. ItemsBean carries the same linkedType,
 * linkedId and title fields, with imgUrl as its image.
 */
package cn.com.ixvafen.doctor.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import java.util.List;

/**
 * 广告位返回：img 供 XBanner 轮播，items 供 Banner 轮播。
 */
public class BannerBean {

    private String retcode;
    private DataBean data;

    public String getRetcode() {
        return retcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Neither list has a default value, unlike XBannerUrl below.
         */
        private List<ImgBean> img;
        private List<ItemsBean> items;

        public List<ImgBean> getImg() {
            return img;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One slide of an XBanner. XBannerUrl starts empty so a placeholder slide still parses as a Uri.
         */
        public static class ImgBean extends SimpleBannerInfo {

            private String linkedType;
            private String linkedId;
            private String title;
            private String XBannerUrl = "";

            public String getLinkedType() {
                return linkedType;
            }

            public String getLinkedId() {
                return linkedId;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Implements the XBanner accessor the library reads to load each slide's image.
             */
            public String getXBannerUrl() {
                return XBannerUrl;
            }
        }

        public static class ItemsBean {

            private String imgUrl;
            private String linkedType;
            private String linkedId;
            private String title;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getLinkedType() {
                return linkedType;
            }

            public String getLinkedId() {
                return linkedId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
