/*
 * Renders ECharts options in a WebView through a small built-in page instead of the full library.
 * The constructor turns on JavaScript and loads the page; once it has loaded,
 * refreshEchartsWithOption passes the option's JSON to the page's show(), which redraws the canvas
 * at window size. Only series radius, center, data and colours, the title and the legend are
 * drawn.
 */
package cn.com.ixvafen.doctor.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.abel533.echarts.json.GsonOption;

/**
 * 显示 ECharts 配置（EchartOptionUtil 生成的 GsonOption）的 WebView。
 * 构造时载入内置的小页面；页面载入完成后（调用方在 onPageFinished 里）用 refreshEchartsWithOption
 * 把配置的 JSON 交给页面的 show()，页面在 canvas 上画出饼图/环图、标题和图例。
 */
public class EchartView extends WebView {
    /**
     * Examples for v: v('50%',400) is 200, v('center',400) is 200, and an absent value is 0. Radii
     * use half of min(w,h), so at 400x300 a '75%' radius is 112.5. A single radius becomes [0,r],
     * and a non-zero inner radius draws a ring. Slices run clockwise from the top; negative or
     * non-numeric values count as 0. cm maps each slice name to its colour, so legend swatches
     * match and unknown names are grey.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
            + "<meta name='viewport' content='width=device-width,initial-scale=1'>"
            + "<style>html,body{margin:0;height:100%;overflow:hidden}canvas{display:block}</style></head>"
            + "<body><canvas id='c'></canvas><script>"
            // 数字是像素，百分比相对于 t，center/bottom/right 等关键字按位置换算
            + "function v(x,t){if(typeof x!='string')return x||0;if(x.indexOf('%')>0)return parseFloat(x)*t/100;"
            + "return x=='center'?t/2:(x=='bottom'||x=='right')?t:0;}"
            + "function show(o){var c=document.getElementById('c'),w=window.innerWidth,h=window.innerHeight;"
            + "c.width=w;c.height=h;var g=c.getContext('2d'),cols=o.color||['#c23531','#2f4554','#61a0a8'],k=0,cm={};"
            + "(o.series||[]).forEach(function(s){var d=s.data||[],sum=0,ce=s.center||['50%','50%'],r=s.radius||[0,'75%'];"
            + "if(!(r instanceof Array))r=[0,r];var m=Math.min(w,h)/2,cx=v(ce[0],w),cy=v(ce[1],h),r0=v(r[0],m),r1=v(r[1],m),a=-Math.PI/2;"
            + "d.forEach(function(e){sum+=Math.max(+e.value||0,0);});"
            + "d.forEach(function(e){var n=e.itemStyle&&e.itemStyle.normal&&e.itemStyle.normal.color;"
            + "if(!n)n=cols[k++%cols.length];cm[e.name]=n;var da=sum>0?Math.max(+e.value||0,0)/sum*2*Math.PI:0;"
            + "g.beginPath();g.arc(cx,cy,r1,a,a+da);g.arc(cx,cy,r0,a+da,a,true);g.closePath();g.fillStyle=n;g.fill();a+=da;});});"
            + "var t=o.title;if(t&&t.text){var ts=t.textStyle||{};g.font=(ts.fontSize||18)+'px sans-serif';"
            + "g.fillStyle=ts.color||'#333';g.textAlign=t.textAlign||'left';g.textBaseline=t.y=='center'?'middle':'top';"
            + "g.fillText(t.text,v(t.x,w),v(t.y,h));}"
            + "var l=o.legend;if(l&&l.show!==false&&l.data){var iw=l.itemWidth||25,ih=l.itemHeight||14,gap=l.itemGap||10,"
            + "vert=l.orient=='vertical',lh=Math.max(ih,12);g.font='12px sans-serif';g.textAlign='left';g.textBaseline='middle';"
            + "var tw=0;l.data.forEach(function(n){tw+=iw+5+g.measureText(n).width+gap;});"
            + "var bh=vert?l.data.length*(lh+gap)-gap:lh,x=l.x===undefined?(vert?0:(w-tw+gap)/2):v(l.x,w),"
            + "y=l.y=='center'?(h-bh)/2:l.y=='bottom'?h-bh-4:v(l.y,h);"
            + "l.data.forEach(function(n){g.fillStyle=cm[n]||'#ccc';g.fillRect(x,y+(lh-ih)/2,iw,ih);"
            + "g.fillStyle='#333';g.fillText(n,x+iw+5,y+lh/2);"
            + "if(vert)y+=lh+gap;else x+=iw+5+g.measureText(n).width+gap;});}}"
            + "</script></body></html>";

    public EchartView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EchartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // show() is script, so without JavaScript the page would stay blank.
        getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the page from the string with no network access.
        loadDataWithBaseURL(null, PAGE, "text/html", "utf-8", null);
    }

    /**
     * 页面载入完成后调用，否则页面里还没有 show()。
     */
    public void refreshEchartsWithOption(GsonOption option) {
        if (option == null) {
            return;
        }
        // The option's JSON becomes a JavaScript object literal in the call; the result is
        // ignored.
        evaluateJavascript("show(" + option.toString() + ")", null);
    }
}
