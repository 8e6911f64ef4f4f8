/*
 * Holds one response with a retcode string, a retmsg string and a single DataBean record rather
 * than a list, each through a plain getter and setter. DataBean mixes typed fields (int, long and
 * String) with Object fields that take any value. Nothing in either class checks, converts or
 * derives a value, so each field holds exactly what was last set. Besides its own fields, the
 * record carries nextInformId with nextInformTitle and preInformId with preInformTitle as two
 * separate id-and-title pairs.
 */
package cn.com.ixvafen.doctor.bean;


/**
 * data is a single DataBean, so getData returns null until setData runs, and a caller must check
 * for that before reading the record.
 */
public class IntionDetailsBean {


    private String retcode;
    private DataBean data;
    private String retmsg;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    /**
     * Returns the stored DataBean itself, not a copy, so changes made through it are visible to
     * every holder of this bean.
     */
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
     * Static nested type with the simple name DataBean, like the nested types in the other beans
     * of this package. They are unrelated classes, so where more than one is in scope, qualify the
     * name, for example IntionDetailsBean.DataBean.
     */
    public static class DataBean {

        private int id;
        private String type;
        private Object storeid;
        private Object hotspot;
        private String title;
        private String titileX;
        private String pic;
        private Object likenum;
        /**
         * readnum is a primitive int: it reads 0 when never set and can hold at most 2147483647.
         */
        private int readnum;
        /**
         * creationTime is a long and commCreateDatetime a String; they are set separately, and
         * nothing keeps the two in step, so each reflects only its own setter.
         */
        private long creationTime;
        private String commCreateDatetime;
        private Object commCreateDeptCode;
        /**
         * commCreator is a String here, while the field of the same name in HospDeptBean.DataBean
         * is an Object, so code that moves values between the two needs a cast or a toString.
         */
        private String commCreator;
        private Object comCreator;
        private Object commRecordIdentity;
        /**
         * blank0 and blank1 are Strings but blank2 and blank3 are Object, so only the first two
         * can be read without a type check.
         */
        private String blank0;
        private String blank1;
        private Object blank2;
        private Object blank3;
        private Object dtype;
        private Object timeDifference;
        private Object likeYesApp;
        private Object memcollNotApp;
        private Object info;
        /**
         * content is stored as one String with no length limit or transformation; whatever text is
         * set comes back unchanged.
         */
        private String  content;
        /**
         * nextInformId and preInformId are primitive ints, so 0 is both the unset default and a
         * possible id, and the bean alone can't show that no neighbour exists. Each id is set
         * apart from its title, so a caller that updates one has to update the matching title as
         * well.
         */
        private int nextInformId;
        private String nextInformTitle;
        private int preInformId;
        private String preInformTitle;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getStoreid() {
            return storeid;
        }

        public void setStoreid(Object storeid) {
            this.storeid = storeid;
        }

        public Object getHotspot() {
            return hotspot;
        }

        public void setHotspot(Object hotspot) {
            this.hotspot = hotspot;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitileX() {
            return titileX;
        }

        public void setTitileX(String titileX) {
            this.titileX = titileX;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public Object getLikenum() {
            return likenum;
        }

        public void setLikenum(Object likenum) {
            this.likenum = likenum;
        }

        public int getReadnum() {
            return readnum;
        }

        public void setReadnum(int readnum) {
            this.readnum = readnum;
        }

        public long getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(long creationTime) {
            this.creationTime = creationTime;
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

        public String getCommCreator() {
            return commCreator;
        }

        public void setCommCreator(String commCreator) {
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

        public Object getTimeDifference() {
            return timeDifference;
        }

        public void setTimeDifference(Object timeDifference) {
            this.timeDifference = timeDifference;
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

        public Object getInfo() {
            return info;
        }

        public void setInfo(Object info) {
            this.info = info;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNextInformId() {
            return nextInformId;
        }

        public void setNextInformId(int nextInformId) {
            this.nextInformId = nextInformId;
        }

        public String getNextInformTitle() {
            return nextInformTitle;
        }

        public void setNextInformTitle(String nextInformTitle) {
            this.nextInformTitle = nextInformTitle;
        }

        public int getPreInformId() {
            return preInformId;
        }

        public void setPreInformId(int preInformId) {
            this.preInformId = preInformId;
        }

        public String getPreInformTitle() {
            return preInformTitle;
        }

        public void setPreInformTitle(String preInformTitle) {
            this.preInformTitle = preInformTitle;
        }
    }
}
