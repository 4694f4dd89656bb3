/*
 * Wraps an iterator of grid coordinates and yields, for each one, the center point of the matching
 * cell in the owning lock pattern view. Both next and nextCell do this lookup, and remove is not
 * supported.
 */
package unnamed;

import com.zensatra.applock.LockPatternView;

import java.util.Iterator;

public class CellIterator implements Iterator {
	
	final LockPatternView owner;
	
	private Iterator<Point2> cellIterator;

    public CellIterator(final LockPatternView owner, final Iterator iterator) {
    	
        this.owner = owner;
        
        this.cellIterator = iterator;
    }
	
	@Override
	public boolean hasNext() {
        return cellIterator.hasNext();
    }
	
	public Point2 nextCell() {
        final Point2 cell = cellIterator.next();
        // Cells are indexed as [x][y]; a coordinate outside the grid throws
        // ArrayIndexOutOfBoundsException.
        return owner.cells[cell.x][cell.y].getCenter();
    }
	
	@Override
	public Object next() {
        return nextCell();
    }
	
	@Override
	public void remove() {
	        throw new UnsupportedOperationException();
	    }
	
}
