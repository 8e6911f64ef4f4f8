/*
 * Holds a nested tree of plain values with no logic of its own: a top-level object with a retcode
 * string, a retmsg string and one DataBean, which in turn holds one FDrugPageBean and a list of
 * FDrugListBean items. FDrugPageBean carries five int counters and a list of ListBean records.
 * Every field is private and reached only through a get/set pair that reads or writes it directly,
 * with no checks, copies or derived values, so calls may come in any order. Reference fields start
 * as null and numeric fields as zero until a setter runs.
 */
package cn.com.ixvafen.doctor.bean;

import java.util.List;

/**
 * A freshly built instance has null data, retcode and retmsg, so reading a chain such as
 * getData().getFDrugList() needs a null test at each step before going deeper.
 */
public class MediFootBean {

    /**
     * Single nested payload; setData swaps the whole subtree at once rather than merging it with
     * the earlier one.
     */
    private DataBean data;
    /**
     * Kept as a String, so comparing it needs equals, since == compares references and can fail
     * even when the text matches.
     */
    private String retcode;

    /**
     * Reads retmsg, whose field is declared further down; Java lets methods refer to fields
     * declared later in the class body, so this order has no effect.
     */
    public String getRetmsg() {
        return retmsg;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    /**
     * Declared between the accessors rather than beside the other two fields; its place in the
     * class body does not change initialization, and it starts as null like them.
     */
    private String retmsg;
    /**
     * Returns the stored text unchanged, or null if setRetcode was never called.
     */
    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    /**
     * Returns the same DataBean instance that was set, not a copy, so edits made through it change
     * what this object holds.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Accepts null, which empties the whole payload branch for anyone reading it later.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built on its own with new MediFootBean.DataBean() and
     * keeps no reference to an outer instance.
     */
    public static class DataBean {

        /**
         * The paging block and the item list are independent fields; setting one never touches the
         * other, so they stay consistent only if the caller sets both to match.
         */
        private FDrugPageBean fDrugPage;
        /**
         * The list reference is stored as given, so a null list, an empty list and a list with
         * duplicate entries are all kept exactly as passed.
         */
        private List<FDrugListBean> fDrugList;

        /**
         * These accessors use a capital F after get and set; by the JavaBeans naming rule a name
         * whose first two letters are capitals keeps its case, so tools that derive property names
         * from them see FDrugPage, not fDrugPage.
         */
        public FDrugPageBean getFDrugPage() {
            return fDrugPage;
        }

        public void setFDrugPage(FDrugPageBean fDrugPage) {
            this.fDrugPage = fDrugPage;
        }

        /**
         * Hands out the stored list itself, so adding or removing through the result changes this
         * bean's contents; if the stored list is unmodifiable, such calls throw
         * UnsupportedOperationException instead.
         */
        public List<FDrugListBean> getFDrugList() {
            return fDrugList;
        }

        /**
         * Replaces the earlier list reference entirely; the old list is neither cleared nor copied
         * into the new one.
         */
        public void setFDrugList(List<FDrugListBean> fDrugList) {
            this.fDrugList = fDrugList;
        }

        /**
         * Page metadata plus the rows of one page; the five int counters are stored separately and
         * none is computed from another, so pages is not recalculated when total or pageSize
         * changes.
         */
        public static class FDrugPageBean {

            /**
             * All five counters default to 0, so an unset bean reads as zero rows on page 0, and a
             * caller cannot tell an unset counter from a real zero.
             */
            private int total;
            /**
             * No range check: the setter stores any int as given, including 0 or negative values.
             */
            private int pageNum;
            /**
             * A caller that divides by pageSize must test it first, because a value left at 0
             * makes int division throw ArithmeticException.
             */
            private int pageSize;
            private int pages;
            /**
             * Nothing keeps size equal to list.size(), so read the list itself when the actual row
             * count matters.
             */
            private int size;
            /**
             * Null until setList runs; getList then returns that same list object.
             */
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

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

            public int getSize() {
                return size;
            }

            /**
             * Writing size does not resize, trim or pad the list.
             */
            public void setSize(int size) {
                this.size = size;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Does not update size, total or pages; those must be set separately if they are to
             * match the new rows.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One row of the page; apart from the int fields id and doctorId, its values are
             * Strings or untyped Objects with no behaviour attached.
             */
            public static class ListBean {

                /**
                 * id and doctorId are int, so a missing value reads as 0 rather than null.
                 */
                private int id;
                private String memberId;
                /**
                 * Declared as Object, so a value of any type can be stored and callers must test
                 * with instanceof before casting; a wrong cast fails with ClassCastException at
                 * run time.
                 */
                private Object openid;
                private int doctorId;
                private Object hospalId;
                /**
                 * Plain text; the bean neither parses nor validates it, so whatever format the
                 * setter receives is kept.
                 */
                private String watchTime;
                private String type;
                /**
                 * Here commCreateDatetime is a String, while FDrugListBean declares a field of the
                 * same name as long, so code that handles both classes cannot share one type for
                 * it.
                 */
                private String commCreateDatetime;
                private Object commCreateDeptCode;
                private Object commCreator;
                private Object commRecordIdentity;
                /**
                 * blank0, blank1 and blank2 are all Object in this class; in FDrugListBean blank1
                 * is a String instead.
                 */
                private Object blank0;
                private Object blank1;
                private Object blank2;
                private Object dtype;

                /**
                 * Primitive getter, so it never returns null; 0 comes back before setId is called.
                 */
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

                /**
                 * Returns whatever object was stored, with its runtime type unchanged.
                 */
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

                /**
                 * Takes a String, so a value from FDrugListBean.getCommCreateDatetime(), which is
                 * a long, must be converted first, for example with String.valueOf.
                 */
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

                /**
                 * dtype is Object here and passed through unchanged in both directions.
                 */
                public Object getDtype() {
                    return dtype;
                }

                public void setDtype(Object dtype) {
                    this.dtype = dtype;
                }
            }
        }

        /**
         * One catalogue item; only a few fields are typed (int id and browseCount, double
         * retailPrice, long commCreateDatetime, and a number of Strings), and the rest are Object,
         * which can hold a value of any type or null.
         */
        public static class FDrugListBean {

            /**
             * id and browseCount are the only int fields here, and both read 0 when unset.
             */
            private int id;
            private String drugName;
            private Object drugSortid;
            private Object isTop;
            private String imageUrl;
            /**
             * The other price fields, such as marketPrices, pircing, minretailPrice and costPrice,
             * are Object rather than double, so unlike retailPrice they may be null and need a
             * type check before any arithmetic.
             */
            private Object marketPrices;
            private Object pircing;
            private Object showUrl;
            private Object brandId;
            private Object userCount;
            /**
             * Stored as given; raising it with getBrowseCount() + 1 wraps from Integer.MAX_VALUE
             * to Integer.MIN_VALUE, since int arithmetic overflows silently.
             */
            private int browseCount;
            private Object updateDate;
            private Object templatePath;
            private String probation;
            private Object productType;
            private Object companyId;
            private String abbreviatedName;
            private String norm;
            private String medicalNo;
            private Object goodsPackage;
            private Object approvalNumber;
            /**
             * A double, so decimal amounts are held in binary floating point: 0.1 + 0.2 evaluates
             * to 0.30000000000000004, and sums of prices can drift by such small amounts; it reads
             * 0.0 when unset.
             */
            private double retailPrice;
            private Object minretailPrice;
            private Object maxretailPrice;
            private Object minUnit;
            private Object maxUnit;
            private Object minUnitamount;
            private Object costPrice;
            private Object unitPrice;
            private Object piecePrice;
            private Object visit;
            private Object sales;
            private Object inputCode;
            private String companyName;
            private String productPlace;
            private Object companyUrl;
            private String companyTel;
            private String drugStorage;
            private String sourceUrl;
            private Object createTime;
            private Object tagsId;
            private Object tagsName;
            private String productSort;
            private String insuranceSort;
            private String reagentType;
            private Object minPrice;
            private Object maxPrice;
            private Object minorderQuantity;
            private Object supplyPrice;
            private Object merchantId;
            private Object orderNum;
            private Object frontEndPosition;
            private String checkFlag;
            private Object checkPersonid;
            private Object checkTime;
            private Object createPersonid;
            private Object createCompanyid;
            private Object updatePersonid;
            private Object updateCompanyid;
            private Object disable;
            private Object productCode;
            private Object isRecommendProduct;
            private Object collUrl;
            /**
             * Unlike the String field of the same name in ListBean, this one is a long, so an
             * unset value reads 0 instead of null.
             */
            private long commCreateDatetime;
            private Object commCreateDeptCode;
            private Object commCreator;
            private Object commRecordIdentity;
            private Object blank0;
            /**
             * blank1 is a String here while blank0 and blank2 stay Object; changing its type would
             * change the setBlank1 and getBlank1 signatures that callers compile against.
             */
            private String blank1;
            private Object blank2;
            private Object dtype;
            private Object quantity;
            private Object memcollNot;
            private Object goodsDesc;
            /**
             * The trailing text fields are all Strings stored verbatim; none is trimmed, split or
             * checked for length.
             */
            private String services;
            private String prodesc;
            private String proparts;
            private String taboo;
            private String careful;
            private String badReaction;
            private String drugInter;
            private String pharmEffect;

            /**
             * Returns 0 until setId runs, because the field is a primitive int.
             */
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

            public Object getDrugSortid() {
                return drugSortid;
            }

            public void setDrugSortid(Object drugSortid) {
                this.drugSortid = drugSortid;
            }

            public Object getIsTop() {
                return isTop;
            }

            public void setIsTop(Object isTop) {
                this.isTop = isTop;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public Object getMarketPrices() {
                return marketPrices;
            }

            public void setMarketPrices(Object marketPrices) {
                this.marketPrices = marketPrices;
            }

            public Object getPircing() {
                return pircing;
            }

            public void setPircing(Object pircing) {
                this.pircing = pircing;
            }

            public Object getShowUrl() {
                return showUrl;
            }

            public void setShowUrl(Object showUrl) {
                this.showUrl = showUrl;
            }

            public Object getBrandId() {
                return brandId;
            }

            public void setBrandId(Object brandId) {
                this.brandId = brandId;
            }

            public Object getUserCount() {
                return userCount;
            }

            public void setUserCount(Object userCount) {
                this.userCount = userCount;
            }

            public int getBrowseCount() {
                return browseCount;
            }

            public void setBrowseCount(int browseCount) {
                this.browseCount = browseCount;
            }

            public Object getUpdateDate() {
                return updateDate;
            }

            public void setUpdateDate(Object updateDate) {
                this.updateDate = updateDate;
            }

            public Object getTemplatePath() {
                return templatePath;
            }

            public void setTemplatePath(Object templatePath) {
                this.templatePath = templatePath;
            }

            public String getProbation() {
                return probation;
            }

            public void setProbation(String probation) {
                this.probation = probation;
            }

            public Object getProductType() {
                return productType;
            }

            public void setProductType(Object productType) {
                this.productType = productType;
            }

            public Object getCompanyId() {
                return companyId;
            }

            public void setCompanyId(Object companyId) {
                this.companyId = companyId;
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

            public Object getGoodsPackage() {
                return goodsPackage;
            }

            public void setGoodsPackage(Object goodsPackage) {
                this.goodsPackage = goodsPackage;
            }

            public Object getApprovalNumber() {
                return approvalNumber;
            }

            public void setApprovalNumber(Object approvalNumber) {
                this.approvalNumber = approvalNumber;
            }

            /**
             * Returns the stored double as is with no rounding, so showing it as money needs
             * explicit formatting with a fixed scale.
             */
            public double getRetailPrice() {
                return retailPrice;
            }

            /**
             * Accepts any double without checks, including negative values, NaN and the
             * infinities.
             */
            public void setRetailPrice(double retailPrice) {
                this.retailPrice = retailPrice;
            }

            public Object getMinretailPrice() {
                return minretailPrice;
            }

            public void setMinretailPrice(Object minretailPrice) {
                this.minretailPrice = minretailPrice;
            }

            public Object getMaxretailPrice() {
                return maxretailPrice;
            }

            public void setMaxretailPrice(Object maxretailPrice) {
                this.maxretailPrice = maxretailPrice;
            }

            public Object getMinUnit() {
                return minUnit;
            }

            public void setMinUnit(Object minUnit) {
                this.minUnit = minUnit;
            }

            public Object getMaxUnit() {
                return maxUnit;
            }

            public void setMaxUnit(Object maxUnit) {
                this.maxUnit = maxUnit;
            }

            public Object getMinUnitamount() {
                return minUnitamount;
            }

            public void setMinUnitamount(Object minUnitamount) {
                this.minUnitamount = minUnitamount;
            }

            public Object getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(Object costPrice) {
                this.costPrice = costPrice;
            }

            public Object getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(Object unitPrice) {
                this.unitPrice = unitPrice;
            }

            public Object getPiecePrice() {
                return piecePrice;
            }

            public void setPiecePrice(Object piecePrice) {
                this.piecePrice = piecePrice;
            }

            public Object getVisit() {
                return visit;
            }

            public void setVisit(Object visit) {
                this.visit = visit;
            }

            public Object getSales() {
                return sales;
            }

            public void setSales(Object sales) {
                this.sales = sales;
            }

            public Object getInputCode() {
                return inputCode;
            }

            public void setInputCode(Object inputCode) {
                this.inputCode = inputCode;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getProductPlace() {
                return productPlace;
            }

            public void setProductPlace(String productPlace) {
                this.productPlace = productPlace;
            }

            public Object getCompanyUrl() {
                return companyUrl;
            }

            public void setCompanyUrl(Object companyUrl) {
                this.companyUrl = companyUrl;
            }

            public String getCompanyTel() {
                return companyTel;
            }

            public void setCompanyTel(String companyTel) {
                this.companyTel = companyTel;
            }

            public String getDrugStorage() {
                return drugStorage;
            }

            public void setDrugStorage(String drugStorage) {
                this.drugStorage = drugStorage;
            }

            public String getSourceUrl() {
                return sourceUrl;
            }

            public void setSourceUrl(String sourceUrl) {
                this.sourceUrl = sourceUrl;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getTagsId() {
                return tagsId;
            }

            public void setTagsId(Object tagsId) {
                this.tagsId = tagsId;
            }

            public Object getTagsName() {
                return tagsName;
            }

            public void setTagsName(Object tagsName) {
                this.tagsName = tagsName;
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

            public Object getMinPrice() {
                return minPrice;
            }

            public void setMinPrice(Object minPrice) {
                this.minPrice = minPrice;
            }

            public Object getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(Object maxPrice) {
                this.maxPrice = maxPrice;
            }

            public Object getMinorderQuantity() {
                return minorderQuantity;
            }

            public void setMinorderQuantity(Object minorderQuantity) {
                this.minorderQuantity = minorderQuantity;
            }

            public Object getSupplyPrice() {
                return supplyPrice;
            }

            public void setSupplyPrice(Object supplyPrice) {
                this.supplyPrice = supplyPrice;
            }

            public Object getMerchantId() {
                return merchantId;
            }

            public void setMerchantId(Object merchantId) {
                this.merchantId = merchantId;
            }

            public Object getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(Object orderNum) {
                this.orderNum = orderNum;
            }

            public Object getFrontEndPosition() {
                return frontEndPosition;
            }

            public void setFrontEndPosition(Object frontEndPosition) {
                this.frontEndPosition = frontEndPosition;
            }

            public String getCheckFlag() {
                return checkFlag;
            }

            public void setCheckFlag(String checkFlag) {
                this.checkFlag = checkFlag;
            }

            public Object getCheckPersonid() {
                return checkPersonid;
            }

            public void setCheckPersonid(Object checkPersonid) {
                this.checkPersonid = checkPersonid;
            }

            public Object getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(Object checkTime) {
                this.checkTime = checkTime;
            }

            public Object getCreatePersonid() {
                return createPersonid;
            }

            public void setCreatePersonid(Object createPersonid) {
                this.createPersonid = createPersonid;
            }

            public Object getCreateCompanyid() {
                return createCompanyid;
            }

            public void setCreateCompanyid(Object createCompanyid) {
                this.createCompanyid = createCompanyid;
            }

            public Object getUpdatePersonid() {
                return updatePersonid;
            }

            public void setUpdatePersonid(Object updatePersonid) {
                this.updatePersonid = updatePersonid;
            }

            public Object getUpdateCompanyid() {
                return updateCompanyid;
            }

            public void setUpdateCompanyid(Object updateCompanyid) {
                this.updateCompanyid = updateCompanyid;
            }

            public Object getDisable() {
                return disable;
            }

            public void setDisable(Object disable) {
                this.disable = disable;
            }

            public Object getProductCode() {
                return productCode;
            }

            public void setProductCode(Object productCode) {
                this.productCode = productCode;
            }

            public Object getIsRecommendProduct() {
                return isRecommendProduct;
            }

            public void setIsRecommendProduct(Object isRecommendProduct) {
                this.isRecommendProduct = isRecommendProduct;
            }

            public Object getCollUrl() {
                return collUrl;
            }

            public void setCollUrl(Object collUrl) {
                this.collUrl = collUrl;
            }

            /**
             * Returns a primitive long, so there is no null to mark a missing value; 0 means
             * either unset or a real zero.
             */
            public long getCommCreateDatetime() {
                return commCreateDatetime;
            }

            /**
             * Takes a long; an int argument widens automatically, but a String from ListBean must
             * be parsed, and Long.parseLong throws NumberFormatException on text that is not a
             * whole number.
             */
            public void setCommCreateDatetime(long commCreateDatetime) {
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

            /**
             * Typed String, unlike getBlank0 and getBlank2, which return Object.
             */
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

            public Object getGoodsDesc() {
                return goodsDesc;
            }

            public void setGoodsDesc(Object goodsDesc) {
                this.goodsDesc = goodsDesc;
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

            public String getPharmEffect() {
                return pharmEffect;
            }

            /**
             * Writes the field directly like every other setter here, so passing null clears the
             * text.
             */
            public void setPharmEffect(String pharmEffect) {
                this.pharmEffect = pharmEffect;
            }
        }
    }
}
