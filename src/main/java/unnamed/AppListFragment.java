package unnamed;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps page of the file-select screen: the installed apps (not the system's), each sent as its
 * package file (type 0) when checked.
 */
public class AppListFragment extends Fragment implements AppSelectListener {
	private SelectableItemAdapter adapter;
	private View rootView;

	public static Fragment newInstance() {
		return new AppListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.software_share, container, false);
		final Activity activity = getActivity();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final List<FileItem2> apps = loadApps(activity.getPackageManager());
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (rootView != null) {
							show(apps);
						}
					}
				});
			}
		}.start();
		return rootView;
	}

	private static List<FileItem2> loadApps(PackageManager pm) {
		List<FileItem2> apps = new ArrayList<FileItem2>();
		for (ApplicationInfo info : pm.getInstalledApplications(0)) {
			if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.sourceDir == null) {
				continue;
			}
			File apk = new File(info.sourceDir);
			FileItem2 item = new FileItem2();
			item.setName(String.valueOf(info.loadLabel(pm)) + ".apk");
			item.setPath(apk.getPath());
			item.setSize(apk.length());
			item.setSubtitle(FileNameUtils.formatSize(apk.length()));
			item.setIcon(toBitmapDrawable(info.loadIcon(pm)));
			apps.add(item);
		}
		return apps;
	}

	/** The adapter shows icons as bitmaps. */
	private static Drawable toBitmapDrawable(Drawable d) {
		if (d instanceof BitmapDrawable) {
			return d;
		}
		int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, w, h);
		d.draw(new Canvas(b));
		return new BitmapDrawable(b);
	}

	private void show(final List<FileItem2> apps) {
		((ProgressBar) rootView.findViewById(R.id.progress)).setVisibility(View.GONE);
		((ImageView) rootView.findViewById(R.id.app_empty)).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
		final TextView count = (TextView) rootView.findViewById(R.id.software_count);
		count.setText("软件 (" + apps.size() + ")");
		adapter = new SelectableItemAdapter(apps, getActivity());
		GridView grid = (GridView) rootView.findViewById(R.id.gridview_soft_share);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.toggleItem(position);
				count.setText("软件 (" + adapter.getSelectedCount() + "/" + apps.size() + ")");
			}
		});
	}

	@Override
	public void onSelectAllClick() {
		if (adapter != null) {
			adapter.deselectAll();
		}
	}

	@Override
	public void onDestroyView() {
		rootView = null;
		super.onDestroyView();
	}
}
