/*
 * IOException subtype with no added state; only its type sets it apart.
 */
package nortania;

import java.io.IOException;

public final class ProxyIOException
	extends IOException
{
}
