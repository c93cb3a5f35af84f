/*
 * Wraps an SWT Text in a JFace KeySequenceText, so that typing a key combination records it as a
 * key stroke. Each property change of the KeySequenceText is forwarded to the registered
 * ChangeListener2s. getKeyStroke gives the first recorded stroke, or null when none is recorded.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.bindings.keys.formatting.IKeyFormatter;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.KeySequenceText;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.formatting.KeyFormatterFactory;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * A text field that records the key stroke typed into it (one stroke, no sequences).
 */
final class KeyStrokeField implements ChangeEvent
{
	/**
	 * Shared default formatter that turns key strokes into display text.
	 */
	static final IKeyFormatter KEY_FORMATTER = KeyFormatterFactory.getDefault();

	private final Text text;
	private final KeySequenceText keys;
	private final List listeners = new ArrayList();

	KeyStrokeField(Composite parent)
	{
		text = new Text(parent, SWT.BORDER);
		keys = new KeySequenceText(text);
		// With the sequence held to one stroke, the first element that getKeyStroke returns is the
		// whole entry.
		keys.setKeyStrokeLimit(1);
		keys.addPropertyChangeListener(new IPropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// Walks an array copy, so a listener may add listeners during the loop.
				for (Object listener : listeners.toArray())
					((ChangeListener2) listener).onChange(KeyStrokeField.this);
			}
		});
	}

	public Text getControl()
	{
		return text;
	}

	public KeyStroke getKeyStroke()
	{
		KeyStroke[] strokes = keys.getKeySequence().getKeyStrokes();
		// An empty sequence, as after reset or setKeyStroke(null), yields null.
		return strokes.length == 0 ? null : strokes[0];
	}

	public void setKeyStroke(KeyStroke keyStroke)
	{
		// Null becomes the empty sequence, which clears the field.
		keys.setKeySequence(keyStroke == null ? KeySequence.getInstance() : KeySequence.getInstance(keyStroke));
	}

	public void reset()
	{
		keys.clear();
	}

	public void addChangeListener(ChangeListener2 listener)
	{
		listeners.add(listener);
	}

	public void attach(@NotNull ChangeListener2 listener)
	{
		addChangeListener(listener);
	}

	public boolean isRunnable()
	{
		// Reports whether the field is enabled, not whether a stroke is set.
		return text.isEnabled();
	}
}
