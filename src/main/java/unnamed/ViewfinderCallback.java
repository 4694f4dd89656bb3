package unnamed;

import com.zensatra.view.ViewfinderView;

public final class ViewfinderCallback implements ResultPointListener {

  private final ViewfinderView viewfinderView;

  public ViewfinderCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void onResultPoint(FinderPoint dot) {
    // Hands each detected point to the viewfinder, which collects it as a possible result point.
    viewfinderView.addPossibleResultPoint(dot);
  }

}
