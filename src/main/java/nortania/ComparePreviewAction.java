/*
 * Loads a comparison input, runs a ConfirmLinesTask synchronously on the UI thread and stops if it
 * returns true, then diffs the lines into change packets and moves and posts the result to the UI.
 * The progress source is set for the run and cleared in the finally block on every exit, including
 * the silent return on abort. The lines are normalized in place and turned into integer indexes
 * from one shared dictionary. The core diff, packet collection and move detection then run, each
 * polling the same cancel checker.
 */
package nortania;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Runs one preview comparison off the UI thread. All results, errors and the empty case reach the
 * UI only through UiThread tasks.
 */
public final class ComparePreviewAction implements TaskAction {
	private static final Logger LOG = LoggerFactory.getLogger("smartgit.preview.packet");

	final Object context;
	final ComparisonProvider loader;
	final ComparePreview matcher;
	private final DiffOptions options;
	private final PreviewProgress progress;
	final ChangeNavigation listener;

	public ComparePreviewAction(final Object context, final ComparisonProvider loader, final ComparePreview matcher, final DiffOptions options, final PreviewProgress progress, final ChangeNavigation listener) {
		this.context = context;
		this.loader = loader;
		this.matcher = matcher;
		this.options = options;
		this.progress = progress;
		this.listener = listener;
	}

	@Override
	public String getName() {
		return "Compare-Preview";
	}

	@Override
	public void execute(@NotNull CancelSignal cancel) {
		progress.setSource(loader.getSource());
		try {
			ComparePreviewInput result;
			try {
				result = loader.computeResult(cancel);
			}
			catch (PreviewAbortedException e) {
				return;
			}
			// A null input means there is nothing to compare, so the empty preview is shown
			// instead of a result.
			if (result == null) {
				com.miratra.app.gui.UiThread.runLater(new ShowEmptyPreviewTask(this));
				return;
			}
			final FileComparison diff = result.getDiff();
			// A side that is not present contributes null lines, which makes compare skip the diff
			// and report no packets.
			final List<String> leftLines = diff.isLeftPresent() ? diff.getLeftLines() : null;
			final List<String> rightLines = diff.isRightPresent() ? diff.getRightLines() : null;
			// syncExec blocks this worker until the UI task returns, and a true result stops the
			// run before any diffing.
			Boolean abort = (Boolean) com.miratra.app.gui.UiThread.syncExec(new ConfirmLinesTask(this, leftLines, rightLines));
			if (abort) {
				return;
			}
			final SelectionUnit leftMode = result.getLeftMode();
			final SelectionUnit rightMode = result.getRightMode();
			final ResourcePath source = loader.getSource();
			final boolean leftBinary = diff.isLeftBinary();
			final boolean rightBinary = diff.isRightBinary();
			final String resolvedName = source.getName();
			// One checker wraps this action and the cancel signal and is handed to every diff
			// stage in compare.
			final PreviewCancelChecker engine = new PreviewCancelChecker(this, cancel);
			// The source's name fills both the left and the right file name.
			ComparisonResult comparisonResult = compare(leftMode, rightMode, resolvedName, leftBinary, rightBinary, leftLines, rightLines, options, resolvedName, engine);
			com.miratra.app.gui.UiThread.runLater(new ShowPreviewTask(this, comparisonResult));
		}
		catch (SyncCheckException e) {
			// Sync check failures get their own UI task; every other throwable is logged and shown
			// as an error.
			com.miratra.app.gui.UiThread.runLater(new SyncCheckFailedTask(this));
		}
		catch (Throwable e) {
			LOG.error("", e);
			com.miratra.app.gui.UiThread.runLater(new ShowErrorTask(this, e));
		}
		finally {
			progress.setSource(null);
		}
	}

	/**
	 * Either side missing, or exactly one side binary, yields an empty packet list and null moves
	 * with no diffing; for example, a binary left against a text right. Otherwise each line entry
	 * is replaced by its normalized form, so the lists must allow set and the result carries the
	 * normalized text.
	 */
	private static ComparisonResult compare(@NotNull SelectionUnit leftMode, @NotNull SelectionUnit rightMode, String leftFileName, boolean leftBinary, boolean rightBinary, List<String> leftLines, List<String> rightLines, DiffOptions diffOptions, String rightFileName, PreviewCancelChecker engine) {
		final List<ChangePacket> packs;
		final Map<Change, Change> moves;
		if (leftLines == null || rightLines == null || rightBinary != leftBinary) {
			packs = Collections.emptyList();
			moves = null;
		}
		else {
			normalizeLines(leftLines);
			normalizeLines(rightLines);
			// A single dictionary serves both sides, so the two index arrays share one numbering
			// for the core diff.
			final LineDictionary lines = new LineDictionary();
			int[] lh = toIndexes(leftLines, lines);
			int[] rh = toIndexes(rightLines, lines);
			String[] lnames = leftLines.toArray(new String[leftLines.size()]);
			String[] rnames = rightLines.toArray(new String[rightLines.size()]);

			DiffInput.Lines cin = new DiffInput.Lines(lh, rh, lnames, rnames);

			LineComparator comp = new LineComparator(diffOptions.getIgnoreWhitespace(), diffOptions.getIgnoreWhitespace(), diffOptions.isIgnoreCase());
			List<LineMatch> core = new CoreDiff(cin, comp, engine).compute();
			// The policy, built with the blank-line option, supplies the matcher for packet
			// collection and is also passed to move detection.
			final MatchPolicy pol = diffOptions.getPolicy().createPolicy(diffOptions.isIgnoreBlankLines());

			LineMatcher match = pol.getMatcher();
			final Set<LineMatch> paired = new HashSet<LineMatch>();
			packs = PacketCollector.collect(cin, core, paired, match, engine);
			moves = MoveDetector.detect(packs, cin, pol, engine);
		}

			return new ComparisonResult(leftLines, rightLines, packs, moves, leftMode, rightMode, leftFileName, rightFileName);
	}

	private static void normalizeLines(List<String> lines) {
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			String normalized = LineNormalizer.normalize(line);
			lines.set(i, normalized);
		}
	}

	/**
	 * Returns one index per line, in line order; for example, three lines give an array of length
	 * three whose element i is the dictionary's index for line i.
	 */
	private static int[] toIndexes(final List<String> lines, final LineDictionary dict) {
		final int[] result = new int[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			result[i] = dict.getIndex(line);
		}
		return result;
	}
}
