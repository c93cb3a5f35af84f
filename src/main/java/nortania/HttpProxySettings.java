/*
 * Persistable HTTP proxy configuration holding an auto-detect flag, host, port and user name, but
 * no password. createInfo registers the type under the key "HttpProxySettings" with a factory that
 * builds default instances. writeTo and readFrom move each field under a key equal to its field
 * name. The defaults are auto-detect on, port 3128, no host and no user.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class HttpProxySettings
	implements Settings3
{
	public static Mapping2 createInfo()
	{
		final MappingBuilder info = new MappingBuilder();
		info.register( "HttpProxySettings", HttpProxySettings.class, new HttpProxySettingsFactory() );
		return info;
	}
	
	private boolean autoDetect = true;
	private String proxyHost;
	private int proxyPort = 3128;
	private String proxyUser;
	
	/**
	 * @return
	 *    autoDetect
	 */
	public final boolean isAutoDetect()
	{
		return autoDetect;
	}
	
	/**
	 * @param autoDetect
	 *                  the autoDetect to set
	 */
	public final void setAutoDetect( boolean autoDetect )
	{
		this.autoDetect = autoDetect;
	}
	
	/**
	 * @return
	 *    proxyHost
	 */
	public final String getProxyHost()
	{
		return proxyHost;
	}
	
	/**
	 * @param proxyHost
	 *    the proxyHost to set
	 */
	public final void setProxyHost( final String proxyHost )
	{
		this.proxyHost = proxyHost;
	}
	
	/**
	 * @return
	 *    proxyPort
	 */
	public final int getProxyPort()
	{
		return proxyPort;
	}
	
	/**
	 * @param proxyPort
	 *    the proxyPort to set
	 */
	public final void setProxyPort( final int proxyPort )
	{
		this.proxyPort = proxyPort;
	}
	
	/**
	 * @return
	 *    proxyUser
	 */
	public final String getProxyUser()
	{
		return proxyUser;
	}
	
	/**
	 * @param proxyUser
	 *    the proxyUser to set
	 */
	public final void setProxyUser( final String proxyUser )
	{
		this.proxyUser = proxyUser;
	}
	
	@Override
	public final void writeTo( @NotNull SettingsWriter writer )
	{
		if( writer == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		writer.writeBoolean( "autoDetect", autoDetect );
		writer.writeString( "proxyHost", proxyHost );
		writer.writeInt( "proxyPort", proxyPort );
		writer.writeString( "proxyUser", proxyUser );
	}
	
	@Override
	public final void readFrom( @NotNull SettingsReader reader )
		throws SettingsParseException
	{
		if( reader == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		// Each read falls back to the current field value, so a missing key keeps the default or
		// an earlier value.
		proxyHost = reader.readString( "proxyHost", proxyHost );
		proxyPort = reader.readInt( "proxyPort", proxyPort );
		proxyUser = reader.readString( "proxyUser", proxyUser );
		// autoDetect is read last because its fallback depends on the host just read: with no
		// stored flag, a null host turns auto-detect on and a stored host turns it off.
		autoDetect = reader.readBoolean( "autoDetect", proxyHost == null );
	}
}
