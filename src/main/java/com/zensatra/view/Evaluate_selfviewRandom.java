/*
 * Plots access-point entries from NodeRegistry as circles on a grid of 14 rows and 5 columns.
 * Callers run initPaints and setInfo before drawing; setWIFI stores the network name and requests
 * a redraw. onDraw spaces rows from maxEntry and columns from view_w, then for each row i reads
 * level i, counts its entries by type and gives each type its own column: type 5 first, then 4, 3,
 * 2, and any other type last. Entries matching the stored SSID become filled red dots; the rest
 * become green rings. release drops the paints, leaving only the background until initPaints runs
 * again.
 */
package com.zensatra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AccessPointInfo;
import unnamed.NodeRegistry;

public class Evaluate_selfviewRandom extends View {

    /**
     * All paints are null until initPaints runs and again after release.
     */
    private Paint mGridPaint,mPaint3, mPaint4, mPaint5 , mPaint6, mPaint7, mPaint8 , mPaint9 ;
    /**
     * Circle radius, recomputed on each onDraw as a third of the row spacing.
     */
    private int mRadius;

    /**
     * Layout values from setInfo; a view_w of 0 means setInfo has not run, and onDraw then paints
     * only the background.
     */
    private int view_w, view_h;
    /**
     * Height in pixels split into 15 equal row steps; 0 skips the grid entirely.
     */
    private int maxEntry;
    private int bottomY;  // for grid and  Circle
    private int color;
    private int margin = 30; // for circle make sure  margin from left side
    /**
     * Text size of the current-network label paint.
     */
    private int textSize = 20;
    /**
     * Network name compared with each entry's SSID; null until setWIFI, and while null no entries
     * are plotted.
     */
    private String wifissid;

    public Evaluate_selfviewRandom(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Evaluate_selfviewRandom(Context context) {
        super(context);
    }


    /**
     * Builds every paint onDraw uses; it must run before drawing, because onDraw checks only
     * mGridPaint for null and uses the others directly.
     */
    public void initPaints(){
        // grid paint
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setAntiAlias(true);
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1);
        mGridPaint.setStyle(Paint.Style.STROKE);

        // row label paint
        mPaint3 = new Paint();
        mPaint3.setAntiAlias(true);
        mPaint3.setTextSize(20);
        mPaint3.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint3.setColor(Color.GRAY);

        mPaint5 = new Paint();
        mPaint5.setAntiAlias(true);
        mPaint5.setTextSize(30);
        mPaint5.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint5.setColor(Color.BLACK);


        // label paint for nodes of the current network
        mPaint6 = new Paint();
        mPaint6.setAntiAlias(true);
        mPaint6.setTextSize(textSize);
        mPaint6.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint6.setColor(Color.RED);

        // filled dot for nodes of the current network
        mPaint7 = new Paint();
        mPaint7.setColor(Color.RED);
        mPaint7.setStyle(Paint.Style.FILL);

        // ring for the other nodes
        mPaint8 = new  Paint();
        mPaint8.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint8.setStrokeWidth(2.5f);
        mPaint8.setStyle(Paint.Style.STROKE);

        // label paint for the other nodes
        mPaint9 =  new Paint ();
        mPaint9.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint9.setTextSize(20);
        mPaint9.setStrokeWidth(1.0f);


        // dashed column paint
        mPaint4 = new Paint();
        mPaint4.setAntiAlias(true);
        mPaint4.setStyle(Paint.Style.STROKE);
        mPaint4.setColor(0xffd3d3d3);
        // Dash pattern of 5 px on, 5 px off for the column separators.
        DashPathEffect effects = new DashPathEffect( new float[] { 5,5,5,5},1);
        mPaint4.setPathEffect(effects);

    }


    /**
     * Always returns the same green and stores it in color as a side effect.
     */
    public int getDotColor(){
        color = Color.rgb(99,177,34);
        return color;
    }

    /**
     * Only stores the values and does not invalidate, so they take effect on the next redraw.
     */
    public void setInfo(int w , int h , int maxE, int bottomY){
        view_w = w;
        view_h = h;
        maxEntry = maxE;
        this.bottomY = bottomY ;
    }

