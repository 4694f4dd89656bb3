package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The page with the vote rules.
 */
public class RuleFragment extends VotePage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView rules = new TextView(getActivity());
		rules.setText(R.string.vote_rules);
		return rules;
	}
}
