/*
 * Builds ECharts option objects for small pie and ring charts. getPieChartOptions draws two
 * concentric rings on one centre, each filled to its rate with a transparent remainder. The three
 * get*PieCharts methods share one layout: a vertical legend, the average rounded to one decimal as
 * a centred title, and a ring built by the matching get*Pie helper and then placed and styled.
 * Horizontal positions that go through UIUtils.dip2px are pixel values, so they change with screen
 * density.
 */
package cn.com.ixvafen.doctor.utils;

import com.github.abel533.echarts.Label;
import com.github.abel533.echarts.Legend;
import com.github.abel533.echarts.Title;
import com.github.abel533.echarts.code.Orient;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.data.Data;
import com.github.abel533.echarts.data.PieData;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Pie;
import com.github.abel533.echarts.style.ItemStyle;
import com.github.abel533.echarts.style.TextStyle;
import com.github.abel533.echarts.style.itemstyle.Normal;

import java.math.BigDecimal;

@SuppressWarnings("all")
public class EchartOptionUtil {


    /**
     * Rates are treated as percentages on a 0–100 scale, since each ring's transparent slice is
     * 100 minus the rate. For example, a rate of 87.456 gives Math.round(8745.6) = 8746, and
     * 8746/100d gives the label "87.46%". The slices 87.456 and 12.544 then fill 87.456% of the
     * ring.
     */
    public static GsonOption getPieChartOptions(double nationalGoodRate, double userGoodRate, String targetName) {
        GsonOption option = new GsonOption();
        // 用户满意度的样式
        ItemStyle userStyle = new ItemStyle();
        // Applied to a whole series, so labels and label lines stay hidden on every slice,
        // including the coloured one.
        userStyle.normal()
                .label(new Label().show(false))//设置内区域的label值 不显示
                .labelLine().show(false);//设置连接线 值不显示

        // 背景样式
        ItemStyle invisStyle = new ItemStyle();
        // The remainder slice is transparent, so only the rate's arc is visible.
        invisStyle.normal().color("rgba(0,0,0,0)")//设置透明颜色
                .label(new Label().show(false)).labelLine().show(false);
        // The emphasis colour is also transparent, so hovering does not reveal the remainder
        // slice.
        invisStyle.emphasis().color("rgba(0,0,0,0)");

        // 设置图例详情
        Legend legend = option.legend();//设置图例
        legend.orient(Orient.horizontal)//布局方式，默认为水平布局
                .y("bottom")
                .itemGap(12)//g各个item之间的间隔，单位px，默认为10，横向布局时为水平间隔，纵向布局时为纵向间隔
                .data("全国医院平均满意度:" + (Math.round(nationalGoodRate * 100))/100d + "%", targetName + ":" + (Math.round(userGoodRate * 100))/100d + "%")
                .itemHeight(6)
                .itemWidth(6);

        //设置颜色
        option.color("#ff7a02", "#5acab7");

        // 全国医院平均满意度的饼状图
        Pie outerPie = new Pie("1");
        // The outer ring spans radii 42.5–55 and the inner one 30–42.5. They share the 42.5 edge
        // and the same centre, so the rings touch with no gap.
        outerPie.clockWise(true)//设置是否顺时针排列，默认 true
                .radius(42.5, 55)//设置内外半径的大小
                .itemStyle(userStyle)
                .data(new Data("全国医院平均满意度:" + (Math.round(nationalGoodRate * 100))/100d + "%", nationalGoodRate),
                        new Data("invisible", 100 - nationalGoodRate)
                                .itemStyle(invisStyle));
        // Both rings use the same centre and have clicks disabled.
        outerPie.center("50%", "40%")//设置圆心位置
                .clickable(false);// 禁用饼图的点击效果

        //用户满意度显示饼状图
        Pie innerPie = new Pie("2");
        // Built the same way as the outer ring, one band further in.
        innerPie.clockWise(true)
                .radius(30, 42.5)
                .itemStyle(userStyle)
                .data(new Data(targetName + ":" + (Math.round(userGoodRate * 100))/100d + "%", userGoodRate), new Data("invisible",
                        100 - userGoodRate).itemStyle(invisStyle));
        innerPie.center("50%", "40%")
                .clickable(false);

        //设置一个数据源，圆环等地方公用一个数据源
        option.series(outerPie, innerPie);

        return option;
    }

    /**
     * 获取医生饼状图
     */
    public static GsonOption getDocPieCharts(float avg, float satisfied, float skill, float attitude) {
        GsonOption option = new GsonOption();
        // 设置图例详情
        Legend legend = option.legend();//设置图例
        legend.data("治疗效果:" + satisfied, "技术水平:" + skill, "服务态度:" + attitude)
                .itemHeight(6)
                .itemWidth(6)
                .y("center")
                .x(92)
                .orient(Orient.vertical)
                .itemGap(9)
                .show(true);

        //设置颜色
        option.color("#ff5e46", "#4591f5", "#ffb72e");

        //标题
        BigDecimal b = new BigDecimal(avg);
        Title title = new Title();
        // new BigDecimal(float) keeps the float's exact binary value before HALF_UP rounding. So
        // 4.25f gives "4.3", but 4.35f is stored just under 4.35 and gives "4.3" too.
        title.setText(b.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).toString());
        // The x value is in pixels and the text is centred on it, so the score sits near the
        // ring's centre at dip2px(18).
        title.x(UIUtils.dip2px(16));
        title.y("center");
        TextStyle style = new TextStyle();
        style.setColor("#333333");
        style.setFontSize(17);
        style.setFontWeight("normal");
        title.setTextStyle(style);
        title.setTextAlign(X.center);
        option.title(title);