    /**
     * postInvalidate queues a redraw and may be called off the UI thread.
     */
    public void setWIFI(String ssid){
        wifissid = ssid;
        postInvalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The background is filled before the early return, so an unconfigured view still shows
        // its color.
        canvas.drawColor(0xffe9f6d6);
        if(view_w ==0)
            return ;


        // all paint is ready
        // let's draw something now
        if(mGridPaint != null && maxEntry !=0){
            // horizontal line
            int ySteps = maxEntry/15;  // 15 line
            // Example: maxEntry 900 gives ySteps 60 and mRadius 20; view_w 530 with margin 30
            // gives xSteps 100, so column lines sit at x 30, 130, 230, 330 and 430.
            int xSteps = (view_w-margin)/5;

            //for circle box
            mRadius = ySteps/3;


            // dashed column separators
            Path dash = new Path();

            // The leftmost line runs to view_h while the other four stop at bottomY. The Path is
            // never reset, so each drawPath also repaints every segment added before it.
            dash.moveTo(margin, 0);
            dash.lineTo(margin, view_h);
            canvas.drawPath(dash, mPaint4);
            dash.moveTo(margin + xSteps, 0);
            dash.lineTo(margin + xSteps, bottomY);
            canvas.drawPath(dash, mPaint4);
            dash.moveTo(margin + xSteps*2, 0);
            dash.lineTo(margin + xSteps*2, bottomY);
            canvas.drawPath(dash, mPaint4);
            dash.moveTo(margin + xSteps*3, 0);
            dash.lineTo(margin + xSteps*3, bottomY);
            canvas.drawPath(dash, mPaint4);
            dash.moveTo(margin + xSteps*4, 0);
            dash.lineTo(margin + xSteps*4, bottomY);
            canvas.drawPath(dash, mPaint4);

            String leader;

            // Rows 1 to 14 sit at multiples of ySteps, leaving the fifteenth step empty below the
            // last row; each row number is drawn at x 0.
            for (int i = 1; i<=14; i++){
                // lable
                canvas.drawText(Integer.toString(i), 0, ySteps * i, mPaint3);
                // Rows 1, 6 and 11 get a darker, thicker line to mark groups of five; the rest are
                // light and thin. The shared paint is restyled on every row so no style carries
                // over.
                if(i ==1 || i ==6 || i ==11){
                    // for 5 line
                    mGridPaint.setColor(Color.GRAY);
                    mGridPaint.setStrokeWidth(1.5f);
                }else{
                    mGridPaint.setColor(0xffd3d3d3);
                    mGridPaint.setStrokeWidth(0.5f);
                }

                // Grid lines start at margin, leaving the left strip for the row numbers.
                canvas.drawLine(margin, ySteps *i, view_w, ySteps *i, mGridPaint);

                // iterate each node in level
                int l = NodeRegistry.getInstance().getLevel(i).size();
                if(l>0){

                    // count the nodes of each type
                    AccessPointInfo ci;
                    // First pass totals entries per type: cLTFive for type 5, cLFive for 4, cLOne
                    // for 3, cLTOne for 2 and null_count for any other type. These totals decide
                    // below whether a column must be compressed.
                    int cLTOne = 0;
                    int cLTFive =0;
                    int cLFive = 0;
                    int cLOne =0;
                    int null_count=0;
                    for(int k =0;k <l;k++){
                        ci = NodeRegistry.getInstance().getLevel(i).get(k);
                        if(ci.getType() == 5 )
                            cLTFive ++;
                        else if ( ci.getType() == 4)
                            cLFive++;
                        else if (ci.getType() == 3)
                            cLOne++;
                        else if (ci.getType() == 2)
                            cLTOne++;
                        else
                            null_count++;
                    }
                    // per-type counters and x positions
                    int LTOne =0 ;
                    // Second-pass counters in the same type order (LTOne for type 5 through LOne
                    // for type 2, null_index for the rest) plus the running x of each column; all
                    // restart at 0 for every row.
                    int LTFive = 0;
                    int LFive =0;
                    int LOne =0;
                    int null_index = 0;
                    int xTypeFive = 0;
                    int xTypeFour = 0;
                    int xTypeThree = 0;
                    int xTypeTwo = 0;
                    int null_margin  = 0;
                    // Every entry in this row shares the row's y, so entries spread only
                    // horizontally.
                    int dy = ySteps*i ;

                    if(wifissid != null){
                        // The second pass walks the level in registry order, which sets the
                        // left-to-right order inside each column.
                        for(int k=0;k<l;k++){
                            AccessPointInfo c = NodeRegistry.getInstance().getLevel(i).get(k);
                            if(c.getType() == 5){
                                LTOne ++;
                                // Checks whether all type 5 circles with 1 px gaps fit in one
                                // column width. With xSteps 100 and mRadius 20: 2 entries need 81
                                // and fit, landing at 50 and 91; 4 entries need 163, so the step
                                // shrinks to (100 - 40) / 3 = 20 and they land at 50, 70, 90 and
                                // 110, the last one touching the next column line at 130.
                                if((xSteps) < mRadius * cLTFive* 2 + cLTFive-1 ){
                                    // small margin
                                    if(LTOne ==1){
                                        // first
                                        xTypeFive += mRadius*LTOne + margin;
                                    }else{
                                        // This division is reached only from the second entry on,
                                        // so the count is at least 2 and never 0 here.
                                        xTypeFive += (xSteps - 2* mRadius)/(cLTFive-1);
                                    }
                                }else{
                                    //big margin
                                    if(LTOne ==1){
                                        // first
                                        xTypeFive += mRadius*LTOne + margin;
                                    }else{
                                        xTypeFive += 2* mRadius + 1;
                                    }
                                }
                                // Entries of the current network get a filled red dot and a red
                                // label; equals returns false for a null SSID, so such entries are
                                // drawn as rings.
                                if(wifissid.equals(c.getSsid())){
                                    // mine
                                    canvas.drawCircle(xTypeFive, dy, mRadius, mPaint7);
                                    // Labels alternate above and below the circle by k, the index
                                    // within the whole level rather than within the type; a
                                    // below-label sits 20 px under the circle for the current
                                    // network and 15 px for others.
                                    if(k%2 !=0){
                                        // The label is read again from the registry at index k,
                                        // which is the same entry as c.
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFive - mRadius, dy-mRadius, mPaint6);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFive - mRadius, dy + mRadius + 20, mPaint6);
                                    }

                                }else{
                                    // The ring and label paints are shared by all other entries,
                                    // so they are recolored each time.
                                    color = getDotColor();
                                    mPaint8.setColor(color);
                                    mPaint9.setColor(color);
                                    canvas.drawCircle(xTypeFive, dy, mRadius, mPaint8);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFive - mRadius, dy-mRadius, mPaint9);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFive - mRadius, dy + mRadius + 15, mPaint9);
                                    }
                                }
                            }else if (c.getType() == 4){
                                // Type 4 follows the same placement rules, moved one column right
                                // by adding xSteps to the first position.
                                LTFive++;
                                if((xSteps) < mRadius * cLFive* 2 + cLFive-1 ){
                                    // small margin
                                    if(LTFive ==1){
                                        // first
                                        xTypeFour += xSteps + mRadius*LTFive + margin;
                                    }else{
                                        // Compressed spacing uses the same formula as type 5, so
                                        // the last circle of a crowded column ends on that
                                        // column's right line.
                                        xTypeFour += (xSteps - 2* mRadius)/(cLFive-1);
                                    }
                                }else{
                                    //big margin
                                    if(LTFive ==1){
                                        // first
                                        xTypeFour += xSteps + mRadius*LTFive + margin;
                                    }else{
                                        // Diameter plus 1 px keeps neighbouring rings 1 px apart;
                                        // this branch runs only when every ring of the type fits
                                        // in the column.
                                        xTypeFour += 2* mRadius + 1;
                                    }
                                }
                                if(wifissid.equals(c.getSsid())){
                                    // mine
                                    canvas.drawCircle(xTypeFour, dy, mRadius, mPaint7);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFour - mRadius, dy-mRadius, mPaint6);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFour - mRadius, dy + mRadius + 20, mPaint6);
                                    }

                                }else{
                                    color = getDotColor();
                                    mPaint8.setColor(color);
                                    mPaint9.setColor(color);
                                    canvas.drawCircle(xTypeFour, dy, mRadius, mPaint8);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFour - mRadius, dy-mRadius, mPaint9);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeFour - mRadius, dy + mRadius + 15, mPaint9);
                                    }
                                }
                            }else if (c.getType() == 3){
                                // Type 3 uses the same rules, starting two column widths right.
                                LFive++;
                                if((xSteps) < mRadius * cLOne* 2 + cLOne-1 ){
                                    // small margin
                                    if(LFive ==1){
                                        // first
                                        xTypeThree += xSteps *2 + mRadius*LFive + margin;
                                    }else{
                                        xTypeThree += (xSteps - 2* mRadius)/(cLOne-1);
                                    }
                                }else{
                                    //big margin
                                    if(LFive ==1){
                                        // first
                                        xTypeThree += xSteps *2 + mRadius*LFive + margin;
                                    }else{
                                        xTypeThree += 2* mRadius + 1;
                                    }
                                }
                                if(wifissid.equals(c.getSsid())){
                                    // mine
                                    canvas.drawCircle(xTypeThree, dy, mRadius, mPaint7);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeThree - mRadius, dy-mRadius, mPaint6);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeThree - mRadius, dy + mRadius + 20, mPaint6);
                                    }

                                }else{
                                    color = getDotColor();
                                    mPaint8.setColor(color);
                                    mPaint9.setColor(color);
                                    canvas.drawCircle(xTypeThree, dy, mRadius, mPaint8);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeThree - mRadius, dy-mRadius, mPaint9);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeThree - mRadius, dy + mRadius + 15, mPaint9);
                                    }
                                }
                            }else if (c.getType() == 2){
                                // Type 2 uses the same rules, starting three column widths right.
                                LOne++;
                                if((xSteps) < mRadius * cLTOne* 2 + cLTOne-1 ){
                                    // small margin
                                    if(LOne ==1){
                                        // first
                                        xTypeTwo += xSteps *3 + mRadius*LOne + margin;
                                    }else{
                                        xTypeTwo += (xSteps - 2* mRadius)/(cLTOne-1);
                                    }
                                }else{
                                    //big margin
                                    if(LOne ==1){
                                        // first
                                        xTypeTwo += xSteps *3 + mRadius*LOne + margin;
                                    }else{
                                        xTypeTwo += 2* mRadius + 1;
                                    }
                                }
                                if(wifissid.equals(c.getSsid())){
                                    // mine
                                    canvas.drawCircle(xTypeTwo, dy, mRadius, mPaint7);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeTwo - mRadius, dy-mRadius, mPaint6);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeTwo - mRadius, dy + mRadius + 20, mPaint6);
                                    }

                                }else{
                                    color = getDotColor();
                                    mPaint8.setColor(color);
                                    mPaint9.setColor(color);
                                    canvas.drawCircle(xTypeTwo, dy, mRadius, mPaint8);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeTwo - mRadius, dy-mRadius, mPaint9);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  xTypeTwo - mRadius, dy + mRadius + 15, mPaint9);
                                    }
                                }
                            }else{
                                // Any other type fills the fifth column, starting four column
                                // widths right.
                                null_index++;
                                if((xSteps) < mRadius * null_count* 2 + null_count-1 ){
                                    // small margin
                                    if(null_index ==1){
                                        // first
                                        null_margin += xSteps *4 + mRadius*null_index + margin;
                                    }else{
                                        null_margin += (xSteps - 2* mRadius)/(null_count-1);
                                    }
                                }else{
                                    //big margin
                                    if(null_index ==1){
                                        // first
                                        null_margin += xSteps *4 + mRadius*null_index + margin;
                                    }else{
                                        null_margin += 2* mRadius + 1;
                                    }
                                }
                                if(wifissid.equals(c.getSsid())){
                                    // mine
                                    canvas.drawCircle(null_margin, dy, mRadius, mPaint7);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  null_margin - mRadius, dy-mRadius, mPaint6);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  null_margin - mRadius, dy + mRadius + 20, mPaint6);
                                    }

                                }else{
                                    color = getDotColor();
                                    mPaint8.setColor(color);
                                    mPaint9.setColor(color);
                                    canvas.drawCircle(null_margin, dy, mRadius, mPaint8);
                                    if(k%2 !=0){
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  null_margin - mRadius, dy-mRadius, mPaint9);
                                    }else{
                                        leader = NodeRegistry.getInstance().getLevel(i).get(k).getLabel();
                                        canvas.drawText(leader,  null_margin - mRadius, dy + mRadius + 15, mPaint9);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


    }

    public void release(){
        // Nulls every paint so onDraw stops at the mGridPaint check; initPaints must run again
        // before the grid reappears. System.gc only asks the runtime to collect.
        System.out.println("-----GPF----release selfview");
        mGridPaint = null;
        mPaint3 = null;
        mPaint4 = null;
        mPaint5 = null;
        mPaint6 = null;
        mPaint7 = null;
        mPaint8 = null;
        mPaint9 = null;
        System.gc();
    }


}
