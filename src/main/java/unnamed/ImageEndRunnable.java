/*
 * Tells the load source that a load pass has finished. ImageLoadRunnable posts it last.
 */
package unnamed;

class ImageEndRunnable implements Runnable {
    final ImageLoadRunnable owner;
    private final int generation;
    
    ImageEndRunnable(ImageLoadRunnable owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }
    
    @Override
    public void run() {
        // It is skipped when a newer load call has already bumped the generation.
        if (generation == owner.owner.generation) {
            owner.owner.source.onLoadComplete();
        }
    }
}
