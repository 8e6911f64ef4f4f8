/*
 * A mutable data holder for a response made of a retcode string, a retmsg string and a nested
 * DataBean payload. DataBean carries two lists, city and fatherCity. Entries in the two lists
 * share the same field names but differ in some declared types. Every member is a plain field with
 * a getter and setter, with no validation, conversion or derived values. Callers therefore read
 * and replace the very list and object references stored here.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

public class CityDateBean {

    /**
     * Kept as a String, so any check of its value must be done as a text comparison by the caller.
     */
    private String retcode;
    /**
     * Null until setData is called, so a chain such as getData().getCity() needs a null check at
     * each level.
     */
    private DataBean data;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Groups the two area lists of the payload. Each list is stored and returned as given, so an
     * empty list and a null list stay distinct states that the caller must handle separately.
     */
    public static class DataBean {
        private List<CityBean> city;
        private List<FatherCityBean> fatherCity;

        public List<CityBean> getCity() {
            return city;
        }

        public void setCity(List<CityBean> city) {
            this.city = city;
        }

        public List<FatherCityBean> getFatherCity() {
            return fatherCity;
        }

        public void setFatherCity(List<FatherCityBean> fatherCity) {
            this.fatherCity = fatherCity;
        }

        /**
         * The entry type of the city list. Its id, fatherId and dr fields are primitive ints, so
         * an entry whose value was never set reads 0 rather than null.
         */
        public static class CityBean {

            private int id;
            private String tbDoctorAreaName;
            private String tbDoctorAreaCode;
            /**
             * Declared as Object, so it keeps whatever value is assigned without conversion.
             * Callers must check the runtime type before casting it.
             */
            private Object levelId;
            /**
             * Reads 0 when never set, which cannot be told apart from an explicit 0.
             */
            private int fatherId;
            private Object sort;
            private int dr;
            private String initial;
            private String pinyin;
            private String jpin;
            /**
             * Plain text, held separately from the int fatherId. Nothing here cross-checks the
             * two, so they can disagree.
             */
            private String fatherCity;
            /**
             * Object rather than a typed list, so any nested content stays untyped and must be
             * cast by whoever reads it.
             */
            private Object cities;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTbDoctorAreaName() {
                return tbDoctorAreaName;
            }

            public void setTbDoctorAreaName(String tbDoctorAreaName) {
                this.tbDoctorAreaName = tbDoctorAreaName;
            }

            public String getTbDoctorAreaCode() {
                return tbDoctorAreaCode;
            }

            public void setTbDoctorAreaCode(String tbDoctorAreaCode) {
                this.tbDoctorAreaCode = tbDoctorAreaCode;
            }

            public Object getLevelId() {
                return levelId;
            }

            public void setLevelId(Object levelId) {
                this.levelId = levelId;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }

            public int getDr() {
                return dr;
            }

            public void setDr(int dr) {
                this.dr = dr;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getJpin() {
                return jpin;
            }

            public void setJpin(String jpin) {
                this.jpin = jpin;
            }

            public String getFatherCity() {
                return fatherCity;
            }

            public void setFatherCity(String fatherCity) {
                this.fatherCity = fatherCity;
            }

            public Object getCities() {
                return cities;
            }

            public void setCities(Object cities) {
                this.cities = cities;
            }
        }

        /**
         * The entry type of the fatherCity list. It has the same field names as CityBean, but dr
         * and pinyin are Object here instead of int and String. Code that moves values between the
         * two types must convert them; for example, passing getDr() from this type straight into
         * CityBean.setDr does not compile without a cast and unboxing.
         */
        public static class FatherCityBean {

            private int id;
            private String tbDoctorAreaName;
            private String tbDoctorAreaCode;
            private Object levelId;
            private int fatherId;
            private Object sort;
            /**
             * Object here, so unlike CityBean.dr an unset value is null, not 0.
             */
            private Object dr;
            private String initial;
            /**
             * Object rather than String, so a text value must be cast or converted with toString
             * after a null check.
             */
            private Object pinyin;
            private String jpin;
            private String fatherCity;
            private Object cities;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTbDoctorAreaName() {
                return tbDoctorAreaName;
            }

            public void setTbDoctorAreaName(String tbDoctorAreaName) {
                this.tbDoctorAreaName = tbDoctorAreaName;
            }

            public String getTbDoctorAreaCode() {
                return tbDoctorAreaCode;
            }

            public void setTbDoctorAreaCode(String tbDoctorAreaCode) {
                this.tbDoctorAreaCode = tbDoctorAreaCode;
            }

            public Object getLevelId() {
                return levelId;
            }

            public void setLevelId(Object levelId) {
                this.levelId = levelId;
            }

            public int getFatherId() {
                return fatherId;
            }

            public void setFatherId(int fatherId) {
                this.fatherId = fatherId;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }

            public Object getDr() {
                return dr;
            }

            public void setDr(Object dr) {
                this.dr = dr;
            }

            public String getInitial() {
                return initial;
            }

            public void setInitial(String initial) {
                this.initial = initial;
            }

            public Object getPinyin() {
                return pinyin;
            }

            public void setPinyin(Object pinyin) {
                this.pinyin = pinyin;
            }

            public String getJpin() {
                return jpin;
            }

            public void setJpin(String jpin) {
                this.jpin = jpin;
            }

            public String getFatherCity() {
                return fatherCity;
            }

            public void setFatherCity(String fatherCity) {
                this.fatherCity = fatherCity;
            }

            public Object getCities() {
                return cities;
            }

            public void setCities(Object cities) {
                this.cities = cities;
            }
        }
    }
}
