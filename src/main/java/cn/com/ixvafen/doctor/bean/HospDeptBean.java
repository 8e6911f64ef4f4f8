/*
 * Holds one response as three mutable fields: a retcode string, a retmsg string and a list of
 * DataBean records, each reached only through its own getter and setter. Nothing validates, copies
 * or derives a value: every setter stores its argument, and every getter hands back that same
 * reference or primitive. DataBean carries the per-record fields, and the outer class only groups
 * them under the list. The calls can come in any order, and a field that was never set reads as
 * null for references and 0 for the int fields.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;


/**
 * When unset, retcode, retmsg and data are null, so a caller that reads getData before any setData
 * gets null, not an empty list.
 */
public class HospDeptBean {



    /**
     * retcode is a String, so comparing it with a code needs equals; == compares references and
     * can fail for equal text.
     */
    private String retcode;
    private String retmsg;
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

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * what later getData calls see.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference without copying it, so later changes the caller makes
     * to that list show up here; null is stored as is.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be built with new HospDeptBean.DataBean() without an outer
     * instance. Other files in this package declare their own DataBean with different fields, so
     * the simple name alone doesn't say which one is meant.
     */
    public static class DataBean {

        /**
         * id, hosplitalId and pId are primitive ints, so a record that was never given a value
         * reads 0, which can't be told apart from a real 0.
         */
        private int id;
        private int hosplitalId;
        private String department;
        /**
         * Fields typed Object accept any value, from a String to a nested map, so code that reads
         * them must check the runtime type before casting, or a ClassCastException follows.
         */
        private Object departmentInfo;
        private Object departImg;
        private int pId;
        private String hosplitalName;
        private Object pv;
        private Object attentionSeveral;
        private Object shareFew;
        private Object secDept;
        private Object disease;
        private String faDept;
        private Object bandUser;
        private Object hosplitalUrl;
        private String url;
        private Object lastLoginIp;
        private Object wxNeck;
        private Object openid;
        private String commCreateDatetime;
        private Object commCreateDeptCode;
        private Object commCreator;
        private Object comCreator;
        private Object commRecordIdentity;
        private Object blank0;
        private Object blank1;
        private Object blank2;
        private Object blank3;
        private Object dtype;
        private Object deptDoct;
        private Object goodComm;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHosplitalId() {
            return hosplitalId;
        }

        public void setHosplitalId(int hosplitalId) {
            this.hosplitalId = hosplitalId;
        }

        public String getDepartment() {
            return department;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public Object getDepartmentInfo() {
            return departmentInfo;
        }

        public void setDepartmentInfo(Object departmentInfo) {
            this.departmentInfo = departmentInfo;
        }

        public Object getDepartImg() {
            return departImg;
        }

        public void setDepartImg(Object departImg) {
            this.departImg = departImg;
        }

        /**
         * Under JavaBeans naming, getPId and setPId describe a property named PId, because the
         * first two letters after get are upper case, while the field is pId. A tool that binds by
         * accessor and one that binds by field therefore use different keys.
         */
        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public String getHosplitalName() {
            return hosplitalName;
        }

        public void setHosplitalName(String hosplitalName) {
            this.hosplitalName = hosplitalName;
        }

        public Object getPv() {
            return pv;
        }

        public void setPv(Object pv) {
            this.pv = pv;
        }

        public Object getAttentionSeveral() {
            return attentionSeveral;
        }

        public void setAttentionSeveral(Object attentionSeveral) {
            this.attentionSeveral = attentionSeveral;
        }

        public Object getShareFew() {
            return shareFew;
        }

        public void setShareFew(Object shareFew) {
            this.shareFew = shareFew;
        }

        public Object getSecDept() {
            return secDept;
        }

        public void setSecDept(Object secDept) {
            this.secDept = secDept;
        }

        public Object getDisease() {
            return disease;
        }

        public void setDisease(Object disease) {
            this.disease = disease;
        }

        public String getFaDept() {
            return faDept;
        }

        public void setFaDept(String faDept) {
            this.faDept = faDept;
        }

        public Object getBandUser() {
            return bandUser;
        }

        public void setBandUser(Object bandUser) {
            this.bandUser = bandUser;
        }

        public Object getHosplitalUrl() {
            return hosplitalUrl;
        }

        public void setHosplitalUrl(Object hosplitalUrl) {
            this.hosplitalUrl = hosplitalUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getLastLoginIp() {
            return lastLoginIp;
        }

        public void setLastLoginIp(Object lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public Object getWxNeck() {
            return wxNeck;
        }

        public void setWxNeck(Object wxNeck) {
            this.wxNeck = wxNeck;
        }

        public Object getOpenid() {
            return openid;
        }

        public void setOpenid(Object openid) {
            this.openid = openid;
        }

        /**
         * commCreateDatetime is kept as raw text; nothing here parses or checks its format, so any
         * ordering or arithmetic needs parsing by the caller.
         */
        public String getCommCreateDatetime() {
            return commCreateDatetime;
        }

        public void setCommCreateDatetime(String commCreateDatetime) {
            this.commCreateDatetime = commCreateDatetime;
        }

        public Object getCommCreateDeptCode() {
            return commCreateDeptCode;
        }

        public void setCommCreateDeptCode(Object commCreateDeptCode) {
            this.commCreateDeptCode = commCreateDeptCode;
        }

        public Object getCommCreator() {
            return commCreator;
        }

        public void setCommCreator(Object commCreator) {
            this.commCreator = commCreator;
        }

        public Object getComCreator() {
            return comCreator;
        }

        public void setComCreator(Object comCreator) {
            this.comCreator = comCreator;
        }

        public Object getCommRecordIdentity() {
            return commRecordIdentity;
        }

        public void setCommRecordIdentity(Object commRecordIdentity) {
            this.commRecordIdentity = commRecordIdentity;
        }

        /**
         * blank0 to blank3 are four separate Object slots with identical accessors; nothing links
         * them or gives one precedence over another.
         */
        public Object getBlank0() {
            return blank0;
        }

        public void setBlank0(Object blank0) {
            this.blank0 = blank0;
        }

        public Object getBlank1() {
            return blank1;
        }

        public void setBlank1(Object blank1) {
            this.blank1 = blank1;
        }

        public Object getBlank2() {
            return blank2;
        }

        public void setBlank2(Object blank2) {
            this.blank2 = blank2;
        }

        public Object getBlank3() {
            return blank3;
        }

        public void setBlank3(Object blank3) {
            this.blank3 = blank3;
        }

        public Object getDtype() {
            return dtype;
        }

        public void setDtype(Object dtype) {
            this.dtype = dtype;
        }

        public Object getDeptDoct() {
            return deptDoct;
        }

        public void setDeptDoct(Object deptDoct) {
            this.deptDoct = deptDoct;
        }

        public Object getGoodComm() {
            return goodComm;
        }

        public void setGoodComm(Object goodComm) {
            this.goodComm = goodComm;
        }
    }
}
