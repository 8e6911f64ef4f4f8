/*
 * Holds one drug-detail response as plain mutable data: an outer object carries return-code and
 * message strings alongside a nested DataBean with the drug's descriptive text, price, counters
 * and flags. Every member is a field with a matching getter and setter that store and return
 * values exactly as given, with no validation, copying or derived logic, so callers read getData()
 * and then the DataBean accessors. No call order is required; unset reference fields read as null
 * and unset primitive fields as 0, 0.0 or false.
 */
package cn.com.ixvafen.doctor.bean;

//药品数据Bean
public class MediDetailsBean {

    /**
     * Kept as a String rather than a number, so callers must compare it as text; it is null until
     * setRetcode is called.
     */
    private String retcode;

    /**
     * A single nested record rather than a list; it is null until setData is called, so callers
     * must check it before reading any drug field.
     */
    private DataBean data;
    /**
     * Message text paired with retcode, stored as given and possibly null.
     */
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
     * Static nested class, so it can be created and passed around without an outer MediDetailsBean
     * instance.
     */
    public static class DataBean {
        /**
         * Primitive int, so an id that was never set reads as 0 and cannot be told apart from a
         * real id of 0.
         */
        private int id;
        private String drugName;
        private String abbreviatedName;
        private String norm;
        private String medicalNo;
        private String imageUrl;
        /**
         * Typed as Object, like productPlace, pharmEffect and percentage, so any value type may be
         * stored here; callers must check with instanceof before casting, since a wrong cast
         * throws ClassCastException.
         */
        private Object probation;
        /**
         * Binary float, so a price such as 19.9 is held as the nearest representable value and
         * should be formatted with rounding for display.
         */
        private float retailPrice;
        private Object productPlace;
        private String companyName;
        private String drugStorage;
        private String  productSort;
        private String insuranceSort;
        private String reagentType;
        /**
         * This counter and the ones below are plain ints with no bounds check: setters accept
         * negative values, and unset counts read as 0.
         */
        private int likenumInt;
        private int collectNum;
        private int commentsNum;
        private int pv;
        /**
         * Both boolean flags default to false when never set, so false also covers a missing
         * value.
         */
        private boolean likeYes;
        private boolean memcollNot;
        /**
         * Unlike taboo and drugInter beside it, this field is Object-typed, so reading it as text
         * needs toString or a checked cast.
         */
        private Object pharmEffect;//药理作用
        private String taboo;//禁忌
        private String drugInter;//药物相互作用
        private Object percentage;
        private String services;
        private String prodesc;
        private String proparts;
        /**
         * No range check is applied in setGrade, and an unset grade reads as 0.0.
         */
        private float grade;
        private String badReaction;
        private String careful;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns the stored reference unchanged, so its runtime type is whatever setProbation
         * last received.
         */
        public Object getProbation() {
            return probation;
        }

        public void setProbation(Object probation) {
            this.probation = probation;
        }

        public String getAbbreviatedName() {
            return abbreviatedName;
        }

        public void setAbbreviatedName(String abbreviatedName) {
            this.abbreviatedName = abbreviatedName;
        }

        public String getNorm() {
            return norm;
        }

        public void setNorm(String norm) {
            this.norm = norm;
        }

        public String getMedicalNo() {
            return medicalNo;
        }

        public void setMedicalNo(String medicalNo) {
            this.medicalNo = medicalNo;
        }

        public float getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(float retailPrice) {
            this.retailPrice = retailPrice;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public Object getProductPlace() {
            return productPlace;
        }

        public void setProductPlace(Object productPlace) {
            this.productPlace = productPlace;
        }

        public String getDrugStorage() {
            return drugStorage;
        }

        public void setDrugStorage(String drugStorage) {
            this.drugStorage = drugStorage;
        }

        public String getProductSort() {
            return productSort;
        }

        public void setProductSort(String productSort) {
            this.productSort = productSort;
        }

        public String getInsuranceSort() {
            return insuranceSort;
        }

        public void setInsuranceSort(String insuranceSort) {
            this.insuranceSort = insuranceSort;
        }

        public String getReagentType() {
            return reagentType;
        }

        public void setReagentType(String reagentType) {
            this.reagentType = reagentType;
        }

        public int getLikenumInt() {
            return likenumInt;
        }

        public void setLikenumInt(int likenumInt) {
            this.likenumInt = likenumInt;
        }

        public int getCollectNum() {
            return collectNum;
        }

        public void setCollectNum(int collectNum) {
            this.collectNum = collectNum;
        }

        public int getCommentsNum() {
            return commentsNum;
        }

        public void setCommentsNum(int commentsNum) {
            this.commentsNum = commentsNum;
        }

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public boolean isLikeYes() {
            return likeYes;
        }

        public void setLikeYes(boolean likeYes) {
            this.likeYes = likeYes;
        }

        public boolean isMemcollNot() {
            return memcollNot;
        }

        public void setMemcollNot(boolean memcollNot) {
            this.memcollNot = memcollNot;
        }

        public String getServices() {
            return services;
        }

        public void setServices(String services) {
            this.services = services;
        }

        public String getProdesc() {
            return prodesc;
        }

        public void setProdesc(String prodesc) {
            this.prodesc = prodesc;
        }

        public String getProparts() {
            return proparts;
        }

        public void setProparts(String proparts) {
            this.proparts = proparts;
        }

        public String getTaboo() {
            return taboo;
        }

        public void setTaboo(String taboo) {
            this.taboo = taboo;
        }

        public String getCareful() {
            return careful;
        }

        public void setCareful(String careful) {
            this.careful = careful;
        }

        public String getBadReaction() {
            return badReaction;
        }

        public void setBadReaction(String badReaction) {
            this.badReaction = badReaction;
        }

        public String getDrugInter() {
            return drugInter;
        }

        public void setDrugInter(String drugInter) {
            this.drugInter = drugInter;
        }

        /**
         * Returns whatever setPharmEffect stored, or null, with no conversion to String.
         */
        public Object getPharmEffect() {
            return pharmEffect;
        }

        public void setPharmEffect(Object pharmEffect) {
            this.pharmEffect = pharmEffect;
        }

        public float getGrade() {
            return grade;
        }

        public void setGrade(float grade) {
            this.grade = grade;
        }

        public Object getPercentage() {
            return percentage;
        }

        /**
         * Accepts any object, including null, and replaces the previous value without checks.
         */
        public void setPercentage(Object percentage) {
            this.percentage = percentage;
        }
    }
}
