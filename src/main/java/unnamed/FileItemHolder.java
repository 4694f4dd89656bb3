/*
 * Holds the views of one transfer-history file row, filled by TransferHistoryAdapter and stored as
 * that row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class FileItemHolder
{
    ImageView icon;
    TextView nameView;
    TextView statusView;
    ImageView expandIcon;

    LinearLayout detailLayout;
    LinearLayout openButton, deleteButton;
    RelativeLayout headerRow;
}
