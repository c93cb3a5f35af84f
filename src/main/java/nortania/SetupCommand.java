package nortania;

/**
 * The licence commands: the web pages the setup and registration dialogs open by command name
 * ("setup" for purchase, "evaluationExpiredSetup" after an evaluation ended), over the licence
 * state they change.
 */
public final class SetupCommand {
	private final LocalFileSystem fileSystem;

	public SetupCommand(LocalFileSystem fileSystem) {
		this.fileSystem = fileSystem;
	}

	public final LocalFileSystem getFileSystem() {
		return this.fileSystem;
	}

	/**
	 * The page of the command, for example http://www.vendor.example/nortania/setup?version=3.3.
	 */
	public final String getUrl(String command) {
		return "http://www.vendor.example/nortania/" + command + "?version=" + ProductInfo.getVersionString() + "&edition="
				+ this.fileSystem.getSource().getInstallation();
	}
}
