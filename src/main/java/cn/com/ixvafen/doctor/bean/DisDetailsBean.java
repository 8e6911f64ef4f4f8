/*
 * Holds a status code, a message and a single DataBean record with names, text, counts, a picture
 * string and two flags, each behind a plain getter and setter. Values are only stored and
 * returned, and unset fields stay null, 0 or false.
 */
package cn.com.ixvafen.doctor.bean;

public class DisDetailsBean {

    private String retcode;
    /**
     * A single record rather than a list; null until setData runs.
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

    public static class DataBean {
        private String diseaseName;
        private String alias;

        /**
         * An accessor may sit above its field, because a Java field is in scope throughout the
         * class body; this one reads the diseaseSymptom declared further down.
         */
        public String getDiseaseSymptom() {
            return diseaseSymptom;
        }

        public void setDiseaseSymptom(String diseaseSymptom) {
            this.diseaseSymptom = diseaseSymptom;
        }

        private String diseaseSymptom;
        private String bodyName;
        /**
         * collectnum, likenum and pv are plain ints. They stay 0 when never set, and nothing in
         * this class updates them.
         */
        private int collectnum;
        private int id;
        private int likenum;
        private String pic;

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public String getBodyName() {
            return bodyName;
        }

        public void setBodyName(String bodyName) {
            this.bodyName = bodyName;
        }

        /**
         * islike and iscoll are independent booleans read through isIslike and isIscoll, whose
         * JavaBeans property names are islike and iscoll.
         */
        private boolean islike;
        private int pv;

        public boolean isIslike() {
            return islike;
        }

        public void setIslike(boolean islike) {
            this.islike = islike;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        private boolean iscoll;

        public boolean isIscoll() {
            return iscoll;
        }

        public void setIscoll(boolean iscoll) {
            this.iscoll = iscoll;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getCollectnum() {
            return collectnum;
        }

        public void setCollectnum(int collectnum) {
            this.collectnum = collectnum;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getLikenum() {
            return likenum;
        }

        public void setLikenum(int likenum) {
            this.likenum = likenum;
        }
    }
}
