/*
 * Holds up to three field editors in the order they are added; addEditor fills the first empty
 * slot, throws MissingElementException on a fourth, and the getters return null for slots still
 * empty.
 */
package nortania;

public final class EditorSlots {
	FieldEditor firstEditor;
	FieldEditor secondEditor;
	FieldEditor thirdEditor;

	public final FieldEditor getFirstEditor() {
		return this.firstEditor;
	}

	public final FieldEditor getSecondEditor() {
		return this.secondEditor;
	}

	public final FieldEditor getThirdEditor() {
		return this.thirdEditor;
	}

	final void addEditor(FieldEditor editor) {
		if(this.firstEditor == null) {
			this.firstEditor = editor;
		} else if(this.secondEditor == null)  {
			this.secondEditor = editor;
		} else {
			if(this.thirdEditor != null) {
				throw new MissingElementException("too much editors added");
			}

			this.thirdEditor = editor;
		}

	}

}
