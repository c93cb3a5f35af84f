/*
 * Builds and drives the proxy settings form: three choices (no proxy, auto-detect, manual), host
 * and port fields, and an optional credentials area with user name, password and a saved-password
 * hint. createControl must run first because it creates every widget the other methods use.
 * updateFrom then loads an HttpProxySettings, saveTo validates the form and writes it back, and
 * checkAndRun hands the typed password to a ProxyContext. The panel listens to the three choices
 * and the auth checkbox and recomputes which areas are visible on each change.
 */
package nortania;

import com.miratra.app.gui.WidgetFactory;
import com.miratra.app.gui.NativeCallback;
import com.miratra.app.gui.ChangeTracker;
import com.miratra.app.gui.ResourceManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Panel for editing the HTTP proxy settings.
 */
public final class ProxySettingsPanel
	implements ChangeListener2
{
	private final String passwordSaveMode;
	/**
	 * When true, updateVisibility returns early, so a change of choice never shows or hides any
	 * area.
	 */
	private final boolean readOnly;
	
	private ComparePane noProxyRadio;
	
	private ComparePane autoDetectRadio;
	
	private ComparePane manualRadio;
	
	private LabeledTextField hostField;
	
	private RangeSpinner portSpinner;
	
	private AcceptCheckbox authCheckbox;
	
	private LabeledTextField userField;
	
	private PasswordTextField passwordField;
	
	private DetailsPanel detailsPanel;
	
	/**
	 * Saved-password warning text built from passwordSaveMode; updateFrom places it in
	 * detailsPanel.
	 */
	private Control hintControl;
	
	/**
	 * The edit area holding host, port, the auth checkbox and the credentials area; it is visible
	 * only while manualRadio is selected.
	 */
	private Control manualGroup;
	
	/**
	 * The credentials area inside manualGroup; it is visible only when both manualRadio and the
	 * auth checkbox are selected.
	 */
	private Control authGroup;
	
	/**
	 * Numeric text field wrapped by portSpinner; port values are read and written through the
	 * spinner.
	 */
	private LabeledTextField portField;
	
	public ProxySettingsPanel( String passwordSaveMode, boolean readOnly )
	{
		this.passwordSaveMode = passwordSaveMode;
		this.readOnly = readOnly;
	}
	
	@Override
	public final void onChange( @NotNull ChangeEvent event )
	{
		if( event == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		updateVisibility();
	}
	
	/**
	 * Requires createControl to have run, since every widget used here is created there.
	 */
	public final void updateFrom( HttpProxySettings settings, ProxyContext proxyContext )
	{
		proxyContext.isAvailable();
		// The saved-password hint is put back into the details panel each time settings are
		// loaded.
		detailsPanel.setContent( hintControl );
		
		final String proxyHost = settings.getProxyHost();
		// A stored host selects manualRadio, the option saveTo reads host, port and user from.
		// Without a host, the auto-detect flag picks autoDetectRadio, otherwise noProxyRadio.
		if( proxyHost == null )
		{
			if( settings.isAutoDetect() )
			{
				autoDetectRadio.select();
			}
			else
			{
				noProxyRadio.select();
			}
		}
		else
		{
			manualRadio.select();
		}
		// Host, port and user are copied whatever choice is selected, so switching to manual shows
		// the stored values; a null user leaves auth unchecked.
		hostField.setText( proxyHost );
		portSpinner.setValue( settings.getProxyPort() );
		authCheckbox.setSelected( settings.getProxyUser() != null );
		userField.setText( settings.getProxyUser() );
		
		// An enabled context only gets a blank mask in the password field; no real password is
		// loaded here.
		if( proxyContext.isEnabled() )
		{
			passwordField.setMask( "         " );
		}
	}
	
	public final Control createControl( final Composite parent )
	{
		final Composite composite = WidgetFactory.createComposite( parent );
		
		// One ChangeTracker shared by the three panes groups them as a single set of choices.
		final ChangeTracker group = new ChangeTracker();
		noProxyRadio = new ComparePane( DialogStrings.getNoProxyLabel(), group, composite );
		autoDetectRadio = new ComparePane( DialogStrings.getAutoDetectLabel(), group, composite );
		manualRadio = new ComparePane( DialogStrings.getFollowingProxyLabel(), group, composite );
		
		final Composite editArea = WidgetFactory.createComposite( composite );
		hostField = LabeledTextField.create( DialogStrings.getProxyHostLabel(), editArea );
		portField = LabeledTextField.createNumeric( DialogStrings.getProxyPortLabel(), editArea );
		// The port value lives in portSpinner, bounded by 0 and 65536, on top of portField.
		portSpinner = new RangeSpinner( portField, 0, 65536 );
		authCheckbox = new AcceptCheckbox( DialogStrings.getProxyAuthLabel(), editArea );
		
		final Composite authArea = WidgetFactory.createComposite( editArea );
		userField = LabeledTextField.create( DialogStrings.getProxyUsernameLabel(), authArea );
		passwordField = new PasswordTextField( DialogStrings.getProxyPasswordLabel(), authArea );
		
		detailsPanel = new DetailsPanel( authArea );
		hintControl = NativeCallback.createTextControl( DialogStrings.getPasswordSavedWarning( passwordSaveMode ),
			ResourceManager.getInstance().getDetailsFont(),
			400,
			detailsPanel );
		
		// Credentials
		final GridBuilder b;
		(b=new GridBuilder( authArea )).addFixedColumn( com.miratra.app.gui.LayoutMetrics.getDefault().getGroupMargin() );
		b.addColumn();
		b.addStretchColumn();
		b.addResizeColumn();
		b.addRow(0);
		b.addSmallSpacingRow();
		b.addRow(0);
		b.addSmallSpacingRow();
		b.addRow(0);
		// Content
		b.addGroup( userField, 0, 1 );
		b.addGroup( passwordField, 2, 1 );
		// Rows 0, 2 and 4 hold content and rows 1 and 3 are small spacers, so detailsPanel sits at
		// row 4, column 1, spanning three columns after the margin column.
		b.placeControl( detailsPanel, 4, 1, 1, 3 );
		
		// authGroup must be assigned before the edit grid places it at row 6 and before
		// updateVisibility reads it.
		authGroup=authArea;
		final GridBuilder t;
		(t=new GridBuilder( editArea )).addColumn();
		t.addStretchColumn();
		t.addResizeColumn();
		t.addRow(0);
		t.addSmallSpacingRow();
		t.addRow(0);
		t.addSmallSpacingRow();
		t.addRow(0);
		t.addSmallSpacingRow();
		t.addRow(0);
		// Content
		t.addGroup( hostField, 0, 0 );
		t.addGroup( portField, 2, 0 );
		// The checkbox at row 4 and the auth area at row 6 span all three columns, beneath host at
		// row 0 and port at row 2.
		t.placeControl( authCheckbox.getControl(),4,0,1,3, true, true, true, false);
		t.placeControl( authGroup, 6, 0, 1, 3 );
		manualGroup=editArea;
		
		// Each pane and the checkbox report to onChange, which recomputes visibility.
		noProxyRadio.addChangeListener( this );
		autoDetectRadio.addChangeListener( this );
		manualRadio.addChangeListener( this );
		authCheckbox.attach( this );
		
		// Host, port and auth checkbox depend on manualRadio. The credential fields depend on the
		// checkbox and also on manualRadio.
		ControlGroups.group( manualRadio, ControlGroups.entry( hostField ),
			ControlGroups.entry( portField ),
			ControlGroups.entry( authCheckbox ) );
		ControlGroups.group( authCheckbox,
			ControlGroups.entry( userField ),
			ControlGroups.entry( passwordField ),
			ControlGroups.single( detailsPanel ) )
			.dependsOn( manualRadio );
		
		// Visibility is set once here because no change event has fired yet; manualGroup and
		// authGroup must already be assigned.
		updateVisibility();
		
		final GridBuilder g;
		(g=new GridBuilder( composite )).addFixedColumn( com.miratra.app.gui.LayoutMetrics.getDefault().getGroupMargin() );
		g.addResizeColumn();
		g.addRow(0);
		g.addSmallSpacingRow();
		g.addRow(0);
		g.addSmallSpacingRow();
		g.addRow(0);
		g.addSmallSpacingRow();
		g.addRow(0);
		// Settings
		g.placeControl( noProxyRadio.getControl(), 0, 0, 1, 2, true, true, true, false);
		g.placeControl( autoDetectRadio.getControl(), 2, 0, 1, 2, true, true, true, false);
		g.placeControl( manualRadio.getControl(), 4, 0, 1, 2, true, true, true, false);
		// Content
		g.placeControl( manualGroup, 6, 1 );
		
		return composite;
	}
	
	/**
	 * Registers each labelled control for mnemonics; requires createControl to have run.
	 */
	public final void setEventHandler( MnemonicAssigner mnemonicAssigner )
	{
		noProxyRadio.registerWith( mnemonicAssigner );
		autoDetectRadio.registerWith( mnemonicAssigner );
		manualRadio.registerWith( mnemonicAssigner );
		hostField.addTo( mnemonicAssigner );
		portField.addTo( mnemonicAssigner );
		authCheckbox.addTo( mnemonicAssigner );
		userField.addTo( mnemonicAssigner );
		passwordField.addTo( mnemonicAssigner );
	}
	
	/**
	 * Only manualRadio stores host, port and user, and autoDetectRadio only sets autoDetect. Any
	 * other choice writes defaults with port 3128. Validation throws before any setter runs, so a
	 * failed check leaves the settings untouched.
	 */
	public final void saveTo( HttpProxySettings settings )
		throws SyncException
	{
		String proxyHost = null;
		int proxyPort = 3128;
		String proxyUser = null;
		boolean autoDetect = false;
		
		if( manualRadio.isSelected() )
		{
			proxyHost = hostField.getText();
			if( proxyHost == null )
			{
				throw new SyncException( hostField, DialogStrings.getInvalidHostWarning() );
			}
			// The port is taken from the spinner, not from the text field.
			proxyPort = portSpinner.getValue();
			// Leaving auth unchecked saves a null user, which clears any stored user name.
			if( authCheckbox.isSelected() )
			{
				proxyUser = userField.getText();
				if( proxyUser == null )
				{
					throw new SyncException( userField, DialogStrings.getEmptyUsernameWarning() );
				}
			}
		}
		else if( autoDetectRadio.isSelected() )
		{
			autoDetect = true;
		}
		
		// Example: with auto-detect selected this writes autoDetect true, host null, port 3128 and
		// user null, so any stored manual values are dropped.
		settings.setAutoDetect( autoDetect );
		settings.setProxyHost( proxyHost );
		settings.setProxyPort( proxyPort );
		settings.setProxyUser( proxyUser );
	}
	
	public final void checkAndRun( ProxyContext proxyContext, Runnable init )
	{
		String password = null;
		// Unless manual and auth are both selected, password stays null and the context still
		// wraps init.
		if( manualRadio.isSelected() && authCheckbox.isSelected() )
		{
			// A disabled context always receives the typed text, even when it is empty.
			if( !proxyContext.isEnabled() || !passwordField.isEmpty() )
			{
				password = passwordField.getText();
			}
			else
			{
				// Password field untouched: run without passing a password
				init.run();
				// On this path init has already run directly on the caller's thread and
				// proxyContext.runWith is skipped.
				return;
			}
		}
		proxyContext.runWith( password, init );
	}
	
	/**
	 * The edit area shows only for manualRadio; the credentials also need the auth checkbox.
	 */
	private void updateVisibility()
	{
		// A read-only panel never changes the visibility of its areas.
		if( readOnly )
		{
			return;
		}
		
		// Example: manual with auth unchecked shows the edit area but hides the credentials; no
		// proxy hides both, whatever the checkbox says.
		final boolean isProxy = manualRadio.isSelected();
		final boolean showCredentials = isProxy && authCheckbox.isSelected();
		
		manualGroup.setVisible( isProxy );
		authGroup.setVisible( showCredentials );
	}
}
