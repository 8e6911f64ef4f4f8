/*
 * Holds a response made of a return code, a message and a data payload. The payload carries one
 * optional examination record plus a list of disease records and a list of examination records,
 * shaped like the sample in the class comment. Values enter only through the setters or the field
 * defaults, and every getter returns the stored reference as is, so lists obtained from DataBean
 * are the same objects the bean holds and changes to them show in the bean. Nothing is validated:
 * any field, list or nested bean may be null, numeric-looking values are kept as strings, and most
 * fields whose sample value was null are typed Object.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * Top-level envelope: retcode and retmsg are plain strings that this class never inspects, so
 * deciding success from retcode is left to whoever reads it, and data stays null until set.
 */
public class DisInspect {

    /**
     * retcode :
     * data : {"inspect":null,"diseList":[{"id":3,"diseaseName":"结肠息肉","alias":"","body":"","doctorId":null,"doctorName":null,"departmentId":null,"departmentName":"神经内科","hosplitalId":null,"hosplitalName":null,"infect":"否","diffuse":null,"medicare":null,"multiplePeople":"否","cureRate":"良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧烈","treatmentCycle":"7","cost":"无","pic":"0","cure":"良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧","medicine":"1","url":"","openid":null,"commCreateDatetime":null,"commCreateDeptCode":null,"commCreator":null,"commRecordIdentity":null,"blank0":"","blank1":null,"blank2":null,"dtype":null,"quantity":null,"memcollNot":null,"likeYesApp":null,"memcollNotApp":null,"hospNum":null,"doctNum":null,"diseaseSymptom":"结肠息肉","clinicalExamination":null,"complication":null,"remark":null,"earlySym":null,"advanSym":null,"clinicalMan":"","diagnosis":"","theraMethod":"","inspect":"","medicalGuide":"","relevantInspect":null}],"inspList":[{"id":489,"inspectName":"肾血管超声【复查】","inspectBody":"","inspectDepa":"肾血管","referencePrice":"0.00","concuDis":null,"emptyStomach":false,"url":"","commCreateDatetime":null,"commCreateDeptCode":null,"commCreator":null,"commRecordIdentity":null,"blank0":null,"blank1":null,"blank2":null,"dtype":null,"inspectInfo":"","inspectEffect":"","needAttent":"","inspectProcess":""}]}
     */

    private String retcode;
    /**
     * Null until setData is called, so a chain such as getData().getDiseList() throws
     * NullPointerException unless the result of getData is checked first.
     */
    private DataBean data;
    /**
     * Not among the keys in the sample above, so a payload without it leaves this field at its
     * default null.
     */
    private String retmsg;

    /**
     * Returns the code as text; compare it with equals rather than ==, since two equal strings may
     * be different objects.
     */
    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    /**
     * Returns the held DataBean itself, not a copy, so edits made through it change this response.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null, which puts the response back into the state of never having had a payload.
     */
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
     * Groups the single inspect record with the two lists; the three members are set independently
     * and any of them may be null.
     */
    public static class DataBean {
        /**
         * inspect : null
         * diseList : [{"id":3,"diseaseName":"结肠息肉","alias":"","body":"","doctorId":null,"doctorName":null,"departmentId":null,"departmentName":"神经内科","hosplitalId":null,"hosplitalName":null,"infect":"否","diffuse":null,"medicare":null,"multiplePeople":"否","cureRate":"良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧烈","treatmentCycle":"7","cost":"无","pic":"0","cure":"良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧","medicine":"1","url":"","openid":null,"commCreateDatetime":null,"commCreateDeptCode":null,"commCreator":null,"commRecordIdentity":null,"blank0":"","blank1":null,"blank2":null,"dtype":null,"quantity":null,"memcollNot":null,"likeYesApp":null,"memcollNotApp":null,"hospNum":null,"doctNum":null,"diseaseSymptom":"结肠息肉","clinicalExamination":null,"complication":null,"remark":null,"earlySym":null,"advanSym":null,"clinicalMan":"","diagnosis":"","theraMethod":"","inspect":"","medicalGuide":"","relevantInspect":null}]
         * inspList : [{"id":489,"inspectName":"肾血管超声【复查】","inspectBody":"","inspectDepa":"肾血管","referencePrice":"0.00","concuDis":null,"emptyStomach":false,"url":"","commCreateDatetime":null,"commCreateDeptCode":null,"commCreator":null,"commRecordIdentity":null,"blank0":null,"blank1":null,"blank2":null,"dtype":null,"inspectInfo":"","inspectEffect":"","needAttent":"","inspectProcess":""}]
         */

