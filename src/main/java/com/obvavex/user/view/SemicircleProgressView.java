/*
 * Draws a ring gauge. A faint 290-degree track is drawn first, then an arc over it whose length is
 * progress divided by maxValue, then optional title and subtitle text in the centre.
 * readAttributes runs once in the constructor: it reads sizes, colours and text from XML
 * attributes and builds every Paint. onSizeChanged places the ring's square bounds at the view
 * centre. onDraw reads the rects that onSizeChanged creates, so it depends on a size pass having
 * run first. setProgress, setTitle and setSubTitle store their value and call invalidate, which
 * schedules a redraw.
 */
package com.obvavex.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obvavex.user.R;

import unnamed.AppHelper;

public class SemicircleProgressView extends View {
    private int semicircleSize;
    private int lineSize;
    private int progress = 0;
    private Paint fillPaint;
    private Paint backgroundPaint;
    private Paint progressPaint;

    private int backgroundLineColor;
    private int frontLineColor;
    private Context context;

    private int viewWidth;
    private int viewHeight;
    private int radius;
    private int diameter;
    private RectF backgroundRect;
    private RectF progressRect;
    /**
     * Divisor in setProgress. A progress equal to this value fills the whole 290-degree track.
     */
    private int maxValue = 40;
    private float sweepAngle = 0;
    private float[] position;
    private float[] tangent;
    private Matrix matrix;
    private Paint titlePaint;
    private Paint subtitlePaint;
    private int titleColor;
    private int subtitleColor;
    private int titleSize;
    private int subtitleSize;
    /**
     * Must equal the sweep hardcoded in drawBackground, or a full progress arc would not line up
     * with the track.
     */
    private float arcSweep = 290.0F;
    private String unit = "";
    private String title = "" ;
    private String subTitle = "";

    public SemicircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SemicircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void drawBackground(Canvas canvas) {
        // Android measures angles clockwise from three o'clock. The track starts at 125 degrees
        // and runs 290 degrees to 415, which is 55 degrees. That leaves a 70-degree gap centred at
        // the bottom.
        canvas.drawArc(backgroundRect,125,290,false,backgroundPaint);
    }

    private void drawProgress(Canvas canvas) {
        // The path is rebuilt on every draw from the current sweepAngle. It shares the track's
        // 125-degree start, so the progress arc grows clockwise from the same end.
        Path pathProgress = new Path();
        pathProgress.addArc(progressRect,125,sweepAngle);
        PathMeasure measure = new PathMeasure(pathProgress,false);
        measure.getPosTan(1.0f*measure.getLength(),position,tangent);
        matrix.reset();
        canvas.drawPath(pathProgress,progressPaint);
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet,R.styleable.SemicircleProgressView);
        AppHelper appHelper = AppHelper.INSTANCE;
        // Fallback diameter is 100dp and fallback stroke width is 3dp, both converted by AppHelper
        // when the XML sets no value.
        semicircleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircleSize, appHelper.dpToPx(100.0f));
        lineSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclelineSize, appHelper.dpToPx(3.0f));
        backgroundLineColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclebackgroundLineColor,getResources().getColor(android.R.color.darker_gray));
        frontLineColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclefrontLineColor,getResources().getColor(android.R.color.holo_orange_dark));
        titleColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicircletitleColor,getResources().getColor(android.R.color.holo_orange_dark));
        subtitleColor = typedArray.getColor(R.styleable.SemicircleProgressView_semicirclesubtitleColor,getResources().getColor(android.R.color.darker_gray));
        titleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicircletitleSize, appHelper.spToPx(20.0f));
        subtitleSize = typedArray.getDimensionPixelSize(R.styleable.SemicircleProgressView_semicirclesubtitleSize, appHelper.spToPx(17.0f));
        // getString returns null for an absent attribute. The checks below turn that into an empty
        // string, so the getters do not return null straight after construction.
        title = typedArray.getString(R.styleable.SemicircleProgressView_semicircletitleText);
        subTitle = typedArray.getString(R.styleable.SemicircleProgressView_semicirclesubtitleText);
        if (TextUtils.isEmpty(title)) {
            title="";
        }
        if (TextUtils.isEmpty(subTitle)) {
            subTitle="";
        }
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStrokeWidth(lineSize);
        backgroundPaint.setColor(backgroundLineColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        // Comes after setColor, because setColor also replaces the alpha. Set in the other order,
        // the colour's own alpha would win and the track would not be dimmed to 90 out of 255.
        backgroundPaint.setAlpha(90);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(titleColor);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(titleSize);

        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(subtitleColor);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitlePaint.setTextSize(subtitleSize);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeWidth(lineSize);
        progressPaint.setColor(frontLineColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        position = new float[2];
        tangent = new float[2];
        matrix = new Matrix();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the progress arc is drawn after the track, so it covers the track, and
        // the text is drawn last.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgress(canvas);
        // Title and subtitle are centred in the ring, the subtitle on the line below.
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, viewWidth / 2f, viewHeight / 2f, titlePaint);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            canvas.drawText(subTitle, viewWidth / 2f, viewHeight / 2f + subtitleSize, subtitlePaint);
        }
    }

    /**
     * Shows progress out of maxValue: the arc covers that share of the 290-degree track.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // Uses float arithmetic, so nothing is truncated. For example, progress 10 gives 290 * 10
        // / 40 = 72.5 degrees. The value is not clamped: 50 gives 362.5 degrees, which runs past
        // the track's end, and a negative value sweeps counter-clockwise.
        sweepAngle = arcSweep * progress / maxValue;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These come from minWidth, minHeight or the background. With neither set they are 0, so
        // under wrap_content the view measures 0 and the ring shows only with a fixed size or
        // match_parent.
        int minw = getSuggestedMinimumWidth();
        int minh = getSuggestedMinimumHeight();
        int w = measureDimension(minw,widthMeasureSpec);
        int h = measureDimension(minh,heightMeasureSpec);
        setMeasuredDimension(w,h);
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode){
            // UNSPECIFIED uses the suggested minimum. AT_MOST caps it at the parent's limit, for
            // example min(300, 120) = 120. EXACTLY takes the given size.
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize,defaultSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The ring's size comes from semicircleSize alone, not from the view's size. A view
        // smaller than semicircleSize clips the ring, and half the stroke width also extends
        // outside the rect.
        diameter = semicircleSize;
        radius = diameter/2;
        // Integer division centres the square. For example, w=400, h=300 and semicircleSize=200
        // give radius 100 and a rect of (100, 50, 300, 250). Both rects are identical, so the
        // track and the progress arc overlap exactly.
        backgroundRect = new RectF(viewWidth/2-radius,viewHeight/2-radius,viewWidth/2+radius,viewHeight/2+radius);
        progressRect = new RectF(viewWidth/2-radius,viewHeight/2-radius,viewWidth/2+radius,viewHeight/2+radius);

    }

    public void setSubTitle(String subTitle) {
        // A null is accepted; onDraw skips it because TextUtils.isEmpty treats null as empty, but
        // getSubTitle then returns null.
        this.subTitle = subTitle;
        invalidate();
    }

    public void setTitle(String title) {
        // Same null handling as setSubTitle: a null title is not drawn, and getTitle returns null.
        this.title = title;
        invalidate();
    }
}
