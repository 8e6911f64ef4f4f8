/*
 * Holds a status code, a message and one update-description record as plain mutable data. Only the
 * nested DataBean is Serializable, so it alone, not the outer wrapper, can be written with Java
 * object serialization; setters store values unchanged.
 */
package cn.com.ixvafen.doctor.bean;

import java.io.Serializable;

public class VersionInfoBean {

    private String retcode;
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
     * Declares no serialVersionUID, so the JVM derives one from the class shape; adding, removing
     * or retyping a field changes it, and reading older serialized copies then fails with
     * InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String newestVersion;
        private String updateUrl;
        /**
         * mustUpdate and openStatus are Strings, so callers decide by comparing text, and a null
         * value must be handled before any method is called on it.
         */
        private String mustUpdate;
        private String openStatus;
        private String remarks;
        private String newestVersionDetailed;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Declared after its accessors, which Java allows since field order does not matter;
         * defaults to 0 when never set.
         */
        private int size;

        public String getNewestVersion() {
            return newestVersion;
        }

        public void setNewestVersion(String newestVersion) {
            this.newestVersion = newestVersion;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public void setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
        }

        public String getMustUpdate() {
            return mustUpdate;
        }

        public void setMustUpdate(String mustUpdate) {
            this.mustUpdate = mustUpdate;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getNewestVersionDetailed() {
            return newestVersionDetailed;
        }

        public void setNewestVersionDetailed(String newestVersionDetailed) {
            this.newestVersionDetailed = newestVersionDetailed;
        }
    }
}
