package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes Settings3 objects as XML files. parse reads a file into an XmlDocument, load
 * turns its root element into an object through a Mapping2; toDocument and store go the other
 * way. The root element carries the type name of the object in its "type" attribute.
 */
public final class XmlStore
{
	private XmlStore()
	{
	}

	@NotNull
	public static XmlDocument parse(@NotNull File file) throws XmlParseException, FileNotFoundException
	{
		InputStream input = new FileInputStream(file);
		try
		{
			XmlDocument document = new DefaultXmlTreeReader(input).parse();
			if (document == null)
			{
				throw new XmlParseException("no root element in " + file);
			}
			return document;
		}
		finally
		{
			try
			{
				input.close();
			}
			catch (IOException e)
			{
				// the content has been read
			}
		}
	}

	@NotNull
	public static Settings3 load(@NotNull XmlDocument document, @NotNull Mapping2 mapping, @NotNull XmlOptions options)
		throws SettingsParseException
	{
		XmlNode root = document.getRoot();
		if (root == null)
		{
			throw new SettingsParseException("empty document");
		}
		String type = root.getAttribute(SettingsWriter.TYPE);
		SettingsFactory3 factory = type == null ? null : mapping.getFactory(type);
		if (factory == null)
		{
			throw new SettingsParseException("unknown root type '" + type + "' in <" + root.getName() + ">");
		}
		Settings3 settings = factory.create();
		settings.readFrom(new SettingsReader(root, mapping, options));
		return settings;
	}

	@NotNull
	public static XmlDocument toDocument(@NotNull Settings3 settings, @NotNull String rootName, @NotNull Mapping2 mapping)
		throws SettingsParseException
	{
		String type = mapping.getName(settings.getClass());
		if (type == null)
		{
			throw new SettingsParseException("no type name for " + settings.getClass().getName());
		}
		XmlNode root = new AttributedXmlNode(rootName);
		root.addAttribute(SettingsWriter.TYPE, type);
		SettingsWriter writer = new SettingsWriter(root, mapping);
		settings.writeTo(writer);
		if (writer.getError() != null)
		{
			throw writer.getError();
		}
		XmlDocument document = new XmlDocument();
		document.setRoot(root);
		return document;
	}

	public static void store(@NotNull XmlDocument document, @NotNull File file, @NotNull String encoding) throws IOException
	{
		XmlDocumentWriter writer = new XmlDocumentWriter(new OutputStreamWriter(new FileOutputStream(file), encoding), "  ", true, encoding);
		try
		{
			writer.write(document);
		}
		finally
		{
			writer.close();
		}
	}
}
