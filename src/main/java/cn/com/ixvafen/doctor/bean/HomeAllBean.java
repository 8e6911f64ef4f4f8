/*
 * Models the home page response: a single DataBean with five separate lists (doct, hosp, dise,
 * drug and news), each of which can be null on its own. There is no retcode field, so success
 * cannot be read from this object and callers can only test the lists for null. NewsBean is
 * read-only, with a title, picture, creation time and creator.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Home page response: the nearby doctors, hospitals, diseases, drugs and news lists.
 */
public class HomeAllBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DoctBean> doct;
        private List<HospBean> hosp;
        private List<DiseBean> dise;
        private List<DrugBean> drug;
        private List<NewsBean> news;

        public List<DoctBean> getDoct() {
            return doct;
        }

        public List<HospBean> getHosp() {
            return hosp;
        }

        public List<DiseBean> getDise() {
            return dise;
        }

        public List<DrugBean> getDrug() {
            return drug;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public static class DoctBean {
        }

        public static class HospBean {
        }

        public static class DiseBean {
        }

        public static class DrugBean {
        }

        public static class NewsBean {

            private String title;
            private String pic;
            /**
             * creationTime is a long, like submitTime in the review beans, and it stays 0 when
             * unset.
             */
            private long creationTime;
            private String commCreator;

            public String getTitle() {
                return title;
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
        }
    }
}
