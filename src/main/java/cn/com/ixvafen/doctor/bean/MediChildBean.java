/*
 * Holds one paged response: retcode and retmsg strings plus a DataBean that groups a totalCount, a
 * PagebeanBean of paging numbers and a list of ItemsBean records. Each ItemsBean carries one
 * record's text, price, grade, flags and counts. Every member is a plain stored value with a
 * getter and setter, so no count, page number or list size is computed or checked against another,
 * and the caller fills and reads each one directly. Unset references read null, unset numbers 0
 * and unset flags false.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;


public class MediChildBean {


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
     * totalCount, pagebean.total and items.size() are three independent values: setting items to a
     * list of 10 entries leaves totalCount at whatever was last set, 0 by default.
     */
    public static class DataBean {

        private int totalCount;
        private PagebeanBean pagebean;
        private List<ItemsBean> items;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public PagebeanBean getPagebean() {
            return pagebean;
        }

        public void setPagebean(PagebeanBean pagebean) {
            this.pagebean = pagebean;
        }

        /**
         * Returns the stored list itself, so edits through it change this bean; setItems likewise
         * keeps the caller's list without copying it.
         */
        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Static nested type that holds paging numbers as separate ints, and nothing derives one
         * from another: after setTotal(45) and setPageSize(10), getPages still returns its own
         * last value, 0 if never set, not 5.
         */
        public static class PagebeanBean {

            /**
             * pageNum, pageSize, size, pages and total each default to 0, so a bean built with no
             * setter calls reports page 0 of 0 pages rather than page 1.
             */
            private int pageNum;
            private int pageSize;
            private int size;
            /**
             * list is an Object, so whatever is stored here has no declared element type, and it
             * is separate from the items list in the enclosing DataBean.
             */
            private Object list;
            private int pages;
            private int total;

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

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public Object getList() {
                return list;
            }

            public void setList(Object list) {
                this.list = list;
            }

            public int getPages() {
                return pages;
            }

            public void setPages(int pages) {
                this.pages = pages;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * One record in the items list; its fields are only stored and returned, with no checks on
         * the length, range or format of any of them.
         */
        public static class ItemsBean {

            private int id;
            private String drugName;
            /**
             * imageUrl is a String stored unchanged; nothing here checks that it forms a valid
             * address or loads it.
             */
            private String imageUrl;
            /**
             * probation, productPlace and insuranceSort are Objects, so unlike the String fields
             * around them they need a type check before they can be treated as text.
             */
            private Object probation;
            private String abbreviatedName;
            private String norm;
            private String medicalNo;
            /**
             * retailPrice is a float, which keeps about seven significant digits, so
             * setRetailPrice(19.99f) stores the nearest float, 19.989999771118164, and exact
             * equality checks against a decimal price can fail.
             */
            private float retailPrice;
            private String companyName;
            private Object productPlace;
            private String drugStorage;
            private String productSort;
            private Object insuranceSort;
            private String reagentType;
            /**
             * likenumInt is a primitive int and reads 0 when unset, while collectNum, commentsNum
             * and pv are Objects that read null when unset, so the counts need different checks
             * for an absent value.
             */
            private int likenumInt;
            private Object collectNum;
            private Object commentsNum;
            private Object pv;
            /**
             * likeYes and memcollNot are primitive booleans read through isLikeYes and
             * isMemcollNot. Under JavaBeans naming these accessors give the properties likeYes and
             * memcollNot, and an unset flag reads false.
             */
            private boolean likeYes;
            private boolean memcollNot;
            /**
             * The text fields from services to drugInter are stored as given, with no trimming or
             * length limit; null is allowed and comes back as null.
             */
            private String services;
            private String prodesc;
            private String proparts;
            private String taboo;
            private String careful;
            private String badReaction;
            private String drugInter;
            private Object pharmEffect;
            /**
             * grade is a float, so it has the same precision limit as retailPrice, while
             * percentage is an Object with no declared numeric type; nothing here computes one
             * from the other.
             */
            private float grade;
            private Object percentage;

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

            public Object getInsuranceSort() {
                return insuranceSort;
            }

            public void setInsuranceSort(Object insuranceSort) {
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

            public Object getCollectNum() {
                return collectNum;
            }

            public void setCollectNum(Object collectNum) {
                this.collectNum = collectNum;
            }

            public Object getCommentsNum() {
                return commentsNum;
            }

            public void setCommentsNum(Object commentsNum) {
                this.commentsNum = commentsNum;
            }

            public Object getPv() {
                return pv;
            }

            public void setPv(Object pv) {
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

            public void setPercentage(Object percentage) {
                this.percentage = percentage;
            }
        }
    }
}
