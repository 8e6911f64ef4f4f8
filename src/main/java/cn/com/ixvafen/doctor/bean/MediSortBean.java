/*
 * Carries the three lists of drug filter choices in one reply, read through getData(). Insurance
 * and product entries pair a key with the value shown for it, while reagent entries carry only a
 * value. Any of the lists is null, not empty, when the reply lacks it.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Drug filter values: insurance kinds, product kinds and reagent types.
 */
public class MediSortBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InsuMapBean> insuMap;
        private List<ProdMapBean> prodMap;
        private List<ReagMapBean> reagMap;

        public List<InsuMapBean> getInsuMap() {
            return insuMap;
        }

        public List<ProdMapBean> getProdMap() {
            return prodMap;
        }

        public List<ReagMapBean> getReagMap() {
            return reagMap;
        }

        public static class InsuMapBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ProdMapBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * Has no key, unlike the other two entry kinds, so its value text is the only thing a
         * caller can read.
         */
        public static class ReagMapBean {

            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
