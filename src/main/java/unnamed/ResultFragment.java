package unnamed;

/**
 * The page with the vote results.
 */
public class ResultFragment extends VotePage {
}
