package nortania;

/**
 * How a StandardViewerContent matches: DEFAULT matches texts that start with the filter text,
 * ignoring case.
 */
public enum ViewerContentMode {
	DEFAULT
}
