/*
 * Tab click handler that switches the EvaluateActivity's pager to its fixed page index.
 */
package unnamed;

import android.view.View;

import com.zensatra.EvaluateActivity;

public class TabClickListener2 implements View.OnClickListener {

	final EvaluateActivity activity;				/* 主界面 */
	private int position = 0;			/* position参数 */
	
	/**
	 * TabClickListener2
	 * @param act
	 * @param position
	 */
	public TabClickListener2(EvaluateActivity act, int position) {
		this.activity = act;
		this.position = position;
	}
	/**
	 * onClick
	 */
	@Override
	public void onClick(View view) {
		EvaluateActivity.getViewPager(activity).setCurrentItem(position);
		// Opening page 1 through the tab also counts a hit under statistic id 1006. Swiping to
		// that page does not go through here.
		if(position == 1) {//第二页
			StatisticManager.getInstance().countHit(1006);
		}
	}
	
}
