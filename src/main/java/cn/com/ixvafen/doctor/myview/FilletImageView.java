/*
 * Draws the image clipped to rounded corners, with an optional stroked border around it.
 * onSizeChanged and the two setters keep the per-corner radii and the two rectangles in step with
 * the current size, corner radius and border width. onDraw paints the image into an off-screen
 * layer, shrinks it to leave room for the border, and masks it with a rounded path. It then draws
 * the border on top, unscaled. The single Path and Paint are shared by the mask and the border, so
 * each drawing step resets them first.
 */
package cn.com.ixvafen.doctor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 *  描述：圆角图片
 */

public class FilletImageView extends AppCompatImageView{
    //圆角半径
    private int cornerRadius;
    /**
     * Cached from onSizeChanged; they stay 0 until the first layout, so rects built before that
     * are replaced once the size is known.
     */
    private int height;
    private int width;

    //边框颜色
    private int borderColor;
    //边框宽度
    private int borderWidth;
    //是否有边框
    private boolean isBorder;

    private Path path = new Path();
    private Paint paint = new Paint();

    /**
     * Eight values each: an x and y radius for each of the four corners, in the layout
     * Path.addRoundRect expects.
     */
    private float[] borderRadii = new float[8];
    private float[] srcRadii = new float[8];

    private RectF borderRectF = new RectF();
    private RectF srcRectF = new RectF();

    /**
     * DST_IN keeps the already drawn image only where the mask path is opaque, which cuts away the
     * pixels outside the rounded corners.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public FilletImageView(Context context){
        this(context,null);
    }

    public FilletImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilletImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width =w;
        height = h;

        // The radii and rects are derived from the current size, corner radius and border width,
        // here and again in the setters.
        calculateRadius();
        initBorderRectF();
        initSrcRectF();
    }


    /**
     * The scale shrinks content about the centre, e.g. width 100 and borderWidth 4 gives (100 - 8)
     * / 100 = 0.92, so the border covers no image; with no border the factor is 1.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // 保存canvas图层   saveLayer和restore配合使用
        canvas.saveLayer(srcRectF, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        //在设置边框的情况下，图片会被边框压缩，导致图片内容丢失,固进行缩放。
        canvas.scale((width -borderWidth * 2) * 1.0f / width,
                (height -borderWidth * 2) * 1.0f / height,width / 2f,
                height / 2f);


        // The image is drawn into the saved layer under the scale, so the DST_IN mask below acts
        // on it alone and not on what lies behind the view.
        super.onDraw(canvas);
        //重置画笔
        paint.reset();
        //重置路径
        path.reset();
        //将图片边角切为圆角
        path.addRoundRect(srcRectF, srcRadii, Path.Direction.CCW);
        //抗锯齿
        paint.setAntiAlias(true);
        //填充模式
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(xfermode);
        // The mask path is drawn with the same scale as the image, so its rounded outline matches
        // the shrunk image.
        canvas.drawPath(path, paint);
        paint.setXfermode(null);
        //恢复图层
        canvas.restore();
        //设置边框
        if (isBorder){
            // Drawn after restore, so the border is neither scaled nor masked.
            drawBorders(canvas);
        }
    }

    /**
     * 设置圆角大小
     * @param cornerRadius
     */
    public void setCornerRadius(int cornerRadius){
        // Only the radii depend on the corner radius, so the rects are left as they are.
        this.cornerRadius = cornerRadius;
        calculateRadius();
        invalidate();
    }

    /**
     * 设置边框
     * @param cornerRadius
     * @param borderWidth
     * @param borderColor
     */
    public void setBorder(int cornerRadius,int borderWidth,int borderColor){
        // The border rect is rebuilt here because it is inset by half the border width.
        isBorder = true;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cornerRadius = cornerRadius;
        calculateRadius();
        initBorderRectF();
        invalidate();
    }

    /**
     * 绘制边框
     * @param canvas
     */
    private void drawBorders(Canvas canvas) {
        drawRectFBorder(canvas, borderWidth, borderColor, borderRectF, borderRadii);
    }

    /**
     * The path is reset inside initBorderPaint before the border outline is added, so the mask
     * shape from onDraw is not stroked as well.
     */
    private void drawRectFBorder(Canvas canvas, int width, int color, RectF rectF, float[] radios) {

        initBorderPaint(width, color);
        path.addRoundRect(rectF, radios, Path.Direction.CCW);
        canvas.drawPath(path, paint);
    }

    private void initBorderPaint(int width, int color) {
        path.reset();
        paint.setStrokeWidth(width);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 计算各个角的半径
     */
    private void calculateRadius() {
        // Example: cornerRadius 20 and borderWidth 4 give 20 for the border and 18 for the image
        // corners.
        for (int i = 0; i < borderRadii.length; i++) {
            borderRadii[i] = cornerRadius;
            //图片圆角 = 背景和边框圆角 - 边框宽度/2
            srcRadii[i] = cornerRadius - borderWidth / 2f;
        }
    }

    /**
     * 背景四周向内收缩边框的宽度的1/2，使背景边缘和边框外边缘重合
     */
    private  void initBorderRectF() {
        // Insetting by half the stroke keeps the whole stroke inside the view, e.g. borderWidth 4
        // on a 100-wide view spans x 2 to 98.
        borderRectF.set(borderWidth / 2f, borderWidth / 2f, width - borderWidth / 2f, height - borderWidth / 2f);
    }

    /**
     * 图片区域为整个控件
     */
    private  void initSrcRectF() {
        srcRectF.set(0, 0, width, height);
    }
}
