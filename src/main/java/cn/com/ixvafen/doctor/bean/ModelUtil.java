package cn.com.ixvafen.doctor.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed choices of the list filters. The list screens compare the chosen name with these
 * texts, so a name changed here must be changed there too. The first entry is the default.
 */
public class ModelUtil {

    /**
     * Sort of doctors, hospitals and pharmacies: rank 0, 1 and 2.
     */
    public static List<FilterEntity> getSortData() {
        return entities("全部", "评分优先", "距离优先");
    }

    /**
     * Sort of drugs: every choice sends the same reagent type.
     */
    public static List<FilterEntity> getMediSortData() {
        return entities("全部");
    }

    /**
     * Drug insurance kind: none, 0, 1 and 2.
     */
    public static List<FilterEntity> getMediFilterData() {
        return entities("全部", "非医保", "医保甲类", "医保乙类");
    }

    /**
     * Prescription kind: none, 1 and 0.
     */
    public static List<FilterEntity> getTypeFilterData() {
        return entities("全部", "处方药", "非处方药");
    }

    /**
     * Pharmacy insurance card: none, 0 and 1.
     */
    public static List<FilterEntity> getPharmacyFilterData() {
        return entities("全部", "可用医保卡", "不可用医保卡");
    }

    /**
     * The doctor lists take their areas from the server, so no fixed category is offered.
     */
    public static List<FilterTwoEntity> getCategoryData() {
        return new ArrayList<>();
    }

    /**
     * Drug categories: "全部", then each group title followed by its entries. The chosen name is
     * sent as the drug category.
     */
    public static List<RightBean> getCategoryData1() {
        List<RightBean> list = new ArrayList<>();
        addGroup(list, "全部");
        addGroup(list, "西药", "感冒发烧", "消化系统", "心脑血管");
        addGroup(list, "中成药", "清热解毒", "补益安神", "妇科用药");
        return list;
    }

    private static void addGroup(List<RightBean> list, String group, String... names) {
        RightBean title = new RightBean(group);
        title.setTitle(true);
        title.setTitleName(group);
        list.add(title);
        for (String name : names) {
            RightBean bean = new RightBean(name);
            bean.setTitleName(group);
            list.add(bean);
        }
    }

    private static List<FilterEntity> entities(String... names) {
        List<FilterEntity> list = new ArrayList<>();
        for (String name : names) {
            list.add(new FilterEntity(name, "", "", "", "", ""));
        }
        return list;
    }
}
