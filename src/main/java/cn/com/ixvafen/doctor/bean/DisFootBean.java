/*
 * Holds a status code, a message and one DataBean that pairs two things: a page object,
 * FDisPageBean, with counters and a list of ListBean rows, and a separate list of FDisListBean
 * records. A reader starts at the outer bean and calls getData. From there,
 * getFDisPage().getList() yields the rows and getFDisList() yields the records. Each step can
 * return null if nothing was set. Every class here only stores and returns values; none computes,
 * checks or links the page counters to the list sizes.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

public class DisFootBean {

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
     * Returns null when no DataBean was set, so chained calls such as getData().getFDisList() need
     * a null check on the first step.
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
     * Static nested, as are its own nested classes, so each can be built without an enclosing
     * instance, for example new DisFootBean.DataBean().
     */
    public static class DataBean {

        /**
         * The page object and the list are independent members set by separate calls. Nothing ties
         * the rows in one to the records in the other.
         */
        private FDisPageBean fDisPage;
        private List<FDisListBean> fDisList;

        /**
         * The accessor names have two capitals after get, so the JavaBeans decapitalize rule keeps
         * the property name as FDisPage, while the field is named fDisPage. Tools that bind by
         * property see the first name, and tools that bind by field see the second.
         */
        public FDisPageBean getFDisPage() {
            return fDisPage;
        }

        public void setFDisPage(FDisPageBean fDisPage) {
            this.fDisPage = fDisPage;
        }

        public List<FDisListBean> getFDisList() {
            return fDisList;
        }

        /**
         * Stores the caller's list reference as is, so later changes made through either reference
         * are seen by both.
         */
        public void setFDisList(List<FDisListBean> fDisList) {
            this.fDisList = fDisList;
        }

        /**
         * Groups five int counters with the row list. Each counter is set on its own, so size can
         * hold 3 while list holds 5 entries if they were set that way.
         */
        public static class FDisPageBean {

            /**
             * All five counters default to 0, so a 0 in pages or pageSize cannot be told apart
             * from a value never set. No division is done here, so a 0 causes no error inside this
             * class.
             */
            private int total;
            private int pageNum;
            private int pageSize;
            private int pages;
            private int size;
            /**
             * Null until setList runs; callers must handle both a null list and an empty one.
             */
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * Returns the stored number with no bounds check, so values below 1 or above pages
             * pass through unchanged.
             */
            public int getPageNum() {
                return pageNum;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public int getPageSize() {
                return pageSize;
            }

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public int getPages() {
                return pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            /**
             * Returns the stored counter, which is not derived from list, so it and
             * getList().size() can differ.
             */
            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One row of the page list. Its scalar fields mix int, String and Object types, so
             * each field needs its own handling.
             */
            public static class ListBean {

                private int id;
                /**
                 * memberId is a String while doctorId is an int, so matching either against a
                 * number needs a parse for the first and not for the second.
                 */
                private String memberId;
                private Object openid;
                private int doctorId;
                private Object hospalId;
                /**
                 * watchTime and commCreateDatetime are kept as Strings. Any parsing into a date
                 * type happens outside this class, and a malformed value is not detected here.
                 */
                private String watchTime;
                /**
                 * type is a String in this row, unlike the int type field in
                 * CommentUserBean.DataBean, so values from the two classes cannot be compared
                 * directly.
                 */
                private String type;
                private String commCreateDatetime;
                private Object commCreateDeptCode;
                private Object commCreator;
                private Object commRecordIdentity;
                /**
                 * blank0 to blank2 and dtype are Object here, so reading them needs an instanceof
                 * check before a cast.
                 */
                private Object blank0;
                private Object blank1;
                private Object blank2;
                private Object dtype;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getMemberId() {
                    return memberId;
                }

                public void setMemberId(String memberId) {
                    this.memberId = memberId;
                }

                public Object getOpenid() {
                    return openid;
                }

                public void setOpenid(Object openid) {
                    this.openid = openid;
                }

                public int getDoctorId() {
                    return doctorId;
                }

                public void setDoctorId(int doctorId) {
                    this.doctorId = doctorId;
                }

                public Object getHospalId() {
                    return hospalId;
                }

                public void setHospalId(Object hospalId) {
                    this.hospalId = hospalId;
                }

                public String getWatchTime() {
                    return watchTime;
                }

                public void setWatchTime(String watchTime) {
                    this.watchTime = watchTime;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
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

                public Object getDtype() {
                    return dtype;
                }

                public void setDtype(Object dtype) {
                    this.dtype = dtype;
                }
            }
        }

        /**
         * A flat record of text and identifiers: String fields hold text as given, Object fields
         * hold a value of any type, and id is its one int.
         */
        public static class FDisListBean {

            private String diseaseName;
            private String alias;
            private String body;
            /**
             * doctorId and departmentId are Object, so an Integer and a String with the same
             * digits are not equal under equals.
             */
            private Object doctorId;
            private Object doctorName;
            private Object departmentId;
            private String departmentName;
            private Object hosplitalId;
            private Object hosplitalName;
            private String infect;
            private Object diffuse;
            private Object medicare;
            private String multiplePeople;
            /**
             * cureRate, treatmentCycle and cost are Strings, so sorting or summing them needs
             * parsing first. Text that is not a number fails only at that parsing step.
             */
            private String cureRate;
            private String treatmentCycle;
            private String cost;
            private String pic;
            private String cure;
            private String medicine;
            /**
             * url is stored as plain text; no format check runs when it is set.
             */
            private String url;
            private Object openid;
            private String commCreateDatetime;
            private Object commCreateDeptCode;
            private Object commCreator;
            private Object commRecordIdentity;
            private Object blank0;
            private Object blank1;
            private Object blank2;
            private Object dtype;
            /**
             * quantity, hospNum and doctNum are Object, so a count can be held as any numeric
             * wrapper or as text. Test with instanceof Number before calling its value methods.
             */
            private Object quantity;
            private Object memcollNot;
            private Object hospNum;
            private Object doctNum;
            private String diseaseSymptom;
            private Object clinicalExamination;
            private Object complication;
            private String remark;
            private Object earlySym;
            private Object advanSym;
            private String clinicalMan;
            private String diagnosis;
            private String theraMethod;
            private String inspect;
            private String medicalGuide;
            private Object relevantInspect;
            /**
             * The only primitive field in this record, so it reads 0 rather than null when unset;
             * every other field reads null until set.
             */
            private int id;

            /**
             * The accessors begin with id although its field is declared last; declaration order
             * has no effect on access.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getDiseaseName() {
                return diseaseName;
            }

            public void setDiseaseName(String diseaseName) {
                this.diseaseName = diseaseName;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public Object getDoctorId() {
                return doctorId;
            }

            public void setDoctorId(Object doctorId) {
                this.doctorId = doctorId;
            }

            public Object getDoctorName() {
                return doctorName;
            }

            public void setDoctorName(Object doctorName) {
                this.doctorName = doctorName;
            }

            public Object getDepartmentId() {
                return departmentId;
            }

            public void setDepartmentId(Object departmentId) {
                this.departmentId = departmentId;
            }

            public String getDepartmentName() {
                return departmentName;
            }

            public void setDepartmentName(String departmentName) {
                this.departmentName = departmentName;
            }

            /**
             * Lookups by property name must use hosplitalId and hosplitalName exactly as spelled
             * in this accessor pair.
             */
            public Object getHosplitalId() {
                return hosplitalId;
            }

            public void setHosplitalId(Object hosplitalId) {
                this.hosplitalId = hosplitalId;
            }

            public Object getHosplitalName() {
                return hosplitalName;
            }

            public void setHosplitalName(Object hosplitalName) {
                this.hosplitalName = hosplitalName;
            }

            public String getInfect() {
                return infect;
            }

            public void setInfect(String infect) {
                this.infect = infect;
            }

            public Object getDiffuse() {
                return diffuse;
            }

            public void setDiffuse(Object diffuse) {
                this.diffuse = diffuse;
            }

            public Object getMedicare() {
                return medicare;
            }

            public void setMedicare(Object medicare) {
                this.medicare = medicare;
            }

            public String getMultiplePeople() {
                return multiplePeople;
            }

            public void setMultiplePeople(String multiplePeople) {
                this.multiplePeople = multiplePeople;
            }

            public String getCureRate() {
                return cureRate;
            }

            public void setCureRate(String cureRate) {
                this.cureRate = cureRate;
            }

            public String getTreatmentCycle() {
                return treatmentCycle;
            }

            public void setTreatmentCycle(String treatmentCycle) {
                this.treatmentCycle = treatmentCycle;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getCure() {
                return cure;
            }

            public void setCure(String cure) {
                this.cure = cure;
            }

            public String getMedicine() {
                return medicine;
            }

            public void setMedicine(String medicine) {
                this.medicine = medicine;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getOpenid() {
                return openid;
            }

            public void setOpenid(Object openid) {
                this.openid = openid;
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

            public Object getDtype() {
                return dtype;
            }

            public void setDtype(Object dtype) {
                this.dtype = dtype;
            }

            public Object getQuantity() {
                return quantity;
            }

            public void setQuantity(Object quantity) {
                this.quantity = quantity;
            }

            public Object getMemcollNot() {
                return memcollNot;
            }

            public void setMemcollNot(Object memcollNot) {
                this.memcollNot = memcollNot;
            }

            public Object getHospNum() {
                return hospNum;
            }

            public void setHospNum(Object hospNum) {
                this.hospNum = hospNum;
            }

            public Object getDoctNum() {
                return doctNum;
            }

            public void setDoctNum(Object doctNum) {
                this.doctNum = doctNum;
            }

            /**
             * Same name and type as DisDetailsBean.DataBean's diseaseSymptom, but the two classes
             * share no code, so moving a value between them is a manual get-and-set step.
             */
            public String getDiseaseSymptom() {
                return diseaseSymptom;
            }

            public void setDiseaseSymptom(String diseaseSymptom) {
                this.diseaseSymptom = diseaseSymptom;
            }

            public Object getClinicalExamination() {
                return clinicalExamination;
            }

            public void setClinicalExamination(Object clinicalExamination) {
                this.clinicalExamination = clinicalExamination;
            }

            public Object getComplication() {
                return complication;
            }

            public void setComplication(Object complication) {
                this.complication = complication;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * earlySym and advanSym are Object while diseaseSymptom is a String, so code showing
             * them together needs different handling for each.
             */
            public Object getEarlySym() {
                return earlySym;
            }

            public void setEarlySym(Object earlySym) {
                this.earlySym = earlySym;
            }

            public Object getAdvanSym() {
                return advanSym;
            }

            public void setAdvanSym(Object advanSym) {
                this.advanSym = advanSym;
            }

            public String getClinicalMan() {
                return clinicalMan;
            }

            public void setClinicalMan(String clinicalMan) {
                this.clinicalMan = clinicalMan;
            }

            public String getDiagnosis() {
                return diagnosis;
            }

            public void setDiagnosis(String diagnosis) {
                this.diagnosis = diagnosis;
            }

            public String getTheraMethod() {
                return theraMethod;
            }

            public void setTheraMethod(String theraMethod) {
                this.theraMethod = theraMethod;
            }

            public String getInspect() {
                return inspect;
            }

            public void setInspect(String inspect) {
                this.inspect = inspect;
            }

            public String getMedicalGuide() {
                return medicalGuide;
            }

            public void setMedicalGuide(String medicalGuide) {
                this.medicalGuide = medicalGuide;
            }

            public Object getRelevantInspect() {
                return relevantInspect;
            }

            /**
             * The last setter; like every setter in this file it assigns the reference and returns
             * void, so calls cannot be chained.
             */
            public void setRelevantInspect(Object relevantInspect) {
                this.relevantInspect = relevantInspect;
            }
        }
    }
}
