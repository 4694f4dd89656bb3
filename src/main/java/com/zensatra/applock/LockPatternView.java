/*
 * Base view for drawing a lock pattern on a square grid of dots, gridSize by gridSize. onMeasure
 * makes the view square, and onSizeChanged sizes the grid and builds the cells. onTouchEvent turns
 * down and move events into cell hits that are appended to pattern, while selectedCells keeps any
 * cell from being taken twice. Cells are indexed as cells[column][row]. On lift, the subclass's
 * onPatternCompleted decides what the pattern means, and onDraw joins the chosen centers with
 * lines and paints the dots on top.
 */
package com.zensatra.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AnimationStyle;
import unnamed.CellIterator;
import unnamed.DotDrawable;
import unnamed.FourStepStyle;
import unnamed.OneStepStyle;
import unnamed.Point2;
import unnamed.ThreeStepStyle;

/**
 * 
 * LockPatternView<br/>
 * 功能描述:绘图的View<br/>
 *
 */
public abstract class LockPatternView extends View {

	/**
	 * patternSize 模式窗口大小
	 */
	protected int patternSize = 100;
	/**
	 * 网格大小， 默认:3
	 */
	protected int gridSize = 3;
	/**
	 * 单元格大小
	 */
	protected int cellSize;
	/**
	 * 选中半径
	 */
	protected int hitRadius;
	/**
	 * cells 模式元素对象
	 */
	public DotDrawable[][] cells = new DotDrawable[0][0];
	/**
	 * 当前点对象
	 */
	protected Point2 currentPoint;
	/**
	 * highlightMode 设置手势显示模式
	 */
	protected AnimationStyle highlightMode = new OneStepStyle();
	/**
	 * cellIndex 点索引对象
	 */
	protected Point2 cellIndex = new Point2(-1, -1);
	/**
	 * inProgress 点移动标识
	 */
	protected boolean inProgress = false;
	/**
	 *  patternComplete 模式完整标识
	 */
	protected boolean patternComplete = false;
	/**
	 * pattern 模式集合
	 */
	protected ArrayList<Point2> pattern = new ArrayList<Point2>();
	/**
	 * selectedCells 模式选定的元素
	 */
	protected Set<Point2> selectedCells = new HashSet<Point2>();

	/**
	 * Styles available to subclasses for highlightPath; this class does not apply them itself.
	 */
	protected AnimationStyle defaultHighlight = new FourStepStyle();
	protected AnimationStyle errorHighlight = new ThreeStepStyle();

