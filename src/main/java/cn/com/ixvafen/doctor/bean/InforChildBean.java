/*
 * Models a page of articles: data.items has one ItemsBean per article, with an id, two title
 * strings, a picture, creation time, creator and two int fields. The classes are getter-only, so a
 * missing items list leaves getItems null and a missing number reads as 0.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Paged article list; data.items holds the articles of the page.
 */
public class InforChildBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {

            private String id;
            private String title;
            /**
             * titileX is a second title string kept apart from title, and neither getter falls
             * back to the other when one is null.
             */
            private String titileX;
            private String pic;
            private long creationTime;
            private String commCreator;
            private int storeid;
            private int hotspot;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getTitileX() {
                return titileX;
            }

            public String getPic() {
                return pic;
            }

            public long getCreationTime() {
                return creationTime;
            }

            public String getCommCreator() {
                return commCreator;
            }

            public int getStoreid() {
                return storeid;
            }

            public int getHotspot() {
                return hotspot;
            }
        }
    }
}
