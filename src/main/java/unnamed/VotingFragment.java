package unnamed;

/**
 * The page where the user votes for a router model.
 */
public class VotingFragment extends VotePage {
}
