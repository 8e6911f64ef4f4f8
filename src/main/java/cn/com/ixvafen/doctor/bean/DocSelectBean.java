/*
 * Holds one doctor entry for a selectable list: display strings, a like flag and count, a star
 * value, a collection flag and a selection flag, each with a plain getter and setter and no other
 * logic. Fields declared between the methods are ordinary instance fields, and their position does
 * not change behaviour.
 */
package cn.com.ixvafen.doctor.bean;

/**
 * The sample above lists only five keys; the other fields stay at their defaults (false, 0, 0.0f
 * or null) unless set.
 */
public class DocSelectBean {

    /**
     * pic : 0
     * deptName : 未知
     * hosplitalName : 未知
     * expertIn : 未知
     * id : 2
     */
    private boolean likeYes;
    private int likenum;
    private String pic;
    private String deptName;
    private String hosplitalName;
    private String doctorName;
    private String expertIn;
    private String commCreateDatetime;
    /**
     * A String although the sample shows 2, so compare ids with equals, not numerically.
     */
    private String id;

    public boolean isMemcollNot() {
        return memcollNot;
    }

    public void setMemcollNot(boolean memcollNot) {
        this.memcollNot = memcollNot;
    }

    /**
     * Primitive boolean, so an unset value and an explicit false read the same.
     */
    private boolean memcollNot;

    public String getHospitalType() {
        return hospitalType;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }

    private String hospitalType;

    public int getLikenum() {
        return likenum;
    }

    public void setLikenum(int likenum) {
        this.likenum = likenum;
    }

    public boolean isLikeYes() {
        return likeYes;
    }

    public void setLikeYes(boolean likeYes) {
        this.likeYes = likeYes;
    }

    /**
     * Returns 0.0f when never set, so a zero rating and a missing one look the same.
     */
    public float getStar() {
        return star;
    }

    public void setStar(float star) {
        this.star = star;
    }

    private float star;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHosplitalName() {
        return hosplitalName;
    }

    public void setHosplitalName(String hosplitalName) {
        this.hosplitalName = hosplitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getExpertIn() {
        return expertIn;
    }

    public void setExpertIn(String expertIn) {
        this.expertIn = expertIn;
    }

    public String getCommCreateDatetime() {
        return commCreateDatetime;
    }

    public void setCommCreateDatetime(String commCreateDatetime) {
        this.commCreateDatetime = commCreateDatetime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Not among the sample keys, so it starts false; the getter is isSeclect and the setter
     * setSeclect.
     */
    private boolean isSeclect;

    public boolean isSeclect() {
        return isSeclect;
    }

    public void setSeclect(boolean seclect) {
        isSeclect = seclect;
    }
}
