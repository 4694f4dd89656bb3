/*
 * Forwards each candidate point that ZXing reports during decoding to the viewfinder view through
 * addPossibleResultPoint.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.zensatra.view.ViewfinderView;

public final class ViewfinderCallback implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderCallback(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint dot) {
    viewfinderView.addPossibleResultPoint(dot);
  }

}
