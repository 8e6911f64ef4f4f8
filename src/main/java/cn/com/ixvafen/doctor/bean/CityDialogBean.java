/*
 * A data holder for a response whose data list forms a three-level tree of areas. Each DataBean
 * holds a list of CitiesBeanX, and each of those holds a list of CitiesBean, whose own cities
 * field is untyped. Only the top-level DataBean implements the picker-view data interface. A list
 * of DataBean can therefore be given to a picker directly, and the picker shows each area's
 * tbDoctorAreaName. The deeper levels expose the same names only through getters, which callers
 * must read themselves.
 */
package cn.com.ixvafen.doctor.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityDialogBean {

    private String retcode;
    private String retmsg;
    /**
     * Each element is one top-level area. The list is null until setData is called.
     */
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The top level of the tree. It carries the same name, code, fatherCity and initial fields as
     * the two nested levels.
     */
    public static class DataBean implements IPickerViewData {

        private String tbDoctorAreaName;
        private String tbDoctorAreaCode;
        /**
         * fatherCity and initial are Object at every level, so each keeps whatever value is
         * assigned and must be type-checked before use.
         */
        private Object fatherCity;
        private Object initial;
        /**
         * The children of this area. A null or empty list leaves the area with no second-level
         * entries.
         */
        private List<CitiesBeanX> cities;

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

        public Object getFatherCity() {
            return fatherCity;
        }

        public void setFatherCity(Object fatherCity) {
            this.fatherCity = fatherCity;
        }

        public Object getInitial() {
            return initial;
        }

        public void setInitial(Object initial) {
            this.initial = initial;
        }

        public List<CitiesBeanX> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBeanX> cities) {
            this.cities = cities;
        }

        /**
         * The middle level. Unlike the top level it does not implement the picker interface, so it
         * has no getPickerViewText.
         */
        public static class CitiesBeanX {

            private String tbDoctorAreaName;
            private String tbDoctorAreaCode;
            private Object fatherCity;
            private Object initial;
            private List<CitiesBean> cities;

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

            public Object getFatherCity() {
                return fatherCity;
            }

            public void setFatherCity(Object fatherCity) {
                this.fatherCity = fatherCity;
            }

            public Object getInitial() {
                return initial;
            }

            public void setInitial(Object initial) {
                this.initial = initial;
            }

            public List<CitiesBean> getCities() {
                return cities;
            }

            public void setCities(List<CitiesBean> cities) {
                this.cities = cities;
            }

            /**
             * The leaf level. Its cities field is an untyped Object, so the typed tree stops here.
             */
            public static class CitiesBean {

                private String tbDoctorAreaName;
                private String tbDoctorAreaCode;
                private Object fatherCity;
                private Object initial;
                private Object cities;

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

                public Object getFatherCity() {
                    return fatherCity;
                }

                public void setFatherCity(Object fatherCity) {
                    this.fatherCity = fatherCity;
                }

                public Object getInitial() {
                    return initial;
                }

                public void setInitial(Object initial) {
                    this.initial = initial;
                }

                public Object getCities() {
                    return cities;
                }

                public void setCities(Object cities) {
                    this.cities = cities;
                }
            }
        }

        /**
         * Supplies the label the picker shows for this item: the stored area name unchanged, so a
         * null name gives a null label.
         */
        @Override
        public String getPickerViewText() {
            return this.tbDoctorAreaName;
        }
    }
}