        //饼状图数据源
        Pie pie = getDocPie(satisfied, skill, attitude);
        // The centre x is in pixels and y is a percentage. Radii 25–32 make a thin ring around the
        // title text.
        pie.center(UIUtils.dip2px(18), "50%")
                .radius(25, 32)
                .clockWise(true);//设置是否顺时针排列，默认 true
        // Labels are hidden, so the formatter only takes effect if they are shown.
        pie.label().normal().show(false).formatter("{b}{c}({d}%)");
        option.series(pie);
        return option;
    }

    /**
     * Returns a pie with no position. ECharts sizes each slice by its share of the sum, so scores
     * 4, 4 and 2 become 40%, 40% and 20%.
     */
    public static Pie getDocPie(float satisfied, float skill, float attitude) {
        Pie pie = new Pie()
                .name("满意度")
                .data(new PieData("治疗效果:" + satisfied, satisfied), new PieData("技术水平:" + skill, skill), new PieData("服务态度:" + attitude, attitude));
        return pie;
    }

    /**
     * 获取药品性价比与效果饼状图
     */
    public static GsonOption getMediPieCharts(float avg, float performance, float effect, float attitude) {
        GsonOption option = new GsonOption();
        // 设置图例详情
        Legend legend = option.legend();//设置图例
        legend.data("药品性价比:" + performance, "药品效果:" + effect)
                .itemHeight(6)
                .itemWidth(6)
                .y("center")
                .x(87)
                .orient(Orient.vertical)
                .itemGap(9)
                .show(true);

        //设置颜色
        option.color("#ff5e46", "#ffb72e");

        //标题
        BigDecimal b = new BigDecimal(avg);
        Title title = new Title();
        title.setText(b.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).toString());
        title.x(UIUtils.dip2px(16));
        title.y("center");
        TextStyle style = new TextStyle();
        style.setColor("#333333");
        style.setFontSize(17);
        style.setFontWeight("normal");
        title.setTextStyle(style);
        title.setTextAlign(X.center);
        option.title(title);


        //饼状图数据源
        Pie pie = getMediPie(performance, effect, attitude);
        pie.center(UIUtils.dip2px(18), "50%")
                .radius(25, 32)
                .clockWise(true);//设置是否顺时针排列，默认 true
        pie.label().normal().show(false).formatter("{b}{c}({d}%)");
        option.series(pie);
        return option;
    }

    /**
     * Builds two slices whose names match the legend strings built in getMediPieCharts.
     */
    public static Pie getMediPie(float performance, float effect, float attitude) {
        Pie pie = new Pie()
                .name("满意度")
                .data(new PieData("药品性价比:" + performance, performance), new PieData("药品效果:" + effect, effect));
        return pie;
    }

    // 获取药品饼状图
    public static GsonOption getDrugPieCharts(float avg, float effect, float pricing, float attitude) {
        GsonOption option = new GsonOption();
        // 设置图例详情
        Legend legend = option.legend();//设置图例
        legend.data("治疗效果:" + effect, "价格定位:" + pricing, "服务态度:" + attitude)
                .itemHeight(6)
                .itemWidth(6)
                .y("center")
                .x(92)
                .orient(Orient.vertical)
                .itemGap(9)
                .show(true);

        //设置颜色
        option.color("#ff5e46", "#4591f5", "#ffb72e");

        //标题
        BigDecimal b = new BigDecimal(avg);
        Title title = new Title();
        title.setText(b.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).toString());
        title.x(UIUtils.dip2px(16));
        title.y("center");
        TextStyle style = new TextStyle();
        style.setColor("#333333");
        style.setFontSize(17);
        style.setFontWeight("normal");
        title.setTextStyle(style);
        title.setTextAlign(X.center);
        option.title(title);


        //饼状图数据源
        Pie pie = getDrugPie(effect, pricing, attitude);
        pie.center(UIUtils.dip2px(18), "50%")
                .radius(25, 32)
                .clockWise(true);//设置是否顺时针排列，默认 true
        pie.label().normal().show(false).formatter("{b}{c}({d}%)");
        pie.clickable(false);

        option.series(pie);
        return option;
    }

    /**
     * Slice names must match the legend strings built in getDrugPieCharts.
     */
    public static Pie getDrugPie(float effect, float pricing, float attitude) {
        Pie pie = new Pie()
                .name("满意度")
                .data(new PieData("治疗效果:" + effect, effect), new PieData("价格定位:" + pricing, pricing), new PieData("服务态度:" + attitude, attitude));
        return pie;
    }
}
