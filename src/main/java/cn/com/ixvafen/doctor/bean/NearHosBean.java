/*
 * Holds a result code, a message and a list of hospital records as plain mutable data, with no
 * logic of its own. The outer class carries the two status strings next to the list, and each list
 * element is a DataBean whose fields are set and read one at a time through matching accessor
 * pairs. Nothing checks, converts or copies values: every setter stores exactly what it is given,
 * so a reader gets back the same references, nulls included.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Every accessor follows the getX/setX naming over a private field of the same name, so a tool
 * that binds bean properties by name sees retcode, retmsg and data as properties; renaming a field
 * or accessor changes the property it maps to.
 */
public class NearHosBean {

    private String retcode;
    private String retmsg;
    /**
     * Stays null until setData is called, so getData can return null as well as an empty list, and
     * callers must handle both before iterating.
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

    /**
     * Stores the caller's list reference itself, so later adds or removals on that list are seen
     * through getData, and the reverse.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static, so instances can be created without an outer NearHosBean; a list of them
     * can be built first and then passed to setData.
     */
    public static class DataBean {

        /**
         * The int fields id, cityCode and star default to 0 when never set, so an unset value
         * cannot be told apart from a real 0.
         */
        private int id;
        private String hospitalName;
        private String province;
        private String city;
        /**
         * Fields typed Object, like this one, hold whatever value is set with no conversion; a
         * reader must test the runtime type with instanceof before casting, or a
         * ClassCastException follows.
         */
        private Object district;
        private int cityCode;
        /**
         * Kept as a String with no parsing; a caller that needs numbers from it must parse the
         * text itself and deal with malformed input.
         */
        private String location;
        private Object hospitalLevel;
        private String hospitalType;
        private Object url;
        private Object hospiltalNature;
        private String address;
        private String hospImg;
        private Object pv;
        private Object hasAppointment;
        private Object highPraise;
        private Object likenumInt;
        private String phone;
        private Object averageCost;
        private Object attentionSeveral;
        private Object shareFew;
        private Object bandUser;
        private String hosplitalUrl;
        private Object lastLoginIp;
        private Object wxNeck;
        private Object openid;
        private String state;
        private String commCreateDatetime;
        private Object commCreateDeptCode;
        private Object commCreator;
        private Object comCreator;
        private Object commRecordIdentity;
        /**
         * blank0 through blank3 are four Object fields with identical plain accessors; nothing in
         * this class gives them a meaning or treats them differently.
         */
        private Object blank0;
        private Object blank1;
        private Object blank2;
        private Object blank3;
        private String dtype;
        /**
         * Held as a String, so sorting records by it compares text rather than numbers: "10" sorts
         * before "9" because '1' is less than '9'.
         */
        private String dist;
        /**
         * The boolean fields memcollNot and likeYes default to false, and their getters use the is
         * prefix, so name-based binding sees the properties memcollNot and likeYes, not
         * isMemcollNot.
         */
        private boolean memcollNot;
        private int star;
        private boolean likeYes;
        private Object hospitalDepartment;
        private Object driveCircuit;
        private Object specializedSubject;
        /**
         * introduction and details are Strings stored verbatim with no length limit or trimming,
         * so any formatting in them reaches the reader unchanged.
         */
        private String introduction;
        private String details;
        private Object goodDisease;
        private Object process;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Object getDistrict() {
            return district;
        }

        public void setDistrict(Object district) {
            this.district = district;
        }

        /**
         * Returns an int, so a code that arrives as text with leading zeros, such as "0123", can
         * only be held as 123 once parsed; the zeros are lost.
         */
        public int getCityCode() {
            return cityCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public Object getHospitalLevel() {
            return hospitalLevel;
        }

        public void setHospitalLevel(Object hospitalLevel) {
            this.hospitalLevel = hospitalLevel;
        }

        public String getHospitalType() {
            return hospitalType;
        }

        public void setHospitalType(String hospitalType) {
            this.hospitalType = hospitalType;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public Object getHospiltalNature() {
            return hospiltalNature;
        }

        public void setHospiltalNature(Object hospiltalNature) {
            this.hospiltalNature = hospiltalNature;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getHospImg() {
            return hospImg;
        }

        public void setHospImg(String hospImg) {
            this.hospImg = hospImg;
        }

        public Object getPv() {
            return pv;
        }

        public void setPv(Object pv) {
            this.pv = pv;
        }

        public Object getHasAppointment() {
            return hasAppointment;
        }

        public void setHasAppointment(Object hasAppointment) {
            this.hasAppointment = hasAppointment;
        }

        public Object getHighPraise() {
            return highPraise;
        }

        public void setHighPraise(Object highPraise) {
            this.highPraise = highPraise;
        }

        public Object getLikenumInt() {
            return likenumInt;
        }

        public void setLikenumInt(Object likenumInt) {
            this.likenumInt = likenumInt;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Object getAverageCost() {
            return averageCost;
        }

        public void setAverageCost(Object averageCost) {
            this.averageCost = averageCost;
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

        /**
         * Like the other Object-typed getters, returns the stored reference as-is, so a caller
         * that mutates a returned mutable object changes this record too.
         */
        public Object getBandUser() {
            return bandUser;
        }

        public void setBandUser(Object bandUser) {
            this.bandUser = bandUser;
        }

        public String getHosplitalUrl() {
            return hosplitalUrl;
        }

        public void setHosplitalUrl(String hosplitalUrl) {
            this.hosplitalUrl = hosplitalUrl;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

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

        public String getDtype() {
            return dtype;
        }

        public void setDtype(String dtype) {
            this.dtype = dtype;
        }

        public String getDist() {
            return dist;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        /**
         * Returns false whenever setMemcollNot was never called, the primitive default, so false
         * alone does not show the value was ever supplied.
         */
        public boolean isMemcollNot() {
            return memcollNot;
        }

        public void setMemcollNot(boolean memcollNot) {
            this.memcollNot = memcollNot;
        }

        /**
         * Returns 0 when unset; no range is enforced, so negative or large values set here come
         * back unchanged.
         */
        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public boolean isLikeYes() {
            return likeYes;
        }

        public void setLikeYes(boolean likeYes) {
            this.likeYes = likeYes;
        }

        public Object getHospitalDepartment() {
            return hospitalDepartment;
        }

        public void setHospitalDepartment(Object hospitalDepartment) {
            this.hospitalDepartment = hospitalDepartment;
        }

        public Object getDriveCircuit() {
            return driveCircuit;
        }

        public void setDriveCircuit(Object driveCircuit) {
            this.driveCircuit = driveCircuit;
        }

        public Object getSpecializedSubject() {
            return specializedSubject;
        }

        public void setSpecializedSubject(Object specializedSubject) {
            this.specializedSubject = specializedSubject;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getDetails() {
            return details;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public Object getGoodDisease() {
            return goodDisease;
        }

        public void setGoodDisease(Object goodDisease) {
            this.goodDisease = goodDisease;
        }

        public Object getProcess() {
            return process;
        }

        /**
         * Last of the plain accessor pairs; a new field needs its own get/set pair in the same
         * pattern, or name-based binding and callers cannot reach it.
         */
        public void setProcess(Object process) {
            this.process = process;
        }
    }
}
