/*
 * Shows transfer history as groups, each a title row followed by its file rows. The constructor
 * flattens the ItemHolder list into HistoryEntry rows, opening a new group whenever an entry's
 * name differs from the one before; getItemViewType reports 0 for titles and 1 for files. File
 * rows show an icon by file type, the name, and the size or a missing-file notice, and a tap
 * expands them to open and delete buttons. Delete removes matching history from HistoryDatabase
 * and drops the row from rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensatra.os.NetAPP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferHistoryAdapter extends BaseAdapter
{

    private List<ItemHolder> entries = new ArrayList<ItemHolder>();
    /**
     * Flattened rows backing the list; getCount, getItem and getView index into it, so positions
     * refer to rows, not to entries.
     */
    List<HistoryEntry> rows = new ArrayList<HistoryEntry>();
    Context context;
    /**
     * True for shared history, which uses stored paths and the shared title text; false for
     * received history, whose paths are rebuilt from the category directory.
     */
    boolean isShared = false;
    Activity activity;

    public TransferHistoryAdapter(Context context, List<ItemHolder> entries,
            boolean shared, Activity activity)
    {
        this.entries = entries;
        this.context = context;
        this.isShared = shared;
        this.activity = activity;

        // row types: 0 group title, 1 group content
        String previous = null;
        // Only consecutive equal names share a group: names [A, A, B, A] give title A, file, file,
        // title B, file, title A, file.
        for (int i = 0; i < this.entries.size(); i++)
        {
            String fileTime = this.entries.get(i).name;
            if (previous != null && fileTime.equals(previous))
            {
                HistoryEntry item = new HistoryEntry();
                item.setType(1);
                item.setFile(this.entries.get(i).item);
                rows.add(item);
            }
            else
            { // new group: title row, then the item
                // A title row takes the entry's name as its label and is followed at once by that
                // entry's file row.
                HistoryEntry title = new HistoryEntry();
                title.setType(0);
                title.setName(fileTime);
                rows.add(title);

                HistoryEntry item = new HistoryEntry();
                item.setType(1);
                item.setFile(this.entries.get(i).item);
                rows.add(item);
            }
            previous = fileTime;
        }
    }

    @Override
    public int getCount()
    {
        return this.rows.size();
    }

    @Override
    public Object getItem(int i)
    {
        return this.rows.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Reads the stored row type, which the constructor only sets to 0 or 1.
        return rows.get(position).getType();
    }

    @Override
    public int getViewTypeCount()
    {
        // Two layouts, matching the types 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(final int i, View inputView, ViewGroup viewGroup)
    {
        // inputView is replaced by a freshly inflated layout in both cases, so no recycled state
        // carries over between rows.
        View view = inputView;
        final HistoryEntry row = this.rows.get(i);
        int type = this.getItemViewType(i);
        switch (type)
        {
            case 0:
                HeaderHolder header = new HeaderHolder();
                // Inflated with no parent, so the layout root's layout parameters are not applied.
                view = LayoutInflater.from(this.context).inflate(R.layout.item_transferlist_header, null);
                header.label = (TextView) view.findViewById(R.id.tv_transfer_header_name);
                if (isShared)
                {
                    header.label.setText("已分享" + "    " + row.getName());
                } else {
                    header.label.setText("已接收" + "    " + row.getName());
                }
                
                header.icon = (ImageView) view.findViewById(R.id.iv_transfer_header_type);
                if (isShared)
                {
                    header.icon.setImageDrawable(NetAPP.getInstance().getResources().getDrawable(R.drawable.file_my_icon));
                }
                else
                {
                    header.icon.setImageDrawable(NetAPP.getInstance().getResources().getDrawable(R.drawable.file_download_icon));
                }
                view.setTag(header);
                break;
            case 1:
                view = LayoutInflater.from(this.context).inflate(R.layout.item_transferlist_item_detail, null);
                final FileItemHolder holder1 = new FileItemHolder();
                holder1.icon = (ImageView) view.findViewById(R.id.iv_transferlist_type);
                holder1.nameView = (TextView) view.findViewById(R.id.tv_transferlist_name);
                holder1.statusView = (TextView) view.findViewById(R.id.tv_transferlist_size);
                holder1.expandIcon = (ImageView) view.findViewById(R.id.iv_transferlist_expand);
                holder1.headerRow = (RelativeLayout) view.findViewById(R.id.rl_transferlist_row);
                holder1.detailLayout = (LinearLayout) view.findViewById(R.id.rl_localfile_detail);
                holder1.openButton = (LinearLayout) view.findViewById(R.id.rl_transferlist_open_btn);
                holder1.deleteButton = (LinearLayout) view.findViewById(R.id.rl_transferlist_delete_btn);
                view.setTag(holder1);

                // Type codes follow queueFile: 0 other, 1 music, 2 video, 3 picture; any other
                // value keeps the layout's default icon.
                switch (row.file.type)
                {
                    case 0: // other / app
                        holder1.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_app));
                        break;
                    case 1: // music
                        holder1.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_music));
                        break;
                    case 2: // video
                        holder1.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_video));
                        break;
                    case 3: // picture
                        // Pictures load a 40 by 40 preview from the same path used for the
                        // existence check below.
                        String imageUrl = isShared ? row.file.path :
                                ShareController.getCategoryDir(row.file.type) + File.separator + row.file.name;
                        ImageLoader2.getInstance(context).display(holder1.icon, imageUrl, R.drawable.photo_default, 40, 40);
                        break;
                }

                holder1.nameView.setText(row.file.name);
                // Shared rows use the stored path; received rows are looked up as the category
                // directory for the type plus the file name.
                String filePath = isShared ? row.file.path : ShareController.getCategoryDir(row.file.type) + File.separator + row.file.name;

                // The plus image is set first so that rows with a missing file also show it.
                holder1.expandIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.unnamedlibrary_content_add_normal));
                // A missing file shows a notice in opaque red in place of the size.
                if (!(new File(filePath)).exists())
                {
                    holder1.statusView.setText("该文件已被删除");
                    holder1.statusView.setTextColor(0xffff0000);
                }
                else
                {
                    holder1.statusView.setText(AppUtil
                            .formatFileSize(row.file.size));
                    holder1.statusView
                            .setTextColor(context
                                    .getResources()
                                    .getColor(R.drawable.transfer_history_size_color));

                    // Because the row was just inflated, this reads the detail panel's visibility
                    // as declared in the layout.
                    if (holder1.detailLayout.getVisibility() == View.VISIBLE)
                    {
                        holder1.expandIcon.setImageDrawable(context
                                .getResources()
                                .getDrawable(
                                        R.drawable.unnamedlibrary_content_minus_normal));
                    }
                    else
                    {
                        holder1.expandIcon
                                .setImageDrawable(context
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.unnamedlibrary_content_add_normal));
                    }
                }

                // Tapping the header row toggles the detail panel between GONE and VISIBLE and
                // swaps the plus and minus icons; the panel is found two parents up from the
                // tapped row, so this relies on that nesting in the layout.
                holder1.headerRow.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        LinearLayout layout = (LinearLayout) ((RelativeLayout) view
                                .getParent().getParent())
                                .findViewById(R.id.rl_localfile_detail);

                        if (layout.getVisibility() == View.VISIBLE)
                        {
                            layout.setVisibility(View.GONE);
                            ImageView expandIcon = (ImageView) view
                                    .findViewById(R.id.iv_transferlist_expand);
                            expandIcon
                                    .setImageDrawable(context
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.unnamedlibrary_content_add_normal));
                        }
                        else
                        {
                            layout.setVisibility(View.VISIBLE);

                            ImageView expandIcon = (ImageView) view
                                    .findViewById(R.id.iv_transferlist_expand);
                            expandIcon
                                    .setImageDrawable(context
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.unnamedlibrary_content_minus_normal));
                        }
                    }
                });

                // Recomputes the path at click time and shows a toast instead of opening when the
                // file is gone.
                holder1.openButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String filePath = isShared ? row.file.path : ShareController.getCategoryDir(row.file.type) + File.separator + row.file.name;
                        File file = new File(filePath);
                        if (!file.exists())
                        {
                            AppUtil.showShortToast("文件不存在");
                        }
                        else
                        {
                            MimeTypeUtil.openFile(file, activity);
                        }
                    }
                });

                // Removes every history row with this path from the database, then drops only this
                // row from rows; the group's title row stays.
                holder1.deleteButton
                        .setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                String filePath = isShared ? row.file.path : ShareController.getCategoryDir(row.file.type) + File.separator + row.file.name;
                                HistoryDatabase database = HistoryDatabase
                                        .getInstance(NetAPP.getInstance());
                                database.deleteByPath(filePath);
                                AppUtil
                                        .showShortToast("已删除历史记录："
                                                + row.getFile().name);
                                rows.remove(row);
                                notifyDataSetChanged();
                            }
                        });
                break;
        }

        return view;
    }

    /**
     * Empties both the flattened rows and the list passed to the constructor, since entries is
     * that same list object.
     */
    public void clearAll()
    {
        this.entries.clear();
        this.rows.clear();
        notifyDataSetChanged();
    }

    /**
     * Views of a group title row, stored as its tag.
     */
    class HeaderHolder
    {
        ImageView icon;
        TextView label;
    }
}
