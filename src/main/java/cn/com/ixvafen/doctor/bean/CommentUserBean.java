/*
 * Carries a result made of a status code, a message and a list of DataBean records, each record a
 * flat set of fields with one getter and one setter apiece. Nothing here checks, converts or
 * derives values: each setter stores its argument, and each getter returns the stored value.
 * Whatever fills an instance therefore decides what a reader sees. Until a setter runs, each value
 * keeps its Java default: null for references, 0 for numbers and false for booleans.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

public class CommentUserBean {

    /**
     * retcode and retmsg are Strings, so code testing them must compare with equals rather than
     * ==, and must allow for null when they were never set.
     */
    private String retcode;
    private String retmsg;

    /**
     * Null until setData is called; an empty list and a null list are distinct states, and callers
     * reading getData must handle both.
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

    /**
     * Returns the stored reference, not a copy, so edits made to the returned list change this
     * bean's data as well.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference itself, so later changes made through the caller's reference
     * show up in getData too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a record can be created without an enclosing CommentUserBean, for example
     * new CommentUserBean.DataBean(), and can be shared between outer instances.
     */
    public static class DataBean {
        /**
         * Fields typed Object accept a value of any type, including null. Readers must test with
         * instanceof before casting, because a wrong cast fails with ClassCastException only at
         * run time.
         */
        private Object anony;
        private Object anonymous;
        private String blank0;
        private String blank1;
        private Object blank2;
        private Object commCreateDeptCode;
        private Object commCreator;
        private Object commImag;
        private Object commRecordIdentity;
        private Object commReplyList;
        private Object commentsNum;
        private Object compre;
        private String content;
        /**
         * Primitive int fields such as this one default to 0, so a record whose value was never
         * set cannot be told apart from one explicitly set to 0.
         */
        private int cureCurative;
        private Object deptName;
        private Object disease;
        private int displayorder;
        private Object doctName;
        private Object doctor;
        private Object doctorName;
        private Object drug;
        private Object drugStore;
        private Object dtype;
        /**
         * fromUser, content, parentName, userPic and hotUserPic are the String fields of this
         * record and read null until set.
         */
        private String fromUser;
        private Object hospName;
        private Object hospital;
        private int id;
        private Object likenum;
        private Object likenumInt;
        private Object nickname;
        /**
         * objectId, openid and parentid are ints here, so their values are confined to the int
         * range of about plus or minus 2.1 billion.
         */
        private int objectId;
        private int openid;
        private String parentName;
        private int parentid;
        private Object pic;
        private Object picList;
        private int professionalSkill;
        private Object satisDegree;
        private int server;
        private int star;
        /**
         * submitTime is the only long field, so it can hold values beyond the int range. Like the
         * int fields, it reads 0 when never set.
         */
        private long submitTime;
        private Object sumStar;
        /**
         * Boolean fields default to false. Their getters use the is prefix (isTop, isWhetherLike,
         * isLikeYes, isStatue), which JavaBeans naming accepts only for primitive boolean, so
         * their property names are top, whetherLike, likeYes and statue.
         */
        private boolean top;
        private int type;
        private int uid;
        private String userPic;
        private Object vode;
        private Object vodeList;
        private String hotUserPic;
        private Object likeYesApp;
        private Object memcollNotApp;
        private boolean whetherLike;
        private boolean likeYes;
        private int startLever;
        private boolean statue;

        /**
         * Accessors do not follow the order in which the fields are declared. Each accessor pairs
         * with the field of the same name, and any of them can be called in any order or not at
         * all.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUserPic() {
            return userPic;
        }

        public void setUserPic(String userPic) {
            this.userPic = userPic;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public int getParentid() {
            return parentid;
        }

        public void setParentid(int parentid) {
            this.parentid = parentid;
        }

        public String getFromUser() {
            return fromUser;
        }

        public void setFromUser(String fromUser) {
            this.fromUser = fromUser;
        }

        /**
         * Returns Object, so showing it as text needs a String check or String.valueOf, and
         * String.valueOf turns a null into the text null.
         */
        public Object getNickname() {
            return nickname;
        }

        public void setNickname(Object nickname) {
            this.nickname = nickname;
        }

        public Object getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(Object doctorName) {
            this.doctorName = doctorName;
        }

        public Object getLikenum() {
            return likenum;
        }

        public void setLikenum(Object likenum) {
            this.likenum = likenum;
        }

        public Object getDeptName() {
            return deptName;
        }

        public void setDeptName(Object deptName) {
            this.deptName = deptName;
        }

        public Object getDisease() {
            return disease;
        }

        public void setDisease(Object disease) {
            this.disease = disease;
        }

        public int getProfessionalSkill() {
            return professionalSkill;
        }

        public void setProfessionalSkill(int professionalSkill) {
            this.professionalSkill = professionalSkill;
        }

        public Object getSatisDegree() {
            return satisDegree;
        }

        public void setSatisDegree(Object satisDegree) {
            this.satisDegree = satisDegree;
        }

        public int getServer() {
            return server;
        }

        public void setServer(int server) {
            this.server = server;
        }

        public int getCureCurative() {
            return cureCurative;
        }

        public void setCureCurative(int cureCurative) {
            this.cureCurative = cureCurative;
        }

        public boolean isTop() {
            return top;
        }

        public void setTop(boolean top) {
            this.top = top;
        }

        public Object getPic() {
            return pic;
        }

        public void setPic(Object pic) {
            this.pic = pic;
        }

        public Object getVode() {
            return vode;
        }

        public void setVode(Object vode) {
            this.vode = vode;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public int getOpenid() {
            return openid;
        }

        public void setOpenid(int openid) {
            this.openid = openid;
        }

        /**
         * Returns the raw long exactly as stored; no unit or zone is attached here, so any
         * formatting is left to the caller.
         */
        public long getSubmitTime() {
            return submitTime;
        }

        public void setSubmitTime(long submitTime) {
            this.submitTime = submitTime;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Typed Object like likenum, so neither is guaranteed to hold a number; both need a type
         * check before any arithmetic.
         */
        public Object getLikenumInt() {
            return likenumInt;
        }

        public void setLikenumInt(Object likenumInt) {
            this.likenumInt = likenumInt;
        }

        public Object getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(Object commentsNum) {
            this.commentsNum = commentsNum;
        }

        public Object getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(Object anonymous) {
            this.anonymous = anonymous;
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

        public Object getCommRecordIdentity() {
            return commRecordIdentity;
        }

        public void setCommRecordIdentity(Object commRecordIdentity) {
            this.commRecordIdentity = commRecordIdentity;
        }

        /**
         * blank0 and blank1 are Strings while blank2 is Object, so code copying values among the
         * three cannot treat them alike.
         */
        public String getBlank0() {
            return blank0;
        }

        public void setBlank0(String blank0) {
            this.blank0 = blank0;
        }

        public String getBlank1() {
            return blank1;
        }

        public void setBlank1(String blank1) {
            this.blank1 = blank1;
        }

        public Object getBlank2() {
            return blank2;
        }

        public void setBlank2(Object blank2) {
            this.blank2 = blank2;
        }

        public Object getDtype() {
            return dtype;
        }

        public void setDtype(Object dtype) {
            this.dtype = dtype;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getHospName() {
            return hospName;
        }

        public void setHospName(Object hospName) {
            this.hospName = hospName;
        }

        public Object getAnony() {
            return anony;
        }

        public void setAnony(Object anony) {
            this.anony = anony;
        }

        public Object getSumStar() {
            return sumStar;
        }

        public void setSumStar(Object sumStar) {
            this.sumStar = sumStar;
        }

        public Object getCommImag() {
            return commImag;
        }

        public void setCommImag(Object commImag) {
            this.commImag = commImag;
        }

        public Object getCompre() {
            return compre;
        }

        public void setCompre(Object compre) {
            this.compre = compre;
        }

        /**
         * Returns the stored Object unchanged; any list-like handling needs an instanceof check
         * and a cast first, and getPicList and getVodeList behave the same way.
         */
        public Object getCommReplyList() {
            return commReplyList;
        }

        public void setCommReplyList(Object commReplyList) {
            this.commReplyList = commReplyList;
        }

        public Object getDoctor() {
            return doctor;
        }

        public void setDoctor(Object doctor) {
            this.doctor = doctor;
        }

        public Object getHospital() {
            return hospital;
        }

        public void setHospital(Object hospital) {
            this.hospital = hospital;
        }

        public Object getDrugStore() {
            return drugStore;
        }

        public void setDrugStore(Object drugStore) {
            this.drugStore = drugStore;
        }

        public Object getDrug() {
            return drug;
        }

        public void setDrug(Object drug) {
            this.drug = drug;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        /**
         * whetherLike and likeYes are separate fields with separate setters; setting one leaves
         * the other unchanged.
         */
        public boolean isWhetherLike() {
            return whetherLike;
        }

        public void setWhetherLike(boolean whetherLike) {
            this.whetherLike = whetherLike;
        }

        public String getHotUserPic() {
            return hotUserPic;
        }

        public void setHotUserPic(String hotUserPic) {
            this.hotUserPic = hotUserPic;
        }

        public Object getLikeYesApp() {
            return likeYesApp;
        }

        public void setLikeYesApp(Object likeYesApp) {
            this.likeYesApp = likeYesApp;
        }

        public Object getMemcollNotApp() {
            return memcollNotApp;
        }

        public void setMemcollNotApp(Object memcollNotApp) {
            this.memcollNotApp = memcollNotApp;
        }

        public boolean isLikeYes() {
            return likeYes;
        }

        public void setLikeYes(boolean likeYes) {
            this.likeYes = likeYes;
        }

        public Object getPicList() {
            return picList;
        }

        public void setPicList(Object picList) {
            this.picList = picList;
        }

        public Object getVodeList() {
            return vodeList;
        }

        public void setVodeList(Object vodeList) {
            this.vodeList = vodeList;
        }

        public Object getDoctName() {
            return doctName;
        }

        public void setDoctName(Object doctName) {
            this.doctName = doctName;
        }

        /**
         * Returns the int as stored. No range is enforced here, so negative or very large values
         * pass through.
         */
        public int getStartLever() {
            return startLever;
        }

        public void setStartLever(int startLever) {
            this.startLever = startLever;
        }

        public boolean isStatue() {
            return statue;
        }

        /**
         * Plain assignment, like every setter in this class; no validation or notification runs.
         */
        public void setStatue(boolean statue) {
            this.statue = statue;
        }
    }
}
