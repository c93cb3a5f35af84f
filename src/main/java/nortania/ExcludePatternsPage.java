package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.app.gui.WidgetFactory;

/**
 * The page of a profile's "Display" settings: the exclude patterns, one per line. A line without
 * "/" matches names, a line with "/" a path from the compared folders.
 */
final class ExcludePatternsPage extends SettingsPage implements SettingsGroup.ProfileSettingsEditor
{
	private Text text;

	ExcludePatternsPage(DialogOwner owner)
	{
		super(SWT.NONE, owner);
	}

	@Override
	protected final Control createMainControl(Composite parent)
	{
		Composite panel = WidgetFactory.createComposite(parent);
		panel.setLayout(new GridLayout(1, false));
		WidgetFactory.createLabel("Exclude files and directories (one pattern per line):", panel);
		text = new Text(panel, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 400;
		data.heightHint = 200;
		text.setLayoutData(data);
		return panel;
	}

	public final void load(ProfileSettings settings)
	{
		text.setText(settings.getSettings().getExcludes().getText());
	}

	public final void save(ProfileSettings settings)
	{
		settings.getSettings().getExcludes().setText(text.getText());
	}
}
