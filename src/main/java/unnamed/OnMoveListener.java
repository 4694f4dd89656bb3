/*
 * Callback reporting that the item with the given id moved from one position to another.
 */
package unnamed;

public interface OnMoveListener {
    void onMove(int previousPosition, int newPosition, int itemId);

}
