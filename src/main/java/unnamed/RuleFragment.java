package unnamed;

/**
 * The page with the vote rules.
 */
public class RuleFragment extends VotePage {
}
