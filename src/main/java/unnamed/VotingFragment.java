package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zensatra.vote.AddRouterActivity;

/**
 * The page where the user votes for a router model: its button opens the vote form.
 */
public class VotingFragment extends VotePage {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vote_voting, container, false);
		view.findViewById(R.id.vote_now).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddRouterActivity.class));
			}
		});
		return view;
	}
}
