package nortania;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drags a String[] between the program's own tables.
 */
public final class MultiStringTransfer extends ByteArrayTransfer
{
	private static final String TYPE_NAME = "nortania-strings";
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final MultiStringTransfer INSTANCE = new MultiStringTransfer();

	private MultiStringTransfer()
	{
	}

	public static MultiStringTransfer getInstance()
	{
		return INSTANCE;
	}

	protected final int[] getTypeIds()
	{
		return new int[] { TYPE_ID };
	}

	protected final String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}

	protected final boolean validate(Object object)
	{
		return object instanceof String[];
	}

	protected final void javaToNative(Object object, TransferData transferData)
	{
		if (!validate(object) || !isSupportedType(transferData))
			return;

		final String[] strings = (String[]) object;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try
		{
			final DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(strings.length);
			for (String string : strings)
				out.writeUTF(string);
			out.flush();
		}
		catch (IOException e)
		{
			return;
		}
		super.javaToNative(bytes.toByteArray(), transferData);
	}

	protected final Object nativeToJava(TransferData transferData)
	{
		final byte[] bytes = (byte[]) super.nativeToJava(transferData);
		if (bytes == null)
			return null;

		try
		{
			final DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			final String[] strings = new String[in.readInt()];
			for (int i = 0; i < strings.length; i++)
				strings[i] = in.readUTF();
			return strings;
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
