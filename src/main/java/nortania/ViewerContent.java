package nortania;

/**
 * The matchers a filterable table view uses to match its rows against a typed filter text.
 */
public interface ViewerContent extends MatcherSource {
}