	protected Handler handler = new Handler();
	protected Paint paint = new Paint();

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);

		currentPoint = new Point2(-1, -1);
		paint.setColor(0xff55a3dc);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		pattern = new ArrayList<Point2>();
		selectedCells = new HashSet<Point2>();
	}

	/**
	 * 初始化点
	 */
	private void initCells() {
		// Cell geometry example: with a 300-pixel view and grid 3, cellSize is 100, the dot size
		// 75, the stroke 6 and hitRadius 37, with centers at 50, 150 and 250.
		cells = new DotDrawable[gridSize][gridSize];

		cellSize = patternSize / gridSize;
		float size = cellSize * 0.75F;
		paint.setStrokeWidth(size * 0.08F);
		hitRadius = (int) (size / 2);

		int softOff = cellSize / 2;

		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				Point2 center = new Point2((cellSize * j) + softOff, (cellSize * i) + softOff);
				// The first index is the column (x) and the second the row (y), matching cellIndex
				// in onTouchEvent.
				cells[j][i] = new DotDrawable(size, center);
			}
		}
	}

	/**
	 * 重置
	 * @param pattern
	 */
	private void resetCells(List<Point2> pattern) {
		for (Point2 checkCell : pattern) {
			int i = checkCell.x;
			int j = checkCell.y;
			cells[i][j].setState(0);
		}
	}

	/**
	 * 设置手势方式
	 * @param pattern
	 * @param style
	 */
	protected void highlightPath(List<Point2> pattern, AnimationStyle style) {
		// Each cell's state comes from the style, given its position in the pattern and the grid;
		// every cell but the last also gets the angle of the line joining it to the next cell.
		for (int i = 0; i < pattern.size(); i++) {
			Point2 currentCell = pattern.get(i);
			DotDrawable dot = cells[currentCell.x][currentCell.y];
			dot.setState(style.getAnimationType(dot, i, pattern.size(), currentCell.x, currentCell.y,
					gridSize));

			if (i < pattern.size() - 1) {
				Point2 nextCell = pattern.get(i + 1);
				Point2 upper = cells[currentCell.x][currentCell.y].getCenter();
				Point2 lower = cells[nextCell.x][nextCell.y].getCenter();
				cells[currentCell.x][currentCell.y].setAngle((float) Math.atan2(upper.y - lower.y,
						upper.x - lower.x));
			}
		}
	}

	/**
	 * 添加点
	 * @param pattern
	 * @param addPoint
	 */
	private void appendCell(List<Point2> pattern, Point2 addPoint) {
		cells[addPoint.x][addPoint.y].setState(1);

		// The previous cell's angle is set along the new segment, so the newest cell gets its
		// angle only once another cell follows it.
		if (pattern.size() > 0) {
			Point2 lastCell = pattern.get(pattern.size() - 1);
			Point2 upper = cells[lastCell.x][lastCell.y].getCenter();
			Point2 lower = cells[addPoint.x][addPoint.y].getCenter();
			cells[lastCell.x][lastCell.y].setAngle((float) Math.atan2(upper.y - lower.y, upper.x
					- lower.x));
		}
		pattern.add(addPoint);
	}

	/**
	 * 清除
	 */
	protected void clearPattern() {
		// Resets the dots before emptying the list, because resetCells walks the pattern to find
		// them.
		resetCells(pattern);
		pattern.clear();
		selectedCells.clear();
		patternComplete = false;
		paint.setColor(0xff55a3dc);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final ArrayList<Point2> pattern = this.pattern;

		CellIterator iterator = new CellIterator(this, pattern.iterator());

		// Lines are drawn first and dots after, so the dots sit over the line ends; while a finger
		// is down, a loose line runs from the last chosen center to the finger.
		if (iterator.hasNext()) {
			Point2 start = iterator.nextCell();
			while (iterator.hasNext()) {
				Point2 next = iterator.nextCell();
				canvas.drawLine(start.x, start.y, next.x, next.y, paint);
				start = next;
			}
			if (inProgress) {
				canvas.drawLine(start.x, start.y, currentPoint.x, currentPoint.y, paint);
			}
		}

		for (int i = 0; i < gridSize; i++) {
			for (int j = 0; j < gridSize; j++) {
				cells[j][i].draw(canvas);
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch wipes a finished pattern before starting; ACTION_DOWN then falls through
			// so that the first point can already hit a cell.
			if (patternComplete) {
				clearPattern();
			}
			inProgress = true;
			// fallthrough
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			currentPoint.x = (int) x;
			currentPoint.y = (int) y;

			// update cell
			cellIndex.x = (int) x / cellSize;
			// Integer division maps pixels to cells; e.g. with cellSize 100, a touch at (160, 140)
			// lands in cell (1, 1).
			cellIndex.y = (int) y / cellSize;

			// add paths
			if (cellIndex.x >= 0 && cellIndex.x < gridSize && cellIndex.y >= 0 && cellIndex.y < gridSize) {
				Point2 center = cells[cellIndex.x][cellIndex.y].getCenter();
				int distance = (int) (Math.sqrt(Math.pow(x - center.x, 2)
						+ Math.pow(y - center.y, 2)));
				// A cell counts only within hitRadius of its center, so crossing a cell's corner
				// does not pick it; e.g. (160, 140) is about 14 from (150, 150), within 37.
				if (distance < hitRadius && !selectedCells.contains(cellIndex)) {
					// A copy is needed because cellIndex is overwritten on every move.
					Point2 newCell = new Point2(cellIndex);
					int size = pattern.size();
					if (size > 0) {
						Point2 lastCell = pattern.get(size - 1);
						Point2 leap = new Point2((newCell.x - lastCell.x), (newCell.y - lastCell.y));
						// Cells lying exactly on the straight line between the last and the new
						// cell are filled in. E.g. from (0, 0) to (2, 2) the leap is (2, 2) with
						// gcd 2, so (1, 1) is added first, while a leap of (2, 1) has gcd 1 and
						// adds nothing. Cells already chosen are skipped.
						int gcd = Math.abs(gcd(leap.x, leap.y));
						if (gcd > 1) {
							// 补上两点连线经过的中间点
							for (int i = 1; i < gcd; i++) {
								final Point2 insertCoord = new Point2((lastCell.x + (leap.x / gcd) * i),
										(lastCell.y + (leap.y / gcd) * i));
								if (!selectedCells.contains(insertCoord)) {
									appendCell(pattern, insertCoord);
									selectedCells.add(insertCoord);
								}
							}
						}
					}
					appendCell(pattern, newCell);
					selectedCells.add(newCell);
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			inProgress = false;
			// The subclass decides what to do with the pattern, which stays on screen until it is
			// cleared.
			onPatternCompleted();			
			break;

		default:
			// Other actions go to View and skip the redraw.
			return super.onTouchEvent(event);
		}

		invalidate();
		return true;
	}

	protected abstract void onPatternCompleted();

	/**
	 * Euclid's algorithm; the result can carry a sign, e.g. gcd(-2, 0) returns -2, so the caller
	 * takes the absolute value.
	 */
	private int gcd(int n, int m) {
		if (m > n) {
			int temp = n;
			n = m;
			m = temp;
		}

		while (m != 0) {
			int temp = m;
			m = n % m;
			n = temp;
		}

		return n;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		final int size;
		// Square result: both sides unspecified give 100, one unspecified side takes the other
		// side, and otherwise the smaller side wins; e.g. 480 by 800 gives 480.
		if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
			size = 100;
			setMeasuredDimension(100, 100);
		} else if (widthMode == MeasureSpec.UNSPECIFIED) {
			size = height;
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			size = width;
		} else {
			size = Math.min(width, height);
		}

		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each resize rebuilds the grid from the smaller side with new dot objects.
		patternSize = Math.min(w, h);
		initCells();
	}

	public void setHighlightMode(AnimationStyle mode) {
		highlightMode = mode;
	}
}
