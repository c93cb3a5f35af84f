/*
 * SWT transfer type that carries a String array as one byte payload: javaToNative packs each
 * string as a length-prefixed byte run, and nativeToJava reads the runs back into a new array. A
 * single instance registers one named type with SWT, and both conversions ignore transfer data of
 * any other type.
 */
package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public final class StringArrayTransfer extends ByteArrayTransfer {
	private static final StringArrayTransfer instance = new StringArrayTransfer();
	private static final String typeName = StringArrayTransfer.class.getName();
	/**
	 * Static fields initialize in declaration order, so typeName must stay declared above this
	 * line or registerType would receive null.
	 */
	private static final int typeId = registerType(typeName);

	public static StringArrayTransfer getInstance() {
		return instance;
	}

	private StringArrayTransfer() {
	}

	@Override
	protected final void javaToNative(Object data, TransferData transferData) {
		// Anything other than a String array is dropped without writing data.
		if(data == null || (!(data instanceof String[]))) {
			return;
		}
		if (!isSupportedType(transferData)) {
			return;
		}
		byte[] bytes;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			// each string is written as its length followed by its bytes
			for (String string : (String[]) data) {
				// getBytes and the later new String both use the platform default charset, so both
				// ends must share it for text to survive.
				final byte[] array = string.getBytes();

				dataOutputStream.writeInt(array.length);
				dataOutputStream.write(array);
			}
			bytes = byteArrayOutputStream.toByteArray();
			dataOutputStream.close();
		} catch (IOException exception) {
			// On a write failure nothing is handed to the native side.
			return;
		}
		super.javaToNative(bytes, transferData);
	}

	@Override
	protected final Object nativeToJava(TransferData transferData) {
		if (!isSupportedType(transferData)) {
			return null;
		}
		final byte[] array;
		if ((array = (byte[]) super.nativeToJava(transferData)) == null) {
			return null;
		}
		ArrayList result = new ArrayList();
		try {
			final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
			final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
			// Each entry starts with a 4-byte length, so fewer than four remaining bytes end the
			// loop. A negative length or one beyond the remaining bytes rejects the whole payload
			// with null.
			while (dataInputStream.available() >= 4) {
				final int length = dataInputStream.readInt();
				if (length < 0 || length > dataInputStream.available()) {
					dataInputStream.close();
					return null;
				}
				byte[] array2 = new byte[length];
				// The length check ensures the byte array stream still holds the full entry, so
				// this read fills the whole buffer.
				dataInputStream.read(array2);
				result.add(new String(array2));
			}
			dataInputStream.close();
		} catch (IOException exception) {
			return null;
		}
		// An empty payload yields an empty array, not null.
		return result.toArray(new String[result.size()]);
	}

	@Override
	protected final int[] getTypeIds() {
		return new int[]{StringArrayTransfer.typeId};
	}

	@Override
	protected final String[] getTypeNames() {
		return new String[]{StringArrayTransfer.typeName};
	}

}