        private InspectBean inspect;
        /**
         * An empty list and a null list are distinct states here, and this class turns neither
         * into the other.
         */
        private List<DiseListBean> diseList;
        /**
         * Holds InspListBean entries, not InspectBean, even though both classes declare the same
         * field names; the two differ only in the declared type of referencePrice.
         */
        private List<InspListBean> inspList;

        /**
         * May return null, which is the value the sample payload carries for this key, so check
         * before reading its fields.
         */
        public InspectBean getInspect() {
            return inspect;
        }

        /**
         * Accepts null, which is how an absent record is represented.
         */
        public void setInspect(InspectBean inspect) {
            this.inspect = inspect;
        }

        /**
         * Returns the live list reference; adding or removing entries through it changes this
         * bean, and a null result means the list was never set.
         */
        public List<DiseListBean> getDiseList() {
            return diseList;
        }

        /**
         * Stores the caller's list without copying, so later changes the caller makes to that list
         * are seen here too.
         */
        public void setDiseList(List<DiseListBean> diseList) {
            this.diseList = diseList;
        }

        /**
         * Same rules as getDiseList: live reference, null when never set.
         */
        public List<InspListBean> getInspList() {
            return inspList;
        }

        /**
         * Stores the list as given, with no copy and no null check on it or its elements.
         */
        public void setInspList(List<InspListBean> inspList) {
            this.inspList = inspList;
        }

        /**
         * Type of the single inspect record; its fields match InspListBean one for one except that
         * referencePrice is a String here and an Object there, so code that copies between the two
         * must convert that one field.
         */
        public static class InspectBean {
            /**
             * id : 489
             * inspectName : 肾血管超声【复查】
             * inspectBody :
             * inspectDepa : 肾血管
             * referencePrice : 0.00
             * concuDis : null
             * emptyStomach : false
             * url :
             * commCreateDatetime : null
             * commCreateDeptCode : null
             * commCreator : null
             * commRecordIdentity : null
             * blank0 : null
             * blank1 : null
             * blank2 : null
             * dtype : null
             * inspectInfo :
             * inspectEffect :
             * needAttent :
             * inspectProcess :
             */

            private int id;
            /**
             * Text fields such as this one may be empty, as several are in the sample, or null if
             * never set, so code that hides blank sections should test for both.
             */
            private String inspectName;
            private String inspectBody;
            private String inspectDepa;
            /**
             * Price kept as text such as the sample's 0.00; for arithmetic parse it, for example
             * new BigDecimal("0.00") gives zero with scale 2, while a null or non-numeric value
             * makes that constructor throw.
             */
            private String referencePrice;
            /**
             * Typed Object because its sample value was null; its runtime type depends on what was
             * stored, so check with instanceof before casting.
             */
            private Object concuDis;
            /**
             * Primitive boolean, so it reads false both when the source said false and when it was
             * never set, and the two cases cannot be told apart.
             */
            private boolean emptyStomach;
            private String url;
            /**
             * The four comm fields, like blank0 to blank2 and dtype below, are typed Object, so
             * any use needs a runtime type check and a cast.
             */
            private Object commCreateDatetime;
            private Object commCreateDeptCode;
            private Object commCreator;
            private Object commRecordIdentity;
            private Object blank0;
            private Object blank1;
            private Object blank2;
            private Object dtype;
            /**
             * These four descriptive strings were empty in the sample, so an empty value is an
             * expected state and not an error.
             */
            private String inspectInfo;
            private String inspectEffect;
            private String needAttent;
            private String inspectProcess;

            /**
             * Returns 0 when id was never set, since an int cannot hold null; 0 therefore cannot
             * be told apart from a missing id.
             */
            public int getId() {
                return id;
            }

            /**
             * Any int is accepted, including 0 and negatives, and the getter returns it unchanged.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getInspectName() {
                return inspectName;
            }

            public void setInspectName(String inspectName) {
                this.inspectName = inspectName;
            }

            public String getInspectBody() {
                return inspectBody;
            }

            public void setInspectBody(String inspectBody) {
                this.inspectBody = inspectBody;
            }

            public String getInspectDepa() {
                return inspectDepa;
            }

            public void setInspectDepa(String inspectDepa) {
                this.inspectDepa = inspectDepa;
            }

            /**
             * Returns the text unparsed, so formatting such as the two decimals in 0.00 is kept
             * exactly as stored.
             */
            public String getReferencePrice() {
                return referencePrice;
            }

            public void setReferencePrice(String referencePrice) {
                this.referencePrice = referencePrice;
            }

            /**
             * Returns Object; a caller expecting a String must cast, which throws
             * ClassCastException if something else was stored.
             */
            public Object getConcuDis() {
                return concuDis;
            }

            public void setConcuDis(Object concuDis) {
                this.concuDis = concuDis;
            }

