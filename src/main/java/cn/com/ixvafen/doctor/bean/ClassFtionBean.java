/*
 * A data holder for a response with retcode, retmsg and a list of DataBean. Each DataBean holds
 * two titles, an image string and a list of ValueListBean dictionary records. All three types
 * implement Android's Parcelable, so instances can be flattened into a Parcel and rebuilt from it
 * through their static CREATOR. A Parcel is read back by position, with no field names. For each
 * type, writeToParcel and the Parcel constructor must therefore handle the same fields in the same
 * order, using matching read and write calls.
 */
package cn.com.ixvafen.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassFtionBean implements Parcelable {

    private String retcode;
    private String retmsg;
    private List<DataBean> data;

    /**
     * Reads retcode, then retmsg, the order in which writeToParcel writes them. Swapping the two
     * reads would put each value into the other field.
     */
    protected ClassFtionBean(Parcel in) {
        retcode = in.readString();
        retmsg = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a parcel,
     * so renaming or removing it breaks unparceling of this type.
     */
    public static final Creator<ClassFtionBean> CREATOR = new Creator<ClassFtionBean>() {
        @Override
        public ClassFtionBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the parcel in write order.
            return new ClassFtionBean(in);
        }

        @Override
        public ClassFtionBean[] newArray(int size) {
            // Allocates an array of the requested size with every slot null.
            return new ClassFtionBean[size];
        }
    };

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
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are part of the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout for the type: retcode first, then retmsg.
        dest.writeString(retcode);
        dest.writeString(retmsg);
    }

    /**
     * One titled group. Its titleName, titleName2 and titleImg strings are written to a parcel in
     * that order.
     */
    public static class DataBean implements Parcelable{

        private String titleName;
        private String titleName2;
        private String titleImg;
        private List<ValueListBean> valueList;

        /**
         * Applies the same CREATOR contract as the outer type, here for DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getTitleImg() {
            return titleImg;
        }

        public void setTitleImg(String titleImg) {
            this.titleImg = titleImg;
        }

        /**
         * Reads the three strings in the order writeToParcel writes them: titleName, titleName2,
         * titleImg.
         */
        protected DataBean(Parcel in) {
            titleName = in.readString();
            titleName2 = in.readString();
            titleImg = in.readString();
        }

        /**
         * Must stay in step with the Parcel constructor. Adding a field means adding its write
         * here and its read there at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(titleName);
            dest.writeString(titleName2);
            dest.writeString(titleImg);
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getTitleName2() {
            return titleName2;
        }

        public void setTitleName2(String titleName2) {
            this.titleName2 = titleName2;
        }

        public List<ValueListBean> getValueList() {
            return valueList;
        }

        public void setValueList(List<ValueListBean> valueList) {
            this.valueList = valueList;
        }

        @Override
        public int describeContents() {
            // Returns 0 since no file descriptors are written for this type.
            return 0;
        }

        /**
         * One dictionary record. Most fields are Strings, but dictSort is an int and
         * commCreateDatetime is a long. Those two must be written and read with the matching int
         * and long calls, or every later field shifts.
         */
        public static class ValueListBean implements Parcelable {

            private String id;
            private String dictName;
            private String dictChineseName;
            private String dictValue;
            private String dictRemark;
            private String dictNo;
            private String dictState;
            private String dictIsStart;
            private String dictIsDelete;
            private String dictNoIsChange;
            /**
             * Primitive int, so an unset value reads 0.
             */
            private int dictSort;
            private String dictCode;
            private String dictOwner;
            private String dictImg;
            private String entityId;
            /**
             * Primitive long, carried with writeLong and readLong. An unset value reads 0.
             */
            private long commCreateDatetime;
            private String commCreateDeptCode;
            private String commCreateDeptId;
            private String commCreator;
            private String commRecordIdentitity;
            private String blank0;
            private String blank1;
            private String blank2;
            /**
             * Declared near the end, yet it is written and read second, right after id.
             */
            private String pid;
            private String dtype;

            /**
             * Reads fields in parcel order, not declaration order. For example, a record with id
             * "7" and pid "3" is written as "7", then "3", then dictName, and the reads here must
             * take them back in that sequence.
             */
            protected ValueListBean(Parcel in) {
                id = in.readString();
                pid = in.readString();
                dictName = in.readString();
                dictChineseName = in.readString();
                dictValue = in.readString();
                dictRemark = in.readString();
                dictNo = in.readString();
                dictState = in.readString();
                dictIsStart = in.readString();
                dictIsDelete = in.readString();
                dictNoIsChange = in.readString();
                // This readInt must line up with the writeInt of dictSort. A readString here would
                // misalign every field that follows.
                dictSort = in.readInt();
                dictCode = in.readString();
                dictOwner = in.readString();
                dictImg = in.readString();
                entityId = in.readString();
                // Pairs with writeLong of commCreateDatetime. Any other read call here would shift
                // the remaining strings.
                commCreateDatetime = in.readLong();
                commCreateDeptCode = in.readString();
                commCreateDeptId = in.readString();
                commCreator = in.readString();
                commRecordIdentitity = in.readString();
                blank0 = in.readString();
                blank1 = in.readString();
                blank2 = in.readString();
                // dtype is last in both the read and the write sequence, so a new field can be
                // appended after it on both sides.
                dtype = in.readString();
            }

            /**
             * Lets the Android runtime rebuild a ValueListBean from a parcel by delegating to the
             * protected constructor.
             */
            public static final Creator<ValueListBean> CREATOR = new Creator<ValueListBean>() {
                @Override
                public ValueListBean createFromParcel(Parcel in) {
                    return new ValueListBean(in);
                }

                @Override
                public ValueListBean[] newArray(int size) {
                    return new ValueListBean[size];
                }
            };

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDictName() {
                return dictName;
            }

            public void setDictName(String dictName) {
                this.dictName = dictName;
            }

            public String getDictChineseName() {
                return dictChineseName;
            }

            public void setDictChineseName(String dictChineseName) {
                this.dictChineseName = dictChineseName;
            }

            public String getDictValue() {
                return dictValue;
            }

            public void setDictValue(String dictValue) {
                this.dictValue = dictValue;
            }

            public String getDictRemark() {
                return dictRemark;
            }

            public void setDictRemark(String dictRemark) {
                this.dictRemark = dictRemark;
            }

            public String getDictNo() {
                return dictNo;
            }

            public void setDictNo(String dictNo) {
                this.dictNo = dictNo;
            }

            public String getDictState() {
                return dictState;
            }

            public void setDictState(String dictState) {
                this.dictState = dictState;
            }

            public String getDictIsStart() {
                return dictIsStart;
            }

            public void setDictIsStart(String dictIsStart) {
                this.dictIsStart = dictIsStart;
            }

            public Object getDictIsDelete() {
                return dictIsDelete;
            }

            public void setDictIsDelete(String dictIsDelete) {
                this.dictIsDelete = dictIsDelete;
            }

            public Object getDictNoIsChange() {
                return dictNoIsChange;
            }

            public void setDictNoIsChange(String dictNoIsChange) {
                this.dictNoIsChange = dictNoIsChange;
            }

            public int getDictSort() {
                return dictSort;
            }

            public void setDictSort(int dictSort) {
                this.dictSort = dictSort;
            }

            public Object getDictCode() {
                return dictCode;
            }

            public void setDictCode(String dictCode) {
                this.dictCode = dictCode;
            }

            public Object getDictOwner() {
                return dictOwner;
            }

            public void setDictOwner(String dictOwner) {
                this.dictOwner = dictOwner;
            }

            public String getDictImg() {
                return dictImg;
            }

            public void setDictImg(String dictImg) {
                this.dictImg = dictImg;
            }

            public String getEntityId() {
                return entityId;
            }

            public void setEntityId(String entityId) {
                this.entityId = entityId;
            }

            /**
             * Returns the value exactly as set or read from the parcel, with no conversion.
             */
            public long getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public void setCommCreateDatetime(long commCreateDatetime) {
                this.commCreateDatetime = commCreateDatetime;
            }

            public Object getCommCreateDeptCode() {
                return commCreateDeptCode;
            }

            public void setCommCreateDeptCode(String commCreateDeptCode) {
                this.commCreateDeptCode = commCreateDeptCode;
            }

            public Object getCommCreateDeptId() {
                return commCreateDeptId;
            }

            public void setCommCreateDeptId(String commCreateDeptId) {
                this.commCreateDeptId = commCreateDeptId;
            }

            public Object getCommCreator() {
                return commCreator;
            }

            public void setCommCreator(String commCreator) {
                this.commCreator = commCreator;
            }

            public Object getCommRecordIdentitity() {
                return commRecordIdentitity;
            }

            public void setCommRecordIdentitity(String commRecordIdentitity) {
                this.commRecordIdentitity = commRecordIdentitity;
            }

            public Object getBlank0() {
                return blank0;
            }

            public void setBlank0(String blank0) {
                this.blank0 = blank0;
            }

            public Object getBlank1() {
                return blank1;
            }

            public void setBlank1(String blank1) {
                this.blank1 = blank1;
            }

            public Object getBlank2() {
                return blank2;
            }

            public void setBlank2(String blank2) {
                this.blank2 = blank2;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public Object getDtype() {
                return dtype;
            }

            public void setDtype(String dtype) {
                this.dtype = dtype;
            }

            @Override
            public int describeContents() {
                // Returns 0 since the record holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order must mirror the constructor: id and pid first, then the dict
                // strings, dictSort as an int, more strings, commCreateDatetime as a long, the
                // comm and blank strings, and dtype last.
                dest.writeString(id);
                dest.writeString(pid);
                dest.writeString(dictName);
                dest.writeString(dictChineseName);
                dest.writeString(dictValue);
                dest.writeString(dictRemark);
                dest.writeString(dictNo);
                dest.writeString(dictState);
                dest.writeString(dictIsStart);
                dest.writeString(dictIsDelete);
                dest.writeString(dictNoIsChange);
                dest.writeInt(dictSort);
                dest.writeString(dictCode);
                dest.writeString(dictOwner);
                dest.writeString(dictImg);
                dest.writeString(entityId);
                dest.writeLong(commCreateDatetime);
                dest.writeString(commCreateDeptCode);
                dest.writeString(commCreateDeptId);
                dest.writeString(commCreator);
                dest.writeString(commRecordIdentitity);
                dest.writeString(blank0);
                dest.writeString(blank1);
                dest.writeString(blank2);
                dest.writeString(dtype);
            }
        }
    }
}
