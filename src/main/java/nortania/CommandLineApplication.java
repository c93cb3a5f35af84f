package nortania;

import java.io.IOException;
import java.util.Arrays;

import joptsimple.OptionException;
import joptsimple.OptionParser;
import joptsimple.OptionSet;

/**
 * Base of a command-line program: parses the arguments with jopt-simple and hands the options to
 * execute. A parse error prints the error and the help and exits with 1.
 */
public abstract class CommandLineApplication {
	private final String appName;
	private final String[] args;
	private OptionParser parser;

	protected CommandLineApplication(String appName, String[] args) {
		this.appName = appName;
		this.args = args;
	}

	/**
	 * Registers "?" and "help"; subclasses call this first and add their own options.
	 */
	protected void configureParser(OptionParser parser) {
		parser.acceptsAll(Arrays.asList("?", "help"), "Shows this help.").forHelp();
	}

	protected abstract void execute(OptionSet optionSet) throws Exception;

	public final void run() throws Exception {
		this.parser = new OptionParser();
		configureParser(this.parser);
		OptionSet optionSet;
		try {
			optionSet = this.parser.parse(this.args);
		} catch (OptionException e) {
			System.err.println(this.appName + ": " + e.getMessage());
			printHelp();
			System.exit(1);
			return;
		}
		execute(optionSet);
	}

	public final void printHelp() {
		try {
			this.parser.printHelpOn(System.out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void printArguments() {
		LoggerFactory.getLogger(this.appName).info("Arguments: " + Arrays.asList(this.args));
	}
}