            /**
             * Uses the is prefix for a boolean getter, so under the JavaBeans convention the
             * property name is emptyStomach.
             */
            public boolean isEmptyStomach() {
                return emptyStomach;
            }

            public void setEmptyStomach(boolean emptyStomach) {
                this.emptyStomach = emptyStomach;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public void setCommCreateDatetime(Object commCreateDatetime) {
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

            /**
             * Returns Object here, while DiseListBean declares its blank0 as String, so values do
             * not move between the two classes without a cast.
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

            public Object getDtype() {
                return dtype;
            }

            public void setDtype(Object dtype) {
                this.dtype = dtype;
            }

            public String getInspectInfo() {
                return inspectInfo;
            }

            public void setInspectInfo(String inspectInfo) {
                this.inspectInfo = inspectInfo;
            }

            public String getInspectEffect() {
                return inspectEffect;
            }

            public void setInspectEffect(String inspectEffect) {
                this.inspectEffect = inspectEffect;
            }

            public String getNeedAttent() {
                return needAttent;
            }

            public void setNeedAttent(String needAttent) {
                this.needAttent = needAttent;
            }

            public String getInspectProcess() {
                return inspectProcess;
            }

            public void setInspectProcess(String inspectProcess) {
                this.inspectProcess = inspectProcess;
            }
        }

        /**
         * One disease record mixing an int id, text fields and Object fields; its inspect field is
         * a String, unrelated in type to DataBean's InspectBean field of the same name.
         */
        public static class DiseListBean {
            /**
             * id : 3
             * diseaseName : 结肠息肉
             * alias :
             * body :
             * doctorId : null
             * doctorName : null
             * departmentId : null
             * departmentName : 神经内科
             * hosplitalId : null
             * hosplitalName : null
             * infect : 否
             * diffuse : null
             * medicare : null
             * multiplePeople : 否
             * cureRate : 良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧烈
             * treatmentCycle : 7
             * cost : 无
             * pic : 0
             * cure : 良恶性息肉在内镜治疗后都要进病理检查。内镜下治疗病变息肉后一般不需要长期卧床休息。术后应该短期的逐步活动，不宜剧
             * medicine : 1
             * url :
             * openid : null
             * commCreateDatetime : null
             * commCreateDeptCode : null
             * commCreator : null
             * commRecordIdentity : null
             * blank0 :
             * blank1 : null
             * blank2 : null
             * dtype : null
             * quantity : null
             * memcollNot : null
             * likeYesApp : null
             * memcollNotApp : null
             * hospNum : null
             * doctNum : null
             * diseaseSymptom : 结肠息肉
             * clinicalExamination : null
             * complication : null
             * remark : null
             * earlySym : null
             * advanSym : null
             * clinicalMan :
             * diagnosis :
             * theraMethod :
             * inspect :
             * medicalGuide :
             * relevantInspect : null
             */

            private int id;
            private String diseaseName;
            private String alias;
            private String body;
            /**
             * Id-like fields such as this one, departmentId and hosplitalId are Object, so a
             * number or a string could be stored and callers must check which they got before
             * using it.
             */
            private Object doctorId;
            private Object doctorName;
            private Object departmentId;
            /**
             * A String while departmentId is Object, so the name and the id of the same department
             * are read with different handling.
             */
            private String departmentName;
            private Object hosplitalId;
            private Object hosplitalName;
            /**
             * Holds a text value, not a boolean, so a yes or no test must use equals against the
             * exact text the source sends; the same holds for multiplePeople.
             */
            private String infect;
            private Object diffuse;
            private Object medicare;
            private String multiplePeople;
            /**
             * Free text in the sample rather than a figure, so treat it as display text and do not
             * parse it.
             */
            private String cureRate;
            /**
             * Numeric-looking text; Integer.parseInt on the sample value gives 7, while an empty,
             * null or non-numeric value throws NumberFormatException, so guard the parse.
             */
            private String treatmentCycle;
            private String cost;
            /**
             * Kept as text, as is medicine; this class does not interpret either value.
             */
            private String pic;
            private String cure;
            private String medicine;
            private String url;
            private Object openid;
            private Object commCreateDatetime;
            private Object commCreateDeptCode;
            private Object commCreator;
            private Object commRecordIdentity;
            /**
             * Declared String here but Object in both inspect beans, so shared code cannot assign
             * one to the other without a cast.
             */
            private String blank0;
            private Object blank1;
            private Object blank2;
            private Object dtype;
            /**
             * These counters and flags are typed Object although some may hold numbers; arithmetic
             * on them needs an instanceof check and a cast or parse first.
             */
            private Object quantity;
            private Object memcollNot;
            private Object likeYesApp;
            private Object memcollNotApp;
            private Object hospNum;
            private Object doctNum;
            private String diseaseSymptom;
            private Object clinicalExamination;
            private Object complication;
            /**
             * Declared String although its sample value was null, so it may be null as well as
             * empty.
             */
            private String remark;
            private Object earlySym;
            private Object advanSym;
            private String clinicalMan;
            private String diagnosis;
            private String theraMethod;
            /**
             * The sample holds an empty string here; being a String, it cannot carry the nested
             * record that DataBean.inspect does.
             */
            private String inspect;
            private String medicalGuide;
            /**
             * Typed Object; whatever was stored is returned as is, so its shape must be checked
             * before use.
             */
            private Object relevantInspect;

            /**
             * Returns 0 when id was never set, so 0 cannot be told apart from a missing id.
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

            /**
             * Returns the raw text; see the field comment for how to turn it into a number.
             */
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

            public Object getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public void setCommCreateDatetime(Object commCreateDatetime) {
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

            public String getBlank0() {
                return blank0;
            }

            public void setBlank0(String blank0) {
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

            /**
             * Returns text, not an InspectBean, so DataBean.getInspect and this getter return
             * different types under the same name.
             */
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

            public void setRelevantInspect(Object relevantInspect) {
                this.relevantInspect = relevantInspect;
            }
        }

        /**
         * Element type of inspList; its field set matches InspectBean, but referencePrice is
         * Object here, so any value can be stored and readers must check its runtime type before
         * formatting it as a price.
         */
        public static class InspListBean {
            /**
             * id : 489
             * inspectName : 肾血管超声【复查】
             * inspectBody :
             * inspectDepa : 肾血管
             * referencePrice : 0.00
             * concuDis : null
             * emptyStomach : false
             * url :
             * commCreateDatetime : null
             * commCreateDeptCode : null
             * commCreator : null
             * commRecordIdentity : null
             * blank0 : null
             * blank1 : null
             * blank2 : null
             * dtype : null
             * inspectInfo :
             * inspectEffect :
             * needAttent :
             * inspectProcess :
             */

            private int id;
            private String inspectName;
            private String inspectBody;
            private String inspectDepa;
            /**
             * Object, not String as in InspectBean; a value of any type passes the setter
             * unchecked.
             */
            private Object referencePrice;
            private Object concuDis;
            /**
             * Primitive boolean defaulting to false, so an unset value and an explicit false look
             * the same.
             */
            private boolean emptyStomach;
            private String url;
            private Object commCreateDatetime;
            private Object commCreateDeptCode;
            private Object commCreator;
            private Object commRecordIdentity;
            private Object blank0;
            private Object blank1;
            private Object blank2;
            private Object dtype;
            private String inspectInfo;
            private String inspectEffect;
            private String needAttent;
            private String inspectProcess;

            /**
             * Returns 0 when id was never set; an int has no null state.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getInspectName() {
                return inspectName;
            }

            public void setInspectName(String inspectName) {
                this.inspectName = inspectName;
            }

            public String getInspectBody() {
                return inspectBody;
            }

            public void setInspectBody(String inspectBody) {
                this.inspectBody = inspectBody;
            }

            public String getInspectDepa() {
                return inspectDepa;
            }

            public void setInspectDepa(String inspectDepa) {
                this.inspectDepa = inspectDepa;
            }

            /**
             * Returns Object; String.valueOf on it yields the text null for a null value instead
             * of throwing, which shows through if the result is displayed directly.
             */
            public Object getReferencePrice() {
                return referencePrice;
            }

            public void setReferencePrice(Object referencePrice) {
                this.referencePrice = referencePrice;
            }

            public Object getConcuDis() {
                return concuDis;
            }

            public void setConcuDis(Object concuDis) {
                this.concuDis = concuDis;
            }

            /**
             * Same meaning and default as InspectBean.isEmptyStomach.
             */
            public boolean isEmptyStomach() {
                return emptyStomach;
            }

            public void setEmptyStomach(boolean emptyStomach) {
                this.emptyStomach = emptyStomach;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getCommCreateDatetime() {
                return commCreateDatetime;
            }

            public void setCommCreateDatetime(Object commCreateDatetime) {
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

            public String getInspectInfo() {
                return inspectInfo;
            }

            public void setInspectInfo(String inspectInfo) {
                this.inspectInfo = inspectInfo;
            }

            public String getInspectEffect() {
                return inspectEffect;
            }

            public void setInspectEffect(String inspectEffect) {
                this.inspectEffect = inspectEffect;
            }

            public String getNeedAttent() {
                return needAttent;
            }

            public void setNeedAttent(String needAttent) {
                this.needAttent = needAttent;
            }

            public String getInspectProcess() {
                return inspectProcess;
            }

            public void setInspectProcess(String inspectProcess) {
                this.inspectProcess = inspectProcess;
            }
        }
    }
}
